/*
 * Opens the records dialog that the apply dialog already holds; each show reads the records afresh
 * from the cache.
 */
package com.zeus.core.cashout.apply;

import android.view.View;

/**
 * Shows the cash-out records.
 */
class TipsClickListener implements View.OnClickListener {

    final CashOutApplyDialog dialog;

    TipsClickListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.recordView.show();
    }
}
