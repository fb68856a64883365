// Stand-in for the Intowow ads SDK, which no registry serves: no ad is ever served.
package com.intowow.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class I2WAPI {

	/** 请求过的广告位，按请求顺序。 */
	public static final List<String> requests = new ArrayList<String>();

	public static void init(Context context) {
	}

	public static void onActivityResume(Context context) {
	}

	public static void onActivityPause(Context context) {
	}

	/** 没有广告：总是返回 null。 */
	public static SplashAD requesSingleOfferAD(Activity activity, String placement) {
		requests.add(placement);
		return null;
	}
}
