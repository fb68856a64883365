// Stand-in for the Tencent XG push SDK, which no registry serves: no push service; registration is answered at once.
// Both reach the app's XGPushBaseReceiver as a broadcast to this package with action ACTION (com.tencent.android.tpush.action.PUSH_MESSAGE):
//   a push:         extras "title" (String), "content" (String)           -> onNotifactionShowedResult
//   a registration: extras "type"="register", "errorCode" (int), "account", "token" (String) -> onRegisterResult
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    public static void registerPush(Context context, String account) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        intent.putExtra("type", "register");
        intent.putExtra("errorCode", 0);
        intent.putExtra("account", account);
        intent.putExtra("token", UUID.nameUUIDFromBytes(String.valueOf(account).getBytes()).toString());
        context.sendBroadcast(intent);
    }
}
