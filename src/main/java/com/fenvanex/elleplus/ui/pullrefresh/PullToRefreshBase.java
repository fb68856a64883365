package com.fenvanex.elleplus.ui.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器：在顶部下拉调用 onPullDownToRefresh，在底部上拉调用 onPullUpToRefresh。
 * 拉动时头部（或底部）文字随手指变高，超过 REFRESH_HEIGHT_DP 松手即开始刷新，直到 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	// 拉出的高度是手指移动距离的一半
	private static final float FRICTION = 2.0f;
	private static final int REFRESH_HEIGHT_DP = 60;
	private static final int DEMO_DURATION = 500;

	T mRefreshableView;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private OnRefreshListener2<T> mOnRefreshListener;
	private final int mTouchSlop;
	private final int mRefreshHeight;
	private float mDownY;
	private int mPull = PULL_NONE;
	private boolean mRefreshing;
	private CharSequence mRefreshingLabel = "正在刷新...";
	private CharSequence mLastUpdatedLabel;

	private final Runnable mEndDemo = new Runnable() {
		@Override
		public void run() {
			if (!mRefreshing && mPull == PULL_NONE)
				mHeaderView.setHeight(0);
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mHeaderView = createLabel(context);
		addHeaderView(mHeaderView);
		mFooterView = createLabel(context);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		label.setTextSize(13);
		label.setHeight(0);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 放置头部文字，默认在刷新视图上方 */
	protected void addHeaderView(View header) {
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/** 滚回开头，让头部可见 */
	protected abstract void scrollToStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	public void setRefreshingLabel(CharSequence label) {
		mRefreshingLabel = label;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdatedLabel = label;
	}

	/** 进入刷新状态并调用 onPullDownToRefresh */
	public void setRefreshing(boolean doScroll) {
		if (mRefreshing)
			return;
		if (doScroll)
			scrollToStart();
		startRefresh(PULL_DOWN);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mPull = PULL_NONE;
		mHeaderView.setHeight(0);
		mFooterView.setHeight(0);
	}

	/** 短暂露出头部，提示可以下拉刷新 */
	public void demo() {
		if (mRefreshing || mPull != PULL_NONE || !isReadyForPullDown())
			return;
		mHeaderView.setText(pullLabel(false));
		mHeaderView.setHeight(mRefreshHeight / 2);
		removeCallbacks(mEndDemo);
		postDelayed(mEndDemo, DEMO_DURATION);
	}

	private void startRefresh(int pull) {
		mRefreshing = true;
		mPull = pull;
		if (pull == PULL_DOWN) {
			mHeaderView.setText(mRefreshingLabel);
			mHeaderView.setHeight(mRefreshHeight);
			if (mOnRefreshListener != null)
				mOnRefreshListener.onPullDownToRefresh(this);
		} else {
			mFooterView.setText("正在加载...");
			mFooterView.setHeight(mRefreshHeight);
			if (mOnRefreshListener != null)
				mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	private CharSequence pullLabel(boolean release) {
		CharSequence label = release ? "松开刷新" : "下拉刷新";
		if (!TextUtils.isEmpty(mLastUpdatedLabel))
			return label + "\n" + mLastUpdatedLabel;
		return label;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mPull == PULL_NONE) {
				if (dy > mTouchSlop && isReadyForPullDown())
					mPull = PULL_DOWN;
				else if (dy < -mTouchSlop && isReadyForPullUp())
					mPull = PULL_UP;
			}
			break;
		}
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing || mPull == PULL_NONE)
			return false;
		float dy = mPull == PULL_DOWN ? ev.getY() - mDownY : mDownY - ev.getY();
		int distance = (int) (Math.max(0, dy) / FRICTION);
		boolean release = distance >= mRefreshHeight;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (mPull == PULL_DOWN) {
				mHeaderView.setText(pullLabel(release));
				mHeaderView.setHeight(distance);
			} else {
				mFooterView.setText(release ? "松开加载更多" : "上拉加载更多");
				mFooterView.setHeight(distance);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (release) {
				startRefresh(mPull);
				break;
			}
			// 没拉够，收回
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			break;
		}
		return true;
	}
}
