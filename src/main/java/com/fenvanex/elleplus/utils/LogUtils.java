package com.fenvanex.elleplus.utils;

import android.util.Log;

import com.fenvanex.elleplus.comm.Global;

import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 日志：优先级（android.util.Log 的级别）不低于 Global.LOGTYPE 的才输出；
 * Global.LOGTOFILE 为 1 时另写入应用 files 目录下的 log.txt。
 */
public class LogUtils {

	private static final String TAG = "elleplus";

	public static void info(String msg) {
		print(Log.INFO, msg, null);
	}

	public static void e(String tag, String msg) {
		print(Log.ERROR, tag + ":" + msg, null);
	}

	public static void e(String tag, Throwable e) {
		print(Log.ERROR, tag, e);
	}

	private static void print(int level, String msg, Throwable e) {
		if (level < Global.LOGTYPE) {
			return;
		}
		Log.println(level, TAG, msg + (e == null ? "" : "\n" + Log.getStackTraceString(e)));
		if (Global.LOGTOFILE == 1 && Global.mContext != null) {
			try {
				PrintWriter out = new PrintWriter(new FileWriter(Global.mContext.getFilesDir() + "/log.txt", true));
				out.println(msg);
				if (e != null) {
					e.printStackTrace(out);
				}
				out.close();
			} catch (Exception ex) {
				Log.e(TAG, "log file", ex);
			}
		}
	}
}
