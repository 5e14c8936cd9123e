/*
 * Reads the record history from the cache on each show, so records added while the apply dialog is
 * open appear the next time.
 */
package com.zeus.core.module.cashout.view;

import android.content.Context;

import com.zeus.core.module.cashout.CashOutTracker;
import com.zeus.core.ui.dialog.ZeusDefaultDialog;

/**
 * Shows the player's cash-out records.
 */
public class CashOutRecordView {

    private final Context context;

    public CashOutRecordView(Context context) {
        this.context = context;
    }

    public void show() {
        String records = CashOutTracker.getRecords();
        // With no records, a fixed placeholder message is shown instead of an empty dialog.
        new ZeusDefaultDialog.Builder(context).setTitle("提现记录")
                .setMessage(records == null ? "暂无提现记录" : records)
                .isShowClose(true).setCancelable(true).build().show();
    }
}
