package com.fenvanex.elleplus.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 包着一个 ListView 的下拉刷新控件；头部文字是列表的第一个 header view
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// 布局里的 id 留给外层控件
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void addHeaderView(View header) {
		mRefreshableView.addHeaderView(header, null, false);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = mRefreshableView;
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = mRefreshableView;
		int childCount = listView.getChildCount();
		return childCount == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	@Override
	protected void scrollToStart() {
		mRefreshableView.setSelection(0);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}
}
