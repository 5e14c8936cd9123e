/*
 * Declares two callbacks, each receiving a String id.
 */
package com.fennotor.admob_ads;

public interface ICallBack {
    public void onCompleteCallBack (String id);
    public void onCloseCallBack (String id);
}
