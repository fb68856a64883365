// Stand-in for the Tencent XG push SDK: a registration result.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String account;
    private final String token;

    public XGPushRegisterResult(String account, String token) {
        this.account = account;
        this.token = token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult[account=" + account + ", token=" + token + "]";
    }
}
