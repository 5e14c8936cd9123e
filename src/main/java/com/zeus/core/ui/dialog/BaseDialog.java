/*
 * Every SDK dialog built on this class requests no title bar in the constructor, before any
 * content is set, as Android requires.
 */
package com.zeus.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;

/**
 * The SDK's dialogs: no title, cancelable as given, landscape when the context is.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;
    protected boolean mLandscape;

    public BaseDialog(Context context, boolean cancelable) {
        // Theme 0 leaves the context's default dialog theme in use.
        this(context, 0, cancelable);
    }

    public BaseDialog(Context context, int themeResId, boolean cancelable) {
        super(context, themeResId);
        mContext = context;
        // Orientation is read once, at construction, so mLandscape does not follow a later
        // rotation.
        mLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }
}
