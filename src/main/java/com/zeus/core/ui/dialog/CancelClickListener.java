/*
 * Dismisses the dialog first, then calls the cancel listener, if one is set, with BUTTON_NEGATIVE;
 * the listener sees a dialog that is already dismissed.
 */
package com.zeus.core.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final ZeusDefaultDialog dialog;

    CancelClickListener(ZeusDefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.cancelClickListener != null) {
            dialog.cancelClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
