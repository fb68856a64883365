// Stand-in for the ShareSDK share and sign-in SDK: shares end in onError; sign-in opens AuthorizeActivity (ends in onCancel) or, without a client, ends in onError.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.authorize.AuthorizeActivity;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() { return name; }

    public PlatformDb getDb() { return new PlatformDb(name); }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    public PlatformActionListener getPlatformActionListener() { return listener; }

    /** No client app here, so there is nothing to switch. */
    public void SSOSetting(boolean disable) {
    }

    /** No account is ever stored, so there is nothing to remove. */
    public void removeAccount() {
    }

    /** The app this platform needs, when it is missing (null when it needs none). */
    protected Throwable clientMissing() { return null; }

    public void showUser(String account) {
        Throwable t = clientMissing();
        if (t != null) {
            error(ACTION_USER_INFOR, t);
        } else {
            AuthorizeActivity.start(context, this);
        }
    }

    public void share(ShareParams sp) {
        Throwable t = clientMissing();
        error(ACTION_SHARE, t != null ? t : new Throwable("no " + name + " share service here"));
    }

    private void error(final int action, final Throwable t) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(Platform.this, action, t);
            }
        });
    }

    public static class ShareParams {
        public final HashMap<String, Object> map = new HashMap<String, Object>();

        public void setTitle(String s) { map.put("title", s); }
        public void setTitleUrl(String s) { map.put("titleUrl", s); }
        public void setText(String s) { map.put("text", s); }
        public void setImageUrl(String s) { map.put("imageUrl", s); }
        public void setUrl(String s) { map.put("url", s); }
        public void setSite(String s) { map.put("site", s); }
        public void setSiteUrl(String s) { map.put("siteUrl", s); }
        public void setAddress(String s) { map.put("address", s); }
        public void setShareType(int t) { map.put("shareType", t); }
    }
}
