// Stand-in for the ShareSDK share and sign-in SDK: the Pocket platform.
package cn.sharesdk.pocket;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Pocket extends Platform {
    public static final String NAME = "Pocket";

    public Pocket(Context context) {
        super(context, NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
