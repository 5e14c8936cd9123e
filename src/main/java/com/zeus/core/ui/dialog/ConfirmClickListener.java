/*
 * Unlike cancel and close, confirm dismisses only when confirmButtonDismissDialog is set, so the
 * dialog can stay open after its listener runs.
 */
package com.zeus.core.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    private final ZeusDefaultDialog dialog;

    ConfirmClickListener(ZeusDefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is read at click time, so a change made while the dialog shows takes effect.
        if (dialog.confirmButtonDismissDialog) {
            dialog.dismiss();
        }
        if (dialog.confirmClickListener != null) {
            dialog.confirmClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
