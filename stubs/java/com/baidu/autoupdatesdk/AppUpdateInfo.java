// Stand-in for the Baidu auto-update SDK: an update on offer (never one here).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
}
