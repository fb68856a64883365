// Stand-in for the Baidu auto-update SDK: end of a check with the SDK's own dialog.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
