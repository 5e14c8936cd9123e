/*
 * Shows app banners in a ViewPager, with a row of dot indicators laid over its bottom edge.
 * setData builds a MainViewPagerAdapter and turns loop mode on only when there is more than one
 * item. In loop mode a main-thread Handler posts MESSAGE_LOOP every mLoopPeriod milliseconds to
 * move one page forward, and each tick queues the next. The page listener maps each position to a
 * dot with position % mSize and, on reaching the last adapter position, jumps back without
 * animation to the matching middle page. mStartLoop records whether the caller wants auto-play, so
 * touches and detaching only pause the loop, while stopLoop() and destroy end it.
 */
package com.zeus.gamecenter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.adapter.MainViewPagerAdapter;
import com.zeus.gamecenter.data.entity.AppFinalInfo;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPager extends RelativeLayout {
    private static final String TAG = LoopViewPager.class.getName();

    /**
     * The one message type used for auto-advance; removeCallbacksAndMessages(null) is what cancels
     * it.
     */
    private static final int MESSAGE_LOOP = 101;

    /**
     * Runs on the main looper so ticks can change pages directly; destroy sets it to null, after
     * which startLoop does nothing.
     */
    private Handler mHandler;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;

    private MainViewPagerAdapter mAdapter;

    // 循环间隔时间
    private long mLoopPeriod = 5000;

    // 是否启用循环
    private boolean mOpenLoop;

    // 是否开启死循环，不是暂停
    private boolean mStartLoop;

    // 指示器
    private List<View> mDots;
    // viewpager的个数
    private int mSize;

    private Context mContext;
    private OnPagerClickListener mOnPagerClickListener;

    public LoopViewPager(Context context) {
        super(context);
        mContext = context;
        initView(context);

        // Ticks are only posted by startLoop, which needs loop mode, which only setData turns on
        // after it sets mAdapter, so mAdapter is non-null here; the current page moves forward by
        // one unless it is already the last, and the message re-posts itself until removed.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_LOOP) {
                    int item = mViewPager.getCurrentItem();
                    // 没有到最后一个往后移动
                    if (item < mAdapter.getCount() - 1) {
                        item++;
                    }
                    if (item < mAdapter.getCount() - 1) {
                        mViewPager.setCurrentItem(item, true);
                    } else if (item == mAdapter.getCount() - 1) {
                        mViewPager.setCurrentItem(item, true);
                    }

                    // 延时循环
                    sendEmptyMessageDelayed(MESSAGE_LOOP, mLoopPeriod);
                }
            }
        };
    }

    /**
     * Used when inflated from a layout; it builds the same views and loop handler as the
     * one-argument constructor.
     */
    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_LOOP) {
                    int item = mViewPager.getCurrentItem();
                    // 没有到最后一个往后移动
                    if (item < mAdapter.getCount() - 1) {
                        item++;
                    }
                    if (item < mAdapter.getCount() - 1) {
                        mViewPager.setCurrentItem(item, true);
                    } else if (item == mAdapter.getCount() - 1) {
                        mViewPager.setCurrentItem(item, true);
                    }

                    // 延时循环
                    sendEmptyMessageDelayed(MESSAGE_LOOP, mLoopPeriod);
                }
            }
        };
    }

    /**
     * Rebuilds the dots from scratch, so a count of 0 leaves the row empty; every dot starts with
     * the default drawable, and onPageSelected sets the selected one.
     */
    private void initIndicator(int count) {
        mDots = new ArrayList<View>();
        mIndicatorLayout.removeAllViews();
        int dotMargin = ViewUtils.dip2px(mContext, 2);
        // Each dot is 8dp square with 2dp on each side, so four items give a row 48dp wide.
        int dotXY = ViewUtils.dip2px(mContext, 8);

        for (int i = 0; i < count; i++) {
            View view = new View(mContext);
            // The MATCH_PARENT and WRAP_CONTENT sizes are overwritten by the fixed dot size just
            // below.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dotParams.width = dotXY;
            dotParams.height = dotXY;
            dotParams.setMargins(dotMargin, 0, dotMargin, 0);
            view.setLayoutParams(dotParams);
            // The drawable is looked up by name in the host package at run time.
            view.setBackgroundResource(mContext.getResources().getIdentifier("gamecenter_shape_indicator_default", "drawable", mContext.getPackageName()));
            mDots.add(view);
            mIndicatorLayout.addView(view);
        }
    }

    private void initView(Context context) {
        // The 14dp margin keeps the dot row off the left, right and bottom edges.
        int dotMarginSide = ViewUtils.dip2px(context, 14);
        mViewPager = new ViewPager(context);
        LayoutParams viewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mViewPager, viewPagerParams);

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.setMargins(dotMarginSide, 0, dotMarginSide, dotMarginSide);
        addView(mIndicatorLayout, indicatorParams);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(TAG, "[onPageSelected] " + position);
                if (mOpenLoop) {
                    // Example: with mSize 3, position 4 highlights dot 1.
                    int index = position % mSize;
                    if (index < mDots.size()) {
                        View dotView = mDots.get(index);
                        dotView.setBackgroundResource(mContext.getResources().getIdentifier("gamecenter_shape_indicator_selected", "drawable", mContext.getPackageName()));
                        for (View view : mDots) {
                            // View equality is identity here, so every dot except the chosen one
                            // gets the default drawable.
                            if (!view.equals(dotView)) {
                                view.setBackgroundResource(mContext.getResources().getIdentifier("gamecenter_shape_indicator_default", "drawable", mContext.getPackageName()));
                            }
                        }
                    }
                }

                if (position == mAdapter.getCount() - 1) {
                    // 到达最后一页时无动画跳回对应的中间页
                    mViewPager.setCurrentItem((position % mSize) + mSize, false);
                }
            }
        });

        // Returns false so the ViewPager still handles the swipe itself.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // When the finger lifts or the gesture is cancelled, the loop resumes only if
                    // it was started earlier; a drag pauses it without clearing mStartLoop.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mStartLoop) {
                            startLoop();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        stopLoop(false);
                        break;
                }
                return false;
            }
        });

        // Detaching pauses without clearing mStartLoop, so attaching again resumes auto-play.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                LogUtils.d(TAG, "[onViewAttachedToWindow] LoopViewPager=" + view);
                if (mStartLoop) {
                    startLoop();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                LogUtils.d(TAG, "[onViewDetachedFromWindow] LoopViewPager=" + view);
                stopLoop(false);
            }
        });

        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.d(TAG, "[onFocusChange] " + hasFocus);
            }
        });
    }

    /**
     * @param clearStartLoop 是否同时清除循环开启标记
     */
    private void stopLoop(boolean clearStartLoop) {
        if (clearStartLoop) {
            mStartLoop = false;
        }
        // Removing every message also drops a tick that is already queued, so no page change
        // follows this call.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        LogUtils.d(TAG, "[stopLoop] ");
    }

    /**
     * Clears mStartLoop and nulls the handler before the adapter is released, so no later tick or
     * startLoop can reach the released adapter.
     */
    public void destroy() {
        stopLoop();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    public void setData(List<? extends AppFinalInfo> datas) {
        // A null or empty list is ignored and the current pages stay.
        if (datas != null && datas.size() > 0) {
            // This clears mStartLoop, so the caller must call startLoop again after new data.
            stopLoop();
            mSize = datas.size();
            // A one-item list turns loop mode off and has no dots.
            mOpenLoop = mSize > 1;

            initIndicator(mOpenLoop ? mSize : 0);

            mAdapter = new MainViewPagerAdapter(this.mViewPager, datas, this.mOpenLoop);
            // The outer listener is read at click time, so it may be set before or after setData.
            mAdapter.setOnPagerClickListener(new MainViewPagerAdapter.OnPagerClickListener() {
                @Override
                public void onPagerClick(AppFinalInfo banner) {
                    if (mOnPagerClickListener != null) {
                        mOnPagerClickListener.onPagerClick(banner);
                    }
                }
            });
            mViewPager.setAdapter(mAdapter);

            if (mOpenLoop) {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    public void setOnPagerClickListener(OnPagerClickListener listener) {
        this.mOnPagerClickListener = listener;
    }

    public void startLoop() {
        // Calls made before setData, with a single item, or after destroy do nothing; clearing the
        // queue first keeps repeated calls from stacking ticks, and the first move comes one full
        // period later.
        if (mOpenLoop && mHandler != null) {
            mStartLoop = true;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MESSAGE_LOOP, mLoopPeriod);
            LogUtils.d(TAG, "[startLoop] ");
        }
    }

    public void stopLoop() {
        // Unlike pausing, this clears mStartLoop, so touches and attach events no longer restart
        // the loop.
        stopLoop(true);
    }

    public interface OnPagerClickListener {
        void onPagerClick(AppFinalInfo info);
    }
}
