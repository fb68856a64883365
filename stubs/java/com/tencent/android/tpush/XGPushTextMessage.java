// Stand-in for the Tencent XG push SDK: a text message (never sent here).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
