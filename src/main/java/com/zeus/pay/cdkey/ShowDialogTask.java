/*
 * Runs on the main thread to mark a dialog as open and show it, with a ListenerForwarder between
 * the dialog and the caller's listener.
 */
package com.zeus.pay.cdkey;

import android.app.Activity;

import com.zeus.pay.api.OnUseCdKeyListener;

final class ShowDialogTask implements Runnable {

    final Activity activity;
    final OnUseCdKeyListener listener;

    ShowDialogTask(Activity activity, OnUseCdKeyListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        CdKeyManager.busy = true;
        new CdKeyDialog(activity).setListener(new ListenerForwarder(this)).show();
    }

}
