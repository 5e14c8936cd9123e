/*
 * Close button handler: it dismisses the dialog and, unless a request is pending, reports a cancel
 * with code 1102.
 */
package com.zeus.pay.cdkey;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CdKeyDialog dialog;

    CloseClickListener(CdKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // A pending request reports its own result through CommitCallback.
        if (dialog.committing) {
            return;
        }
        if (dialog.listener != null) {
            dialog.listener.onFailed(1102, "取消兑换");
        }
    }

}
