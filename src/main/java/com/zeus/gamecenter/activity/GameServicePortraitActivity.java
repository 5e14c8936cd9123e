/*
 * Portrait main page that shows a banner sized from the screen width and a tab strip over a
 * ViewPager with one page per non-empty category. updateBanner and updateGameList use the banner
 * and category lists inherited from MainPageBaseActivity and rely on views found in initView. Each
 * page is a TabFragment given its category tag through arguments. A tab selection is logged as an
 * analytics click after a delayed check that the tab is still selected.
 */
package com.zeus.gamecenter.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.activity.base.MainPageBaseActivity;
import com.zeus.gamecenter.activity.fragment.TabFragment;
import com.zeus.gamecenter.adapter.GameServiceFragmentPagerAdapter;
import com.zeus.gamecenter.adapter.NormalRecyclerAdapter;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.view.ViewUtils;
import com.zeus.gamecenter.view.banner.BannerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServicePortraitActivity extends MainPageBaseActivity implements TabLayout.OnTabSelectedListener {

    private BannerLayout mBannerLayout;
    private NormalRecyclerAdapter mNormalRecyclerAdapter;
    private LinearLayout.LayoutParams mLayoutParams;
    private Button mButton_exit;
    private TabLayout mTabLayout;
    private ViewPager mTabViewPager;
    private GameServiceFragmentPagerAdapter mPagerAdapter;

    @Override
    public int setLayoutId() {
        super.setLayoutId();
        return getResources().getIdentifier("gamecenter_activity_portrait", "layout", getPackageName());
    }

    @Override
    public void initView() {
        mBannerLayout = findViewById(getResources().getIdentifier("gamecenter_vp_banner", "id", getPackageName()));
        // Banner height is 60% of the real screen width, rounded: a 1080px-wide screen gives a
        // 648px-high banner.
        mBannerLayout.getLayoutParams().height = (int) Math.round(ViewUtils.getRealScreenWidth(this) * 0.6);

        mButton_exit = findViewById(getResources().getIdentifier("gamecenter_btn_exit_portrait", "id", getPackageName()));
        mButton_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTabLayout = findViewById(getResources().getIdentifier("gamecenter_tab_gametype", "id", getPackageName()));
        mTabViewPager = findViewById(getResources().getIdentifier("gamecenter_vp_gamelist", "id", getPackageName()));

        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = ViewUtils.dip2px(this, 10);
        mLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateBanner(boolean canAddBanner) {
        if (canAddBanner) {
            mBannerLayout.setVisibility(View.VISIBLE);
            // The adapter is built once from mBannerDataList but is set on the banner on every
            // call that allows a banner.
            if (mNormalRecyclerAdapter == null) {
                mNormalRecyclerAdapter = new NormalRecyclerAdapter(GameServicePortraitActivity.this, mBannerDataList);
            }
            mBannerLayout.setAdapter(mNormalRecyclerAdapter);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGameList(boolean canAddTab) {
        if (canAddTab) {
            mTabViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            List<Fragment> fragmentList = new ArrayList<>();
            List<String> tabName = new ArrayList<>();
            for (int i = 0; i < mAllGameDataList.size(); i++) {
                // A tab is added for every category, even one with no games, while titles and
                // pages are collected only for non-empty ones; setupWithViewPager below then
                // rebuilds the tabs from the pager adapter.
                mTabLayout.addTab(mTabLayout.newTab().setText(mAllGameDataList.get(i).getName()));
                if (mAllGameDataList.get(i).getItems().size() > 0) {
                    tabName.add(mAllGameDataList.get(i).getName());
                    TabFragment fragment = new TabFragment();
                    Bundle bundle = new Bundle();
                    // Each page gets only the category tag under "category", not the games
                    // themselves.
                    bundle.putString("category", mAllGameDataList.get(i).getTag());
                    fragment.setArguments(bundle);
                    fragmentList.add(fragment);
                }
            }
            // The pager adapter is reused across calls and receives the new titles and fragments
            // through addTitlesAndFragments.
            if(mPagerAdapter == null){
                mPagerAdapter = new GameServiceFragmentPagerAdapter(getSupportFragmentManager());
            }
            mPagerAdapter.addTitlesAndFragments(tabName, fragmentList);

            mTabViewPager.setAdapter(mPagerAdapter);
            // Links the tabs to the pager, so tapping a tab changes the page and swiping moves the
            // selected tab.
            mTabLayout.setupWithViewPager(mTabViewPager);
            // Registered after setupWithViewPager, so selections from then on reach onTabSelected.
            mTabLayout.addOnTabSelectedListener(this);
        }else {
            mTabViewPager.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // The log is handed to ZeusSDK.post with 2000 and checks tab.isSelected() only when it
        // runs, so a tab the user has already left by then is not logged.
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(tab.isSelected()){
                    Map<String,String> map = new HashMap<>();
                    map.put("click_location", "tab");
                    // Records the tab text as the category, together with the click location and
                    // this activity's simple class name.
                    map.put("recommend_category", (String) tab.getText());
                    map.put("activity", GameServicePortraitActivity.class.getSimpleName());
                    GameServiceLogEvent.LogEvent("gamecenter_click",map);
                    LogUtils.d(TAG, "event_name = gamecenter_click\n" +
                            "click_location = tab\n" +
                            "recommend_category = " + tab.getText() + "\n" +
                            "activity = " + GameServicePortraitActivity.class.getSimpleName());
                }
            }
        }, 2000);
    }

    /**
     * Unselect and reselect events are not logged.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
