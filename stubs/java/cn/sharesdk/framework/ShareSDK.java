// Stand-in for the ShareSDK share and sign-in SDK, which no registry serves: no share or sign-in service here.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.pocket.Pocket;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context c) {
        context = c;
    }

    public static Platform getPlatform(String name) {
        return getPlatform(context, name);
    }

    public static Platform getPlatform(Context c, String name) {
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(c);
        if (QZone.NAME.equals(name)) return new QZone(c);
        if (Wechat.NAME.equals(name)) return new Wechat(c);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(c);
        if (Pocket.NAME.equals(name)) return new Pocket(c);
        if (Email.NAME.equals(name)) return new Email(c);
        // Only these six names give a platform in this stub; any other name gives null, though
        // ShareSDK itself supports many more platforms.
        return null;
    }
}
