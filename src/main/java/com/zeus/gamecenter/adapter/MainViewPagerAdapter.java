/*
 * Shows each app's landscape image as a page in a ViewPager. It builds on BaseViewPagerAdapter,
 * which receives the pager, the list and the rollEnable flag. It supplies a plain ImageView per
 * page and a holder that binds one AppFinalInfo to it, and it forwards image clicks to an optional
 * OnPagerClickListener.
 */
package com.zeus.gamecenter.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zeus.gamecenter.data.entity.AppFinalInfo;

import java.util.List;

public class MainViewPagerAdapter extends BaseViewPagerAdapter {
    private OnPagerClickListener mOnPagerClickListener;
    private ViewPager mViewPager;

    public MainViewPagerAdapter(ViewPager viewPager, List<? extends AppFinalInfo> list, boolean rollEnable) {
        super(viewPager, list, rollEnable);
        mViewPager = viewPager;
    }

    @Override
    public View createView(Context context) {
        return new ImageView(context);
    }

    @Override
    public BaseViewHolder<AppFinalInfo> createViewHolder(Context context, View view) {
        return new MainViewHolder(context, view);
    }

    public void setOnPagerClickListener(OnPagerClickListener pagerClickListener) {
        mOnPagerClickListener = pagerClickListener;
    }

    public interface OnPagerClickListener {
        void onPagerClick(AppFinalInfo appFinalInfo);
    }

    public class MainViewHolder extends BaseViewHolder<AppFinalInfo> {
        private Context mContext;
        private ImageView mImageView;

        public MainViewHolder(Context context, View view) {
            mContext = context;
            mImageView = (ImageView) view;
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void bindData(final AppFinalInfo data) {
            Glide.with(mContext).load(data.getLandscapePath()).into(mImageView);
            // The listener is replaced on every bind, so a reused view reports the data it was
            // last bound to; mOnPagerClickListener is read at click time, so a listener set after
            // binding still gets the clicks.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPagerClickListener != null) {
                        mOnPagerClickListener.onPagerClick(data);
                    }
                }
            });
        }
    }
}
