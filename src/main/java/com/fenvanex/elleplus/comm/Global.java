/*
 * Holds app-wide static state, such as context, manager, current account and screen size, set and
 * read by other classes. It also stores the notification switch in SharedPreferences.
 */
package com.fenvanex.elleplus.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lee.pullrefresh.app.ElleApplication;
import com.fenvanex.elleplus.logic.AppMgr;
import com.fenvanex.elleplus.model.AccountModel;

/** 系统全局常量类 */
public class Global {

	public static Context mContext = null;
	public static AppMgr mAppMgr;
	public static int LOGTYPE = Log.WARN;
	public static int LOGTOFILE = 0;
	public static AccountModel currentAccount;

	public static int mScreenWidth;
	public static int mScreenHeight;

	/**
	 * Reads the flag from the preferences file "NotifyEnable". It is true until setNotifyEnable
	 * has stored a value.
	 */
	public static boolean getNotifyEnable() {
		return ElleApplication.ctx
				.getSharedPreferences("NotifyEnable", Context.MODE_PRIVATE)
				.getBoolean("NotifyEnable", true);
	}

	public static void setNotifyEnable(boolean e) {
		SharedPreferences sp = ElleApplication.ctx.getSharedPreferences(
				"NotifyEnable", Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		sp.edit().putBoolean("NotifyEnable", e).commit();
	}

}
