/*
 * Shows toasts through the application context held in Global.mContext and cancels status bar
 * notifications. All toast methods share the static notifyToast, cancelling the one on screen
 * before showing the next, so rapid calls replace rather than queue messages. Global.mContext must
 * be set before the class is first used, since the notification manager is fetched from it when
 * the class loads.
 */
package com.fenvanex.elleplus.logic;

import android.app.NotificationManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.utils.LogUtils;

/**
 * 用于信息显示
 */
public class NotifyMgr {

	private static final String TAG = NotifyMgr.class.getName();

	public static Toast notifyToast = null;

	private static NotificationManager noticeMgr = (NotificationManager) Global.mContext
			.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * 显示短屏
	 * 
	 * @param info
	 */
	public static void ShowShortToast(String info) {
		// Does nothing when the context or the text is null.
		if (Global.mContext != null && info != null) {
			if (notifyToast != null) {
				notifyToast.cancel();
			}
			notifyToast = Toast
					.makeText(Global.mContext, info, Toast.LENGTH_SHORT);
			notifyToast.show();
		}
	}

	/**
	 * 显示长屏
	 * 
	 * @param info
	 */
	public static void ShowToastLonger(String info) {
		if (Global.mContext != null && info != null) {
			if (notifyToast != null) {
				notifyToast.cancel();
			}
			notifyToast = Toast
					.makeText(Global.mContext, info, Toast.LENGTH_LONG);
			notifyToast.show();
		}
	}

	/**
	 * 显示自定义样式的提示
	 * 
	 * @param info
	 */
	public static void showElleToastLonger(String info) {
		try {
			View mView = LayoutInflater.from(Global.mContext).inflate(
					R.layout.layout_elle_toast, null);
			TextView mInfo = (TextView)mView.findViewById(R.id.info);
			mInfo.setText(info);
			if (notifyToast != null) {
				notifyToast.cancel();
			}
			// Custom toast built from layout_elle_toast with the text in R.id.info, centred and
			// shown for the short duration despite the method name.
			notifyToast = new Toast(Global.mContext);
			notifyToast.setGravity(Gravity.CENTER, 0,0); // y-position
			notifyToast.setDuration(Toast.LENGTH_SHORT);
			notifyToast.setView(mView);
			notifyToast.show();

		} catch (Throwable e) {
			// Any failure, such as a missing context or layout, is logged and no toast appears.
			LogUtils.e(TAG, e);
		}
	}
	/**
	 * 显示提示图片
	 * 
	 * @param res
	 */
	public static void showElleImageToastLonger(int res) {
		try {
			ImageView mView = new ImageView(Global.mContext);
			// The image is set as the view background rather than as its source.
			mView.setBackgroundResource(res);
			if (notifyToast != null) {
				notifyToast.cancel();
			}
			notifyToast = new Toast(Global.mContext);
			notifyToast.setGravity(Gravity.CENTER, 0, // x-position
					0); // y-position
			notifyToast.setDuration(Toast.LENGTH_SHORT);
			notifyToast.setView(mView);
			notifyToast.show();

		} catch (Throwable e) {
			LogUtils.e(TAG, e);
		}
	}
	/** * 清楚所有 **/
	public static void clearAllNotify() {
		try {
			// Cancels every notification this app has posted; errors are only logged.
			noticeMgr.cancelAll();
		} catch (Throwable e) {
			LogUtils.e("NotifyMgr==clearAllNotify", e);
		}
	}

	/** * 清楚指定消息 **/
	public static void clearNotify(int notify_id) {
		try {
			noticeMgr.cancel(notify_id);
		} catch (Throwable e) {
			LogUtils.e("NotifyMgr==clearNotify", e);
		}
	}
}
