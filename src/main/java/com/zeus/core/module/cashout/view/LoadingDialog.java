package com.zeus.core.module.cashout.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.zeus.core.ui.dialog.BaseDialog;

/**
 * Shown while a cash-out application is in flight; the user cannot close it.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        // Not cancelable, so back or an outside tap can't close it; whoever shows it must dismiss
        // it.
        super(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(mContext));
    }
}
