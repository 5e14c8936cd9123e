/*
 * Closes the apply dialog it was built for when the back view is tapped; nothing else is reset.
 */
package com.zeus.core.cashout.apply;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CashOutApplyDialog dialog;

    BackClickListener(CashOutApplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
