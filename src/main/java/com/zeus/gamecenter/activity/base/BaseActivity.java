/*
 * Template for the game center's pages, fixing the order of the setup steps.
 */
package com.zeus.gamecenter.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Base of the game center's pages: sets the layout from setLayoutId, then runs initView and
 * initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass's name, not BaseActivity's.
     */
    protected final String TAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView, so views can be looked up there; initData runs last,
        // once the views exist.
        setContentView(setLayoutId());
        initView();
        initData();
    }

    public abstract int setLayoutId();

    public abstract void initView();

    public abstract void initData();

    protected void showToast(String msg) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
