/*
 * Receives push events from the push library and acts on two of them. When the library reports a
 * shown notification, it posts its own notification with the same title and text, but only if
 * Global reports notifications enabled; tapping it opens HomeActivity_. Registration results go to
 * the debug log. The other callbacks are empty, so text messages, clicks and tag or unregister
 * results have no effect here.
 */
package com.fenvanex.elleplus.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixlelio.ellemen.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.fenvanex.elleplus.activity.HomeActivity_;
import com.fenvanex.elleplus.comm.Global;

public class PushMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (Global.getNotifyEnable()) {
            NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, HomeActivity_.class);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses the same pending intent on each call,
            // updating it rather than creating another.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
            // The second setDefaults call replaces the first, so only the default lights setting
            // applies to the built notification.
            nb.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.icon)
                    .setTicker(notifiShowedRlt.getTitle()).setContentTitle(notifiShowedRlt.getTitle())
                    .setContentText(notifiShowedRlt.getContent()).setDefaults(Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent);
            Notification notifaction = nb.build();
            // The fixed id 2134 means each new push replaces the previous notification instead of
            // stacking.
            notificationMgr.notify(2134, notifaction);
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // With no result there is nothing to log, so a null context or message ends the call
        // early.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = message + "注册成功";
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

        Log.d(PushMessageReceiver.class.getSimpleName(), text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }
}
