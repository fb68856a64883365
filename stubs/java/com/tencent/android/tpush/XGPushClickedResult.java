// Stand-in for the Tencent XG push SDK: a notification click (never reported here).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
