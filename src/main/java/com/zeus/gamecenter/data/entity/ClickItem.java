/*
 * Groups a list item view and its progress button with the game info it shows, so one object gives
 * a click handler all three. Each field is set on its own and stays null until its setter runs.
 */
package com.zeus.gamecenter.data.entity;

import android.view.View;

import com.zeus.gamecenter.view.ProgressButton;

public class ClickItem {
    private ProgressButton progressButton;
    private View item;
    private AppFinalInfo appFinalInfo;

    public AppFinalInfo getAppFinalInfo() {
        return appFinalInfo;
    }

    public View getItem() {
        return item;
    }

    public ProgressButton getProgressButton() {
        return progressButton;
    }

    public void setAppFinalInfo(AppFinalInfo appFinalInfo) {
        this.appFinalInfo = appFinalInfo;
    }

    public void setItem(View item) {
        this.item = item;
    }

    public void setProgressButton(ProgressButton progressButton) {
        this.progressButton = progressButton;
    }
}
