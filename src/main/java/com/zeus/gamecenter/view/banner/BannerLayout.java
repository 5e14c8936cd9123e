/*
 * Auto-scrolling banner: a horizontal RecyclerView with a snap helper, plus one repeating task
 * posted on this view. setAdapter (re)starts the task, every run moves one item on and reposts
 * itself, and detaching from the window stops it.
 */
package com.zeus.gamecenter.view.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner: a horizontal RecyclerView showing one item at a time, turning to the next item every
 * few seconds and from the last back to the first.
 */
public class BannerLayout extends FrameLayout {

    /**
     * The delay between turns, in milliseconds.
     */
    private static final int INTERVAL = 4000;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // If nothing is laid out the position is -1, so next is 0; with 3 items and item 2
                // shown, next is 3, not below 3, so it wraps to 0.
                int next = mLayoutManager.findFirstVisibleItemPosition() + 1;
                mRecyclerView.smoothScrollToPosition(next < adapter.getItemCount() ? next : 0);
            }
            // Reposted even with one item or none, so the loop keeps going and starts turning once
            // more items arrive.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping makes each scroll settle on a single whole item.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        // Removing first keeps a single loop running when the adapter is set again.
        removeCallbacks(mPlayTask);
        postDelayed(mPlayTask, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep posting to a view that is gone.
        removeCallbacks(mPlayTask);
        super.onDetachedFromWindow();
    }
}
