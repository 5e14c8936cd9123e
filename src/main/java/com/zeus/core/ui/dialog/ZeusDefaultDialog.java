/*
 * Builds and lays out a fixed-style popup from values collected by the nested Builder, which are
 * copied into fields once in the private constructor. The constructor inflates the layout, sizes
 * the content from the screen and the inherited orientation flag, then runs initView to fill each
 * part. initView shows or hides the title, message, web page, buttons and close icon based on
 * those fields, and wires each clickable view to a listener object that is given this dialog. All
 * views are found by resource name at runtime, so the layout and ids must exist in the host app's
 * package.
 */
package com.zeus.core.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 默认样式的对话框
 */
public class ZeusDefaultDialog extends BaseDialog {

    private CharSequence title;
    private CharSequence message;
    private String url;
    private CharSequence confirmButtonText;
    boolean confirmButtonDismissDialog;
    private CharSequence cancelButtonText;

    DialogInterface.OnClickListener confirmClickListener;
    DialogInterface.OnClickListener cancelClickListener;
    DialogInterface.OnClickListener closeClickListener;
    private boolean isShowClose;

    /**
     * The fields must be assigned before initView runs, because initView reads them to decide what
     * is visible.
     */
    private ZeusDefaultDialog(Context context, Builder builder) {
        super(context, builder.cancelable);
        title = builder.title;
        message = builder.message;
        url = builder.url;
        confirmButtonText = builder.confirmButtonText;
        confirmButtonDismissDialog = builder.confirmButtonDismissDialog;
        confirmClickListener = builder.confirmClickListener;
        cancelButtonText = builder.cancelButtonText;
        cancelClickListener = builder.cancelClickListener;
        closeClickListener = builder.closeClickListener;
        isShowClose = builder.isShowClose;

        // The layout id is looked up by name at runtime rather than through a generated R
        // constant.
        View view = View.inflate(context, context.getResources().getIdentifier("zeus_dialog_default", "layout", context.getPackageName()), null);
        int width;
        int height;
        // The box keeps a fixed aspect ratio and is scaled from one screen side. For example, a
        // landscape height of 1080 gives a height of 864 and a width of 864*23/21 = 946. A
        // portrait width of 1080 gives a width of 972 and a height of 972*21/20 = 1020. Integer
        // division truncates the result.
        if (mLandscape) {
            height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
            width = height * 23 / 21;
        } else {
            width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
            height = width * 21 / 20;
        }
        addContentView(view, new ViewGroup.LayoutParams(width, height));
        initView(context);
        // The window is set to wrap its content so that it takes the size given to the content
        // view above, centred on screen. If there is no window or no attributes, this step is
        // skipped, but the views have already been filled.
        Window window = getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null)
            return;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Each optional part is hidden with GONE when its value is null or empty, so it takes no space
     * in the layout. Click listeners are still attached to hidden buttons.
     */
    private void initView(Context context) {
        TextView tv_title = findViewById(context.getResources().getIdentifier("zeus_dialog_default_title", "id", context.getPackageName()));
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }

        TextView tv_content = findViewById(context.getResources().getIdentifier("zeus_dialog_default_content", "id", context.getPackageName()));
        if (TextUtils.isEmpty(message)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(message);
        }

        WebView wv_content = findViewById(context.getResources().getIdentifier("zeus_dialog_default_web", "id", context.getPackageName()));
        // JavaScript is allowed for the page, while password saving, file and content access, and
        // geolocation are turned off. These settings are applied before any URL is loaded.
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许js
        webSettings.setSavePassword(false);//禁止保存密码
        webSettings.setAllowFileAccess(false);//禁用文件访问
        // These two file-URL settings exist only from API 16 onward, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//Android4.1.1
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);
        // With a WebViewClient set, links stay inside this WebView instead of opening an external
        // browser.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.setWebChromeClient(new WebChromeClient());
        if (TextUtils.isEmpty(url)) {
            wv_content.setVisibility(View.GONE);
        } else {
            wv_content.setVisibility(View.VISIBLE);
            wv_content.loadUrl(url);
        }

        TextView tv_confirm = findViewById(context.getResources().getIdentifier("zeus_dialog_default_btn_confirm", "id", context.getPackageName()));
        if (TextUtils.isEmpty(confirmButtonText)) {
            tv_confirm.setVisibility(View.GONE);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setText(confirmButtonText);
        }
        tv_confirm.setOnClickListener(new ConfirmClickListener(ZeusDefaultDialog.this));

        TextView tv_cancel = findViewById(context.getResources().getIdentifier("zeus_dialog_default_btn_cancel", "id", context.getPackageName()));
        if (TextUtils.isEmpty(cancelButtonText)) {
            tv_cancel.setVisibility(View.GONE);
        } else {
            tv_cancel.setVisibility(View.VISIBLE);
            tv_cancel.setText(cancelButtonText);
        }
        tv_cancel.setOnClickListener(new CancelClickListener(ZeusDefaultDialog.this));

        ImageView iv_close = findViewById(context.getResources().getIdentifier("zeus_dialog_default_close", "id", context.getPackageName()));
        iv_close.setVisibility(isShowClose ? View.VISIBLE : View.GONE);
        iv_close.setOnClickListener(new CloseClickListener(ZeusDefaultDialog.this));
    }

    /**
     * Collects the dialog options. The dialog constructor reads the private fields directly.
     * Unless they are set, the booleans default to false and the texts and listeners to null.
     */
    public static class Builder {

        private CharSequence title;
        private CharSequence message;
        private String url;
        private CharSequence confirmButtonText;
        private boolean confirmButtonDismissDialog;
        private CharSequence cancelButtonText;
        private boolean isShowClose;

        private DialogInterface.OnClickListener confirmClickListener;
        private DialogInterface.OnClickListener cancelClickListener;
        private DialogInterface.OnClickListener closeClickListener;
        private boolean cancelable;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A shorthand that makes the confirm button dismiss the dialog (isDismiss is true).
         */
        public Builder setConfirmButton(CharSequence confirmButtonText, DialogInterface.OnClickListener listener) {
            return setConfirmButton(confirmButtonText, true, listener);
        }

        public Builder setConfirmButton(CharSequence confirmButtonText, boolean isDismiss, DialogInterface.OnClickListener listener) {
            this.confirmButtonText = confirmButtonText;
            this.confirmButtonDismissDialog = isDismiss;
            this.confirmClickListener = listener;
            return this;
        }

        public Builder setCancelButton(CharSequence cancelButtonText, DialogInterface.OnClickListener listener) {
            this.cancelButtonText = cancelButtonText;
            this.cancelClickListener = listener;
            return this;
        }

        public Builder isShowClose(boolean isShowClose) {
            this.isShowClose = isShowClose;
            return this;
        }

        public Builder setCloseButtonListener(DialogInterface.OnClickListener listener) {
            this.closeClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call creates a new dialog from the current builder values, so one builder can
         * produce several dialogs.
         */
        public ZeusDefaultDialog build() {
            return new ZeusDefaultDialog(context, this);
        }
    }
}
