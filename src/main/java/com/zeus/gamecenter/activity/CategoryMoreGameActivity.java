/*
 * Shows the games of one category chosen elsewhere. initData reads the CategoryItem from the
 * launching intent and passes its tag to requestCategoryData, which fetches that category's games.
 * A successful non-empty result goes to upDateUI, which sets the title and fills a two-column
 * grid. upDateUI uses mTitle and mRecycleView, so initView must have run before a response
 * arrives. hideBottomUIMenu runs on every resume to keep the screen full-screen.
 */
package com.zeus.gamecenter.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.activity.base.BaseActivity;
import com.zeus.gamecenter.adapter.GameServiceAdapter;
import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.entity.CategoryItem;
import com.zeus.gamecenter.data.request.CategoryRequst;
import com.zeus.gamecenter.data.request.GameServiceRequestCallback;

import java.util.List;

public class CategoryMoreGameActivity extends BaseActivity {
    private Button mBack;
    private TextView mTitle;
    private RecyclerView mRecycleView;
    private CategoryItem mCategoryItem;

    /**
     * Builds an analytics record for one app, tagged as an "item" from the game center, marked not
     * installed and not uploaded, and stamped with the current time in milliseconds.
     */
    private AdEventAnalyticsModel createModel(AppFinalInfo appFinalInfo) {
        AdEventAnalyticsModel adEventAnalyticsModel = new AdEventAnalyticsModel();
        adEventAnalyticsModel.setPackageName(appFinalInfo.getPackageName());
        adEventAnalyticsModel.setAppKey(appFinalInfo.getAppKey());
        adEventAnalyticsModel.setAdType("item");
        adEventAnalyticsModel.setInstall(false);
        adEventAnalyticsModel.setRecommendType("gamecenter");
        adEventAnalyticsModel.setTimestamp(System.currentTimeMillis());
        adEventAnalyticsModel.setUpload(false);
        return adEventAnalyticsModel;
    }

    /**
     * The request is built with the category tag and started at once; its result arrives only
     * through the callback, so nothing on screen changes until onSuccess.
     */
    private void requestCategoryData(String category) {
        CategoryRequst categoryRequst = new CategoryRequst(Constants.GAME_INFO_CATGORY_URL, category, new GameServiceRequestCallback() {

            @Override
            public void onFailed(int errorCode, String error) {
                // A failure is only logged; the title stays unset and the grid stays empty.
                LogUtils.d(TAG, "request category data fail error = " + error);
            }

            @Override
            public void onSuccess(List<AppFinalInfo> gameInfoList) {
                // A null or empty list is treated like no answer: nothing is logged and the UI is
                // left as it was.
                if (gameInfoList != null && gameInfoList.size() > 0) {
                    Log.d(TAG, "request category data success,category = " + category
                            + ",gameInfoList size = " + gameInfoList.size());

                    upDateUI(gameInfoList);
                }

            }
        });

        categoryRequst.doRequest();
    }

    private void upDateUI(List<AppFinalInfo> appFinalInfoList) {
        // The title comes from the stored CategoryItem, not from the response, so mCategoryItem
        // must be set before this runs.
        mTitle.setText(mCategoryItem.getName());

        // Two columns scrolling vertically: a list of 5 games fills rows of 2, 2 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GameServiceAdapter adapter = new GameServiceAdapter(appFinalInfoList, this,true);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * API levels 12 to 18 get hidden navigation and full screen without sticky immersion; 19 and
     * up add SYSTEM_UI_FLAG_IMMERSIVE_STICKY so bars shown by a swipe hide again; level 11 and
     * below are left unchanged.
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
    public int setLayoutId() {
        // The layout is found by resource name at run time; getIdentifier returns 0 if no resource
        // of that name and type exists.
        return getResources().getIdentifier("gamecenter_activity_more_game", "layout", getPackageName());
    }

    @Override
    public void initView() {
        mBack = findViewById(getResources().getIdentifier("gamecenter_btn_back", "id", getPackageName()));
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitle = findViewById(getResources().getIdentifier("gamecenter_tv_more_game_title", "id", getPackageName()));
        mRecycleView = findViewById(getResources().getIdentifier("gamecenter_rv_more_game", "id", getPackageName()));

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Expects a CategoryItem under the "category" key, as GameServiceLandscapeActivity puts it
        // when its more-games button is clicked; without it the getTag call below fails.
        mCategoryItem = (CategoryItem) intent.getSerializableExtra("category");

        requestCategoryData(mCategoryItem.getTag());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied on every resume, not just once, so the flags are set again each time the
        // activity returns to the foreground.
        hideBottomUIMenu();
    }
}
