// Stand-in for the ShareSDK one-key share UI: no share service here, so show() reports onError.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Shows no share menu: the theme and dialog mode are ignored, and show() only posts onError with a
 * null platform to the main thread.
 */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;

    public void setTitle(String s) { params.setTitle(s); }
    public void setTitleUrl(String s) { params.setTitleUrl(s); }
    public void setText(String s) { params.setText(s); }
    public void setImageUrl(String s) { params.setImageUrl(s); }
    public void setUrl(String s) { params.setUrl(s); }
    public void setSite(String s) { params.setSite(s); }
    public void setSiteUrl(String s) { params.setSiteUrl(s); }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void setCallback(PlatformActionListener l) { callback = l; }

    public void show(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(null, Platform.ACTION_SHARE, new Throwable("no share service here"));
            }
        });
    }
}
