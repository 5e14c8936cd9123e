/*
 * Commit button handler that reads the typed key, shows a toast asking for input when the field is
 * empty, and uses the dialog's committing flag so that only one useCdKey request runs at a time.
 */
package com.zeus.pay.cdkey;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zeus.core.utils.LogUtils;

class CommitClickListener implements View.OnClickListener {

    final CdKeyDialog dialog;

    CommitClickListener(CdKeyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = dialog.input.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(v.getContext(), "请输入兑换码", Toast.LENGTH_LONG).show();
            return;
        }
        LogUtils.d(CdKeyDialog.TAG, "[input cd key] " + content);
        // Taps while a request is pending are ignored; CommitCallback resets the flag.
        if (!dialog.committing) {
            dialog.committing = true;
            CdKeyManager.useCdKey(content, null, new CommitCallback(this));
        }
    }

}
