/*
 * Pager adapter for banner-style pages built from AppFinalInfo entries, with optional endless
 * looping. Subclasses supply each page view and its holder. Pages the pager removes go into a
 * queue and are reused later, with the holder kept in the view's tag. In loop mode the page count
 * is Integer.MAX_VALUE, each position maps to an entry by modulo, and finishUpdate moves the pager
 * off the first and last positions without animation.
 */
package com.zeus.gamecenter.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.gamecenter.data.entity.AppFinalInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseViewPagerAdapter<T extends AppFinalInfo> extends PagerAdapter {
    private static final String TAG = "com.zeus.gamecenter.adapter.BaseViewPagerAdapter";

    private List<? extends AppFinalInfo> mAdDataList;//数据存放列表
    private LinkedBlockingQueue<View> mCacheView;//ViewPager缓存容器
    private boolean mOpenLoop;//true:开启无限轮播，否则关闭
    private ViewPager mViewPager;

    public BaseViewPagerAdapter(ViewPager viewPager, List<? extends AppFinalInfo> adDataList, boolean openLoop) {
        mCacheView = new LinkedBlockingQueue<>();
        mViewPager = viewPager;
        mAdDataList = adDataList;
        mOpenLoop = openLoop;
    }

    /**
     * Drops cached views only; pages still attached to the pager are not affected.
     */
    public void destroy() {
        if (mCacheView != null) {
            mCacheView.clear();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Queues the removed page so instantiateItem can reuse it.
        mCacheView.offer(view);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mOpenLoop) {
            int currentItem = mViewPager.getCurrentItem();
            // From position 0 the pager jumps to the position equal to the list size, which shows
            // the same entry; with 3 entries, 0 becomes 3, leaving room to swipe backwards.
            if (currentItem == 0) {
                currentItem = mAdDataList.size();
                mViewPager.setCurrentItem(currentItem, false);
            } else if (currentItem == getCount() - 1) {
                currentItem = currentItem % mAdDataList.size();
                mViewPager.setCurrentItem(currentItem, false);
            }
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so no position is mapped by modulo.
        if (mAdDataList == null || mAdDataList.isEmpty()) return 0;
        return mOpenLoop ? Integer.MAX_VALUE : mAdDataList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        // Reuses a cached page if one is queued; poll returns null when the queue is empty.
        View convertView = mCacheView.poll();
        final BaseViewHolder<AppFinalInfo> viewHolder;
        if (convertView == null) {
            convertView = createView(context);
            viewHolder = createViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        } else {
            // A reused view carries the holder that was stored in its tag when the view was first
            // created.
            viewHolder = (BaseViewHolder<AppFinalInfo>) convertView.getTag();
        }

        // The modulo maps looped positions to entries, so position 7 with 3 entries binds entry 1.
        viewHolder.bindData(mAdDataList.get(position % mAdDataList.size()));
        container.addView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return convertView;
    }

    public abstract View createView(Context context);

    public abstract BaseViewHolder<AppFinalInfo> createViewHolder(Context context, View view);

    public static abstract class BaseViewHolder<T extends AppFinalInfo> {
        public abstract void bindData(T model);
    }

}
