// Stand-in for the Tencent XG push SDK: turns the broadcasts described in XGPushManager into the app's callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any intent not marked as a registration goes to onNotifactionShowedResult; unlike the XG
        // SDK, this stub never calls the other callbacks.
        if ("register".equals(intent.getStringExtra("type"))) {
            onRegisterResult(context, intent.getIntExtra("errorCode", 0),
                    new XGPushRegisterResult(intent.getStringExtra("account"), intent.getStringExtra("token")));
        } else {
            onNotifactionShowedResult(context,
                    new XGPushShowedResult(intent.getStringExtra("title"), intent.getStringExtra("content")));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
