/*
 * The close button always dismisses, then calls the close listener, if one is set, with
 * BUTTON_NEUTRAL, so callers can tell close from cancel.
 */
package com.zeus.core.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class CloseClickListener implements View.OnClickListener {

    private final ZeusDefaultDialog dialog;

    CloseClickListener(ZeusDefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.closeClickListener != null) {
            dialog.closeClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }
}
