/*
 * Receives a request's outcome: the result text, or a failure code and message.
 */
package com.zeus.core.callback;

public interface RequestCallback {

    void onSuccess(String result);

    void onFailed(int code, String msg);
}
