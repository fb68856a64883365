package com.fenvanex.elleplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动变化告诉 ScrollViewListener，停止滚动后回调 onScrollViewIdle
 */
public class CrystalExpressScrollView extends ScrollView {
	private static final int IDLE_DELAY = 100;

	public interface ScrollViewListener {
		void onScrollChanged(CrystalExpressScrollView scrollView, int x, int y, int oldX, int oldY);

		void onScrollViewIdle();
	}

	private ScrollViewListener scrollViewListener;

	private final Runnable idleRunnable = new Runnable() {
		@Override
		public void run() {
			if (scrollViewListener != null)
				scrollViewListener.onScrollViewIdle();
		}
	};

	public CrystalExpressScrollView(Context context) {
		super(context);
	}

	public CrystalExpressScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CrystalExpressScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
			// 每次滚动都重新计时，停下 IDLE_DELAY 毫秒后算作空闲
			removeCallbacks(idleRunnable);
			postDelayed(idleRunnable, IDLE_DELAY);
		}
	}
}
