/*
 * Receives the result of the dialog's submit and clears committing first, so a new submit is
 * allowed. On success it closes the dialog and passes the product id on. Failures are handled the
 * same way with their code, except -1, which leaves the dialog open.
 */
package com.zeus.pay.cdkey;

import com.zeus.core.callback.RequestCallback;

class CommitCallback implements RequestCallback {

    final CommitClickListener owner;

    CommitCallback(CommitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        owner.dialog.committing = false;
        owner.dialog.dismiss();
        if (owner.dialog.listener != null) {
            owner.dialog.listener.onSuccess(s);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        owner.dialog.committing = false;
        // -1 表示测试指令已处理，保留对话框
        if (code != -1) {
            owner.dialog.dismiss();
            if (owner.dialog.listener != null) {
                owner.dialog.listener.onFailed(code, message);
            }
        }
    }

}
