package com.zeus.core.cashout.apply;

import android.view.View;

import com.zeus.core.module.cashout.utils.ApplyCountUtils;
import com.zeus.core.utils.ToastUtils;

/**
 * Sends the application for the selected tier once the agreement is ticked and the balance
 * covers the tier; each application sent uses one of the day's applications.
 */
class ApplyClickListener implements View.OnClickListener {

    final CashOutApplyDialog dialog;

    ApplyClickListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.agreementChecked) {
            ToastUtils.showToast("请先阅读并同意提现协议");
            return;
        }
        // No tier chosen yet: the tap does nothing and shows no message.
        if (dialog.selectedItem == null) {
            return;
        }
        // A balance equal to the tier's cash is enough.
        if (dialog.amount < dialog.selectedItem.getCash()) {
            ToastUtils.showToast("余额不足");
            return;
        }
        dialog.loadingDialog.show();
        // The listener gets the tier before the request, because the result callback carries only
        // the order info.
        dialog.listener.setItem(dialog.selectedItem);
        // Counted when sent, not on success, so a failed application still uses one of the day's
        // applications.
        ApplyCountUtils.addApplyCount();
        dialog.refreshCountTips();
        dialog.presenter.applyCashOut(dialog.selectedItem, dialog.listener);
    }
}
