/*
 * A ScrollView that takes over a drag only when the latest move is more vertical than horizontal,
 * so horizontal swipes stay with its children.
 */
package com.zeus.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class RecycleScrollView extends ScrollView {
    /**
     * Coordinates of the previous event, updated on every call, so each delta is measured per
     * event rather than from the first touch.
     */
    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public RecycleScrollView(Context context) {
        super(context);
    }

    public RecycleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        boolean yIntercept = false;
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The result is ignored, but ScrollView still records its starting state, and
                // returning false lets the child receive the gesture.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                // 纵向滑动为主时拦截，横向滑动交给子视图
                if (Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaX) > 0.5 && Math.abs(deltaY) > 0.5) {
                    yIntercept = true;
                } else {
                    yIntercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                yIntercept = false;
                break;
            default:
                break;
        }

        mLastXIntercept = x;
        mLastYIntercept = y;
        return yIntercept;
    }
}
