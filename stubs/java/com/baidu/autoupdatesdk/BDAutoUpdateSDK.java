// Stand-in for the Baidu auto-update SDK, which no registry serves: there is never an update.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        callback.onCheckComplete();
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onFail(new Throwable("no update service here"), "no update");
    }

    /** Nothing is ever downloaded, so there is nothing to install. */
    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
