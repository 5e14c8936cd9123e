/*
 * Dialog that collects a cd key in a box with a 19:15 shape and connects its input filter and
 * buttons to small listener classes. The close and commit listeners and CommitCallback read and
 * write listener, input and committing directly, so the dialog holds the shared state for one
 * redemption attempt.
 */
package com.zeus.pay.cdkey;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zeus.core.ui.dialog.BaseDialog;
import com.zeus.pay.api.OnUseCdKeyListener;

public class CdKeyDialog extends BaseDialog {

    static final String TAG = "com.zeus.pay.a.a.e";

    OnUseCdKeyListener listener;

    EditText input;

    /**
     * True while a request started by CommitClickListener is pending. It blocks a second submit
     * and stops CloseClickListener from reporting a cancel, because CommitCallback will report the
     * result instead.
     */
    boolean committing;

    public CdKeyDialog(Context context) {
        this(context,false);
    }

    public CdKeyDialog(Context context, boolean landscape) {
        super(context, landscape);
    }

    public CdKeyDialog setListener(OnUseCdKeyListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (mLandscape) {
                // Landscape: the height is 80% of the screen height and the width follows at
                // 19:15; for example, a screen 1080 px tall gives a dialog 1094 by 864.
                int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
                lp.width = height * 19 / 15;
                lp.height = height;
            } else {
                // Portrait: the width is 95% of the screen width and the height follows at 15:19;
                // for example, a screen 1080 px wide gives a dialog 1026 by 810.
                int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.95);
                lp.width = width;
                lp.height = width * 15 / 19;
            }
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name in the app's package at runtime, so they
        // must exist under exactly these names.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                mContext.getResources().getIdentifier("zeus_dialog_cd_key", "layout", mContext.getPackageName()), null, false);
        setContentView(layout);
        input = layout.findViewById(mContext.getResources().getIdentifier("zeus_dialog_cd_key_input", "id", mContext.getPackageName()));
        input.setFilters(new InputFilter[]{new ChineseInputFilter(this)});
        ImageView close = layout.findViewById(mContext.getResources().getIdentifier("zeus_dialog_cd_key_close", "id", mContext.getPackageName()));
        close.setOnClickListener(new CloseClickListener(this));
        View commit = layout.findViewById(mContext.getResources().getIdentifier("zeus_dialog_cd_key_commit", "id", mContext.getPackageName()));
        commit.setOnClickListener(new CommitClickListener(this));
    }

}
