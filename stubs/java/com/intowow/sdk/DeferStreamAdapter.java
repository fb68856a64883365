// Stand-in for the Intowow ads SDK, which no registry serves: no ad is ever served.
package com.intowow.sdk;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/** 不插入任何广告行：行数、行内容都由子类决定。 */
public abstract class DeferStreamAdapter extends BaseAdapter {

	/**
	 * The placement is ignored and the ad, scroll and lifecycle calls do nothing, so isAd is false
	 * at every position.
	 */
	public DeferStreamAdapter(Context context, String placement) {
	}

	public View getAD(int position, boolean isIdle) {
		return null;
	}

	public boolean isAd(int position) {
		return false;
	}

	/** 广告载入后回调，返回插入的位置，-1 为不插入。 */
	public int onADLoaded(int position) {
		return -1;
	}

	public int getDefaultMinPosition(int position) {
		return position;
	}

	public List<Integer> getAddedPosition() {
		return Collections.emptyList();
	}

	public void clearAddedAd() {
	}

	public void setActive() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void release() {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
