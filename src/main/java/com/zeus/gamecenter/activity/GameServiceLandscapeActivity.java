/*
 * Landscape main page that renders banner and per-category game data held in lists inherited from
 * MainPageBaseActivity. updateBanner shows or hides the banner and attaches its adapter once.
 * updateGameList inflates one row per category: initCategoryTap sets the name and a more-games
 * button that logs a click and opens CategoryMoreGameActivity, and initGameInfo picks a one- or
 * two-row grid, adds the row to the container and binds at most four games. Both update methods
 * use views and layout params set in initView, so initView must run first.
 */
package com.zeus.gamecenter.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.activity.base.MainPageBaseActivity;
import com.zeus.gamecenter.adapter.GameServiceAdapter;
import com.zeus.gamecenter.adapter.WebBannerAdapter;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.view.ViewUtils;
import com.zeus.gamecenter.view.banner.BannerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameServiceLandscapeActivity extends MainPageBaseActivity {
    private BannerLayout mBannerLayout;
    private WebBannerAdapter mWebBannerAdapter;
    private Button mButton_exit;
    private LinearLayout mLinearLayoutGameType;
    /**
     * Row params for categories with three or more games: full width, 186dp high, 4dp top margin.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Row params for categories with one or two games, which need only one grid row: 114dp high,
     * same margin.
     */
    private LinearLayout.LayoutParams mLowSizeLayoutParams;

    @Override
    public int setLayoutId() {
        // The value returned by super is not used; the id returned here is the landscape layout
        // looked up by name.
        super.setLayoutId();
        return getResources().getIdentifier("gamecenter_activity_landscape_main", "layout", getPackageName());
    }

    @Override
    public void initView() {
        mBannerLayout = findViewById(getResources().getIdentifier("gamecenter_vp_landscape_banner", "id", getPackageName()));
        mButton_exit = findViewById(getResources().getIdentifier("gamecenter_btn_exit_landscape", "id", getPackageName()));
        mButton_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLinearLayoutGameType = findViewById(getResources().getIdentifier("gamecenter_ll_landscape_gametype", "id", getPackageName()));
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this, 186F));
        mLayoutParams.topMargin = ViewUtils.dip2px(this, 4F);

        mLowSizeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(this, 114F));
        mLowSizeLayoutParams.topMargin = ViewUtils.dip2px(this, 4F);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideBottomUIMenu();
    }

    /**
     * Same flag choice as the other activities: levels 12 to 18 hide navigation and go full
     * screen, level 19 and up also use sticky immersion.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void updateBanner(boolean canAddBanner) {
        // The adapter is created and attached only on the first call that allows a banner; later
        // calls only make the layout visible and keep the adapter built from mBannerDataList at
        // that time.
        if (canAddBanner) {
            mBannerLayout.setVisibility(View.VISIBLE);
            if (mWebBannerAdapter == null) {
                mWebBannerAdapter = new WebBannerAdapter(GameServiceLandscapeActivity.this,
                        mBannerDataList);
                mBannerLayout.setAdapter(mWebBannerAdapter);
            }
        } else {
            // GONE takes the banner out of layout, so the category rows below move up.
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGameList(boolean canAddTab) {
        // Each call with true appends one row per category to mLinearLayoutGameType; the container
        // is not cleared here.
        if (canAddTab) {
            for (int i=0; i<mAllGameDataList.size();i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with the container as parent but not attached, because initGameInfo
                // decides whether the row is added and with which params.
                View view = inflater.inflate(getResources().getIdentifier("gamecenter_item_landscape_gametype", "layout", getPackageName()), mLinearLayoutGameType,false);
                initCategoryTap(view, i);
                initGameInfo(view, i);

            }
        }
    }

    /**
     * position and name are final so the click listener can use them later; the same position
     * indexes mAllGameDataList when the click happens.
     */
    private void initCategoryTap(View rootView, final int position) {
        final String name = mAllGameDataList.get(position).getName();

        TextView textView = rootView.findViewById(getResources().getIdentifier("gamecenter_type_name", "id", getPackageName()));
        textView.setText(name);

        Button button = rootView.findViewById(getResources().getIdentifier("gamecenter_btn_to_more_game", "id", getPackageName()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> map = new HashMap<>();
                map.put("click_location", "moregame");
                map.put("recommend_category", name);
                // Logs a gamecenter_click event with location moregame and the category name, then
                // writes the same fields to the debug log.
                GameServiceLogEvent.LogEvent("gamecenter_click",map);
                LogUtils.d(TAG, "event_name = gamecenter_click\n" +
                        "click_location = moregame\n" +
                        "recommend_category = " + name);

                Intent intent = new Intent(GameServiceLandscapeActivity.this, CategoryMoreGameActivity.class);
                // The whole category item is passed under "category"; CategoryMoreGameActivity
                // casts it back to CategoryItem and requests games by its tag.
                intent.putExtra("category", mAllGameDataList.get(position));
                startActivity(intent);
            }
        });

    }

    private void initGameInfo(View rootView, int position) {
        RecyclerView recyclerView = rootView.findViewById(getResources().getIdentifier("gamecenter_rv_item_type", "id", getPackageName()));
        // Nested scrolling is off so the inner grid does not take scroll gestures from the page
        // that holds the rows.
        recyclerView.setNestedScrollingEnabled(false);

        // A category with no games adds no row at all, though its recycler view still gets an
        // empty adapter below.
        if (mAllGameDataList.get(position).getItems().size() > 0) {
            // Fewer than three games fit in one row: 2 games give a one-row horizontal grid in a
            // 114dp row, while 3 or more give a two-row grid in a 186dp row.
            if (mAllGameDataList.get(position).getItems().size() < 3) {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                mLinearLayoutGameType.addView(rootView, mLowSizeLayoutParams);

            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
                mLinearLayoutGameType.addView(rootView, mLayoutParams);
            }
        }

        // Copies at most the first four games: with 7 items only indices 0 to 3 are kept, which
        // fills the two-row grid as two columns of two.
        List<AppFinalInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mAllGameDataList.get(position).getItems().size(); i++) {
            if (i < 4) infoList.add(mAllGameDataList.get(position).getItems().get(i));
        }
        GameServiceAdapter adapter = new GameServiceAdapter(infoList, GameServiceLandscapeActivity.this,true);
        recyclerView.setAdapter(adapter);

    }

}
