/*
 * Each tap builds and shows a new closable, cancelable rules dialog whose text is fixed in this
 * listener.
 */
package com.zeus.core.cashout.apply;

import android.view.View;

import com.zeus.core.ui.dialog.ZeusDefaultDialog;

/**
 * Shows the cash-out rules.
 */
class HelpClickListener implements View.OnClickListener {

    final CashOutApplyDialog dialog;

    HelpClickListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is built from the tapped view's context, so it appears over whichever window
        // holds that view.
        new ZeusDefaultDialog.Builder(v.getContext()).setTitle("提现说明")
                .setMessage("1. 余额达到档位金额即可申请提现；\n2. 每天最多申请5次；\n3. 申请前需阅读并同意提现协议。")
                .isShowClose(true).setCancelable(true).build().show();
    }
}
