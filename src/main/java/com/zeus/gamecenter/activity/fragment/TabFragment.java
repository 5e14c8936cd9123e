/*
 * Shows one category of games in a refreshable list inside a tab. onCreateView inflates the layout
 * by resource name, reads the category from the arguments and starts a request. Each request
 * clears the shared mGameDataList, and updateUI then either appends the result and notifies the
 * existing adapter, or creates the adapter over that same list. Pull-to-refresh repeats the
 * request unless the adapter reports a download in progress, and an empty or failed result hides
 * the whole view.
 */
package com.zeus.gamecenter.activity.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.adapter.GameServiceAdapter;
import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.request.CategoryRequst;
import com.zeus.gamecenter.data.request.GameServiceRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = getClass().getName();
    private View mView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GameServiceAdapter mGameServiceAdapter;
    private List<AppFinalInfo> mGameDataList;
    /**
     * Default category, replaced from the arguments in onCreateView.
     */
    private String mCurrentCatgory = "PUZ";

    /**
     * Builds an analytics record for a list item, stamped with the current time and marked as
     * neither installed nor uploaded.
     */
    private AdEventAnalyticsModel createModel(AppFinalInfo info) {
        AdEventAnalyticsModel model = new AdEventAnalyticsModel();
        model.setPackageName(info.getPackageName());
        model.setAppKey(info.getAppKey());
        model.setAdType("item");
        model.setInstall(false);
        model.setRecommendType("gamecenter");
        model.setTimestamp(System.currentTimeMillis());
        model.setUpload(false);
        return model;
    }

    private void requestCategoryData(final String category) {
        // Clearing and notifying before the request removes old entries while loading, so the new
        // result is not appended to them.
        mGameDataList.clear();
        if (mGameServiceAdapter != null) {
            mGameServiceAdapter.notifyDataSetChanged();
        }
        CategoryRequst request = new CategoryRequst(Constants.GAME_INFO_CATGORY_URL, category, new GameServiceRequestCallback() {
            @Override
            public void onSuccess(List<AppFinalInfo> gameInfoList) {
                // Empty or null success results reach updateUI too, which stops the refresh spinner
                // and hides the view.
                if (gameInfoList != null && gameInfoList.size() > 0) {
                    Log.d(TAG, "request category data success,category = " + category + ",gameInfoList size = " + gameInfoList.size());
                }
                updateUI(gameInfoList);
            }

            @Override
            public void onFailed(int errorCode, String error) {
                LogUtils.d(TAG, "request category data fail error = " + error);
                // A failure is handled exactly like an empty result.
                updateUI(null);
            }
        });
        request.doRequest();
    }

    /**
     * Only a non-empty list is shown; null or empty stops the spinner and hides the fragment's
     * view.
     */
    private void updateUI(List<AppFinalInfo> gameInfoList) {
        if (gameInfoList != null && gameInfoList.size() > 0) {
            mView.setVisibility(View.VISIBLE);
            // The adapter already wraps mGameDataList, so adding to the list and notifying is
            // enough.
            if (mGameServiceAdapter != null) {
                mGameDataList.addAll(gameInfoList);
                mGameServiceAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                mGameDataList.addAll(gameInfoList);
                // The adapter keeps this same list object, which later requests clear and refill.
                // This first-result path does not stop the refresh spinner.
                mGameServiceAdapter = new GameServiceAdapter(mGameDataList, getActivity(), false);
                mRecyclerView.setAdapter(mGameServiceAdapter);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and view ids are looked up by name at runtime in the host activity's package,
        // so resources with these exact names must exist there.
        mView = inflater.inflate(getResources().getIdentifier("gamecenter_fragment_game_list", "layout", getActivity().getPackageName()), null);
        mRecyclerView = mView.findViewById(getResources().getIdentifier("gamecenter_rv_game_list", "id", getActivity().getPackageName()));
        mSwipeRefreshLayout = mView.findViewById(getResources().getIdentifier("gamecenter_srl_refresh", "id", getActivity().getPackageName()));
        mRecyclerView = mView.findViewById(getResources().getIdentifier("gamecenter_rv_game_list", "id", getActivity().getPackageName()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mGameDataList = new ArrayList<>();
        // Requires arguments holding a category string; whatever getString returns, null included,
        // replaces the default.
        mCurrentCatgory = getArguments().getString("category");
        requestCategoryData(mCurrentCatgory);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the inflated view from its container when the fragment's view is torn down.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is refused while the adapter reports a download, so the list is not cleared
        // while a download is running.
        if (mGameServiceAdapter != null && mGameServiceAdapter.isDownloading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // The spinner stays on until updateUI turns it off, or until the first result creates
            // the adapter.
            mSwipeRefreshLayout.setRefreshing(true);
            requestCategoryData(mCurrentCatgory);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
