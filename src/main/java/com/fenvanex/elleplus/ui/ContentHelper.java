package com.fenvanex.elleplus.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fenvanex.elleplus.comm.Global;
import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;

/**
 * 文章内广告：向广告 SDK 请求一条横幅，收到后放进 container；没有广告时什么都不显示
 */
public class ContentHelper {
	private Activity mActivity;
	private String mPlacement;
	private ViewGroup mContainer;
	private QuabevikBannerAd mAd;

	public ContentHelper(Activity activity, String placement, ScrollView scrollView, ViewGroup container) {
		mActivity = activity;
		mPlacement = placement;
		mContainer = container;
	}

	public void loadContentAd() {
		if (mAd != null)
			return;
		mAd = new QuabevikBannerAd(mActivity, mPlacement, Global.mScreenWidth, QuabevikBannerAd.WRAP);
		mAd.setAdListener(new AdListener() {
			@Override
			public void onSwitchAd() {
			}

			@Override
			public boolean onClickAd(String url) {
				return false;
			}

			@Override
			public void onReceiveAd(QuabevikBannerAd ad) {
				// destroy 之后到达的广告不再显示
				if (mContainer != null && ad.getParent() == null)
					mContainer.addView(ad);
			}

			@Override
			public void onReceiveFailed(QuabevikBannerAd ad) {
			}
		});
	}

	// 横幅自己轮播，没有暂停、恢复或曝光可调，下面几个回调无事可做
	public void setActive() {
	}

	public void onPageSelected(int position) {
	}

	public void checkContentAD() {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
		if (mAd != null) {
			mAd.release();
			mAd = null;
		}
		mContainer.removeAllViews();
		mActivity = null;
		mContainer = null;
	}
}
