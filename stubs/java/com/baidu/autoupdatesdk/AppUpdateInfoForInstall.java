// Stand-in for the Baidu auto-update SDK: a downloaded update (never one here).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    public String getInstallPath() { return null; }

    public String getAppSName() { return null; }

    public String getAppVersionName() { return null; }

    public String getAppChangeLog() { return null; }
}
