// Stand-in for the Tencent stats SDK, which no registry serves: nothing is collected.
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean enable) {
    }
}
