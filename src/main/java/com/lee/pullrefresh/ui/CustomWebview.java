/*
 * A WebView that reads raw touch events to report vertical swipes and a long rightward swipe to a
 * listener, then still passes every event to the normal WebView handling.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixlelio.ellemen.R;

public class CustomWebview extends WebView {
    /**
     * The view calls only onScrollDown, onScrollUp and onScrollClose; it does not call onPrevious
     * or onNext.
     */
    public interface OnScrollDirectionListener {
        void onScrollDown();

        void onScrollUp();

        void onScrollClose();
        
        void onPrevious();
        
        void onNext();
    }

    boolean isUped = false;
    private float mLastMotionY = 0f; // 上次接触点Y坐标
    private float mLastMotionX = 0f; // 上次接触点X坐标
    float scrollTo = 0f;
    ViewGroup.LayoutParams lp;
    int height;

    public CustomWebview(Context context) {
        super(context, null);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        height = getContext().getResources().getDimensionPixelOffset(R.dimen.heihgt_50dip);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A release at least 500 px right of the press point with under 100 px vertical drift
            // counts as a close, e.g. x 100 to 650 with y 300 to 340.
            case MotionEvent.ACTION_UP: 
                lp = this.getLayoutParams();
                if(event.getX() - mLastMotionX >= 500 && Math.abs(mLastMotionY-event.getY()) < 100){
                    onScrollDirectionListener.onScrollClose();
                }
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                isUped = true;

                break;
            // The press point is the reference for every MOVE until the next DOWN, because MOVE
            // does not update it.
            case MotionEvent.ACTION_DOWN: 
                mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                scrollTo = getScrollY();
                isUped = false;
                break;
            case MotionEvent.ACTION_MOVE: 
                // Example: pressed at y 800, moving to 950 gives -150 and reports down, and moving
                // to 650 gives 150 and reports up. This repeats on each MOVE past the 100 px
                // threshold.
                if (mLastMotionY - event.getY() <= -100 && !isUped) {
                    onScrollDirectionListener.onScrollDown();
                } else if (mLastMotionY - event.getY() >= 100 && !isUped) {// 上滑
                    onScrollDirectionListener.onScrollUp();
                }
                break;
        }
        // The WebView still scrolls and handles taps on its own, whatever the listener was told.
        return super.onTouchEvent(event);
    }

    OnScrollDirectionListener onScrollDirectionListener;

    public void setOnScrollDirectionListener(OnScrollDirectionListener onScrollDirectionListener) {
        this.onScrollDirectionListener = onScrollDirectionListener;
    }
}
