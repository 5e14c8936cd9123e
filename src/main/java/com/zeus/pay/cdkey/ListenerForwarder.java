/*
 * Listener that ShowDialogTask gives to the dialog. It clears CdKeyManager.busy so showDialog
 * works again, then forwards the result to the caller's listener, which may be null.
 */
package com.zeus.pay.cdkey;

import com.zeus.pay.api.OnUseCdKeyListener;

class ListenerForwarder implements OnUseCdKeyListener {

    final ShowDialogTask owner;

    ListenerForwarder(ShowDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String s) {
        CdKeyManager.busy = false;
        OnUseCdKeyListener listener = owner.listener;
        if (listener != null) {
            listener.onSuccess(s);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        CdKeyManager.busy = false;
        OnUseCdKeyListener listener = owner.listener;
        if (listener != null) {
            listener.onFailed(code, message);
        }
    }

}
