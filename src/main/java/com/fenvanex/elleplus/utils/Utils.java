package com.fenvanex.elleplus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.fenvanex.elleplus.activity.CustomWebviewActivity;
import com.fenvanex.elleplus.model.MenuModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class Utils {

	/** 把参数拼成 k=v&k=v（URL 编码），接在以 ? 或 & 结尾的地址后面 */
	public static String buildQuery(Map<String, Object> params, String charset)
			throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
		}
		return query.toString();
	}

	/** 设备号（需要读取手机状态的权限，可能为 null） */
	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/** 左侧抽屉的频道列表，按服务器返回的顺序 */
	public static ArrayList<MenuModel> getMemuModelList(ArrayList<MenuModel> list) {
		return new ArrayList<MenuModel>(list);
	}

	/** 大陆 11 位手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 用应用内的浏览器打开 */
	public static void openUrl(String url, Context context) {
		Intent intent = new Intent(context, CustomWebviewActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
}
