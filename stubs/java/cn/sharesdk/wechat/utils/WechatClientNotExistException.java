// Stand-in for the ShareSDK share and sign-in SDK: reported when no WeChat client is installed (never one here).
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("no WeChat client installed");
    }
}
