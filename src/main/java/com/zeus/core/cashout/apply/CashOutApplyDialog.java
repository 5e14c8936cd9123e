/*
 * Shows a cash-out dialog that lists up to nine withdrawal amounts in three rows of three, lets
 * the user pick one, and tracks an agreement checkbox and a remaining-attempts counter. The
 * constructor sorts the item list and creates the helper dialogs and listeners. onCreate then
 * binds every slot view, fills the slots from the sorted list, preselects the first affordable
 * available item and finally computes the remaining count. The apply button's enabled state
 * depends on two values, selectedItem and remainingCount, so refreshApplyButton runs again
 * whenever either changes. The inner CashOutListener closes the dialog and reports on success, or
 * reports and shows the given message on failure.
 */
package com.zeus.core.cashout.apply;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.module.cashout.view.CashOutPresenter;
import com.zeus.core.module.cashout.view.CashOutRecordView;
import com.zeus.core.module.cashout.view.LoadingDialog;
import com.zeus.core.module.cashout.CashOutTracker;
import com.zeus.core.module.cashout.utils.ApplyCountUtils;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.ui.dialog.BaseDialog;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.ToastUtils;
import com.zeus.pay.api.OnCashOutListener;
import com.zeus.pay.api.entity.CashOutInfo;
import com.zeus.pay.api.entity.CashOutItemInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class CashOutApplyDialog extends BaseDialog {
    /**
     * Tag passed to LogUtils for the debug lines written by this dialog.
     */
    private static final String TAG = "com.zeus.core.b.c.a.a.i";

    /**
     * Balance in hundredths of the displayed unit: onCreate shows 12345 as "¥ 123.45", and
     * refreshItems compares it directly against each item's getCash() when preselecting.
     */
    int amount;
    /**
     * Same list object the caller passed, sorted in place by the constructor. Position i in it is
     * the item behind slot view i, so the sort order decides which amount lands in which slot.
     */
    private ArrayList<CashOutItemInfo> items;

    private ImageView agreementIcon;
    /**
     * Row containers: group 1 holds slots 0–2, group 2 holds slots 3–5 and group 3 holds slots
     * 6–8. refreshItems makes a row visible once the list is long enough to reach it.
     */
    private View typeGroup1;
    private TextView typeView0;
    private TextView typeView1;
    private TextView typeView2;

    private View typeGroup2;
    private TextView typeView3;
    private TextView typeView4;
    private TextView typeView5;

    private View typeGroup3;
    private TextView typeView6;
    private TextView typeView7;
    private TextView typeView8;
    /**
     * Item the apply button acts on. It stays null until selectItem gets an index inside the list,
     * and while it is null the apply button stays disabled.
     */
    CashOutItemInfo selectedItem;

    /**
     * Read once from ZeusCache when the dialog object is built, so a value written to the cache
     * afterwards is not seen by this instance. updateAgreementIcon draws the checkbox from this
     * field.
     */
    boolean agreementChecked = ZeusCache.getInstance().getBoolean("core_cash_out_agreement_state_cache");
    private TextView countTipsView;
    /**
     * Attempts left, computed by refreshCountTips as 5 minus the stored apply count and clamped at
     * zero. It is 0 until that method first runs, which keeps the button disabled through the
     * early part of onCreate.
     */
    private int remainingCount;
    /**
     * One listener instance for the dialog's lifetime. Its item must be set through setItem before
     * a result arrives, otherwise the tracker reports in both callbacks are skipped.
     */
    final CashOutListener listener;
    /**
     * Progress dialog that both result callbacks in CashOutListener dismiss before doing anything
     * else visible.
     */
    final LoadingDialog loadingDialog;
    final CashOutRecordView recordView;
    final CashOutPresenter presenter;

    /**
     * Optional. onSuccess calls its onFinish only when it is non-null, and only after this dialog
     * has been dismissed.
     */
    private CashOutTracker.CashOutCallback finishCallback;

    public CashOutApplyDialog(Context context, int amount, ArrayList<CashOutItemInfo> items, CashOutTracker.CashOutCallback callback) {
        // The theme id comes from a name lookup in the host package; if no style has that name,
        // getIdentifier yields 0.
        super(context, context.getResources().getIdentifier("ZeusTransparentTheme", "style", context.getPackageName()), false);
        this.amount = amount;
        // Collections.sort uses CashOutItemInfo's natural ordering and reorders the caller's list
        // itself. The sort must happen before any slot is filled, because slot indices are list
        // indices.
        Collections.sort(items);
        this.items = items;
        LogUtils.d(TAG, "[CashOutItemInfoList] " + this.items);
        this.finishCallback = callback;
        this.listener = new CashOutListener();
        loadingDialog = new LoadingDialog(context);
        recordView = new CashOutRecordView(context);
        // The loading dialog, record view and presenter are each built once per dialog from the
        // same context; the presenter also receives an ItemSelectListener constructed around this
        // dialog.
        presenter = new CashOutPresenter(context, new ItemSelectListener(this));
    }

    /**
     * Single listener shared by all nine slot views. Because it is a field initializer, it runs
     * before the constructor body, so the listener exists before onCreate attaches it.
     */
    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Marks slot viewIndex as the chosen one. The item is taken only when the index is below
     * items.size(). The matching view gets the enabled background, the other eight get the
     * disabled one, and the apply button is re-evaluated. An index outside 0..8 repaints nothing,
     * but refreshApplyButton still runs.
     */
    final void selectItem(int viewIndex) {
        if (viewIndex >= 0 && viewIndex < items.size()) {
            this.selectedItem = items.get(viewIndex);
        }
        // Each case repaints all nine slots, so the previous highlight is cleared without
        // remembering which slot held it.
        switch (viewIndex) {
            case 0:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 1:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 2:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 3:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 4:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 5:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 6:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 7:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                break;
            case 8:
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView1.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView2.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView3.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView4.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView5.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView6.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView7.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_enable_bg", "drawable", mContext.getPackageName()));
                break;
        }
        // Runs after the selection changes because a non-null selectedItem is one of the two
        // conditions for enabling the button. During onCreate the button is still null at this
        // point, so the call does nothing then.
        refreshApplyButton();
    }

    /**
     * Chooses between the checked and default checkbox drawables from agreementChecked. It only
     * reads the field, so any code that toggles agreementChecked must call it again for the change
     * to show.
     */
    final void updateAgreementIcon() {
        if (agreementChecked) {
            agreementIcon.setImageResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_check_button", "drawable", mContext.getPackageName()));
        } else {
            agreementIcon.setImageResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_check_button_default", "drawable", mContext.getPackageName()));
        }
    }

    /**
     * Fills the nine slots from the sorted list and then preselects one. Each shown slot displays
     * getCash()/100 with one decimal, so 150 becomes "1.5 元" and 1000 becomes "10.0 元". Slots past
     * the list size keep their inflated visibility, and list entries past the ninth are never
     * shown. Every shown slot gets the unselected background, so only the preselection at the end
     * can highlight one.
     */
    private void refreshItems() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        int count = items.size();
        // Rows open in steps of three: with 5 items, groups 1 and 2 become visible and group 3 is
        // left as inflated.
        if (count > 0) {
            typeGroup1.setVisibility(View.VISIBLE);
        }
        if (count > 3) {
            typeGroup2.setVisibility(View.VISIBLE);
        }
        if (count > 6) {
            typeGroup3.setVisibility(View.VISIBLE);
        }

        if (count >= 1) {
            typeView0.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(0);
            typeView0.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            // isState() decides interactivity. When it is true, the slot is enabled, clickable and
            // drawn in the first text color; when it is false, clicks are disabled and the second
            // text color is used, but the slot still shows its amount.
            if (info.isState()) {
                typeView0.setEnabled(true);
                typeView0.setClickable(true);
                typeView0.setTextColor(Color.parseColor("#AE302E"));
                // Slots 0 and 8 set the background inside each branch, while slots 1–7 set it once
                // after the branch; both paths apply the same drawable.
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
            } else {
                typeView0.setEnabled(false);
                typeView0.setClickable(false);
                typeView0.setTextColor(Color.parseColor("#DAD9DA"));
                typeView0.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
            }
        }
        if (count >= 2) {
            typeView1.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(1);
            typeView1.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView1.setEnabled(true);
                typeView1.setClickable(true);
                typeView1.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView1.setEnabled(false);
                typeView1.setClickable(false);
                typeView1.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView1.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        if (count >= 3) {
            typeView2.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(2);
            typeView2.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView2.setEnabled(true);
                typeView2.setClickable(true);
                typeView2.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView2.setEnabled(false);
                typeView2.setClickable(false);
                typeView2.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView2.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        if (count >= 4) {
            typeView3.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(3);
            typeView3.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView3.setEnabled(true);
                typeView3.setClickable(true);
                typeView3.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView3.setEnabled(false);
                typeView3.setClickable(false);
                typeView3.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView3.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        if (count >= 5) {
            typeView4.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(4);
            typeView4.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView4.setEnabled(true);
                typeView4.setClickable(true);
                typeView4.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView4.setEnabled(false);
                typeView4.setClickable(false);
                typeView4.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView4.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        if (count >= 6) {
            typeView5.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(5);
            typeView5.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView5.setEnabled(true);
                typeView5.setClickable(true);
                typeView5.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView5.setEnabled(false);
                typeView5.setClickable(false);
                typeView5.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView5.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        if (count >= 7) {
            typeView6.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(6);
            typeView6.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView6.setEnabled(true);
                typeView6.setClickable(true);
                typeView6.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView6.setEnabled(false);
                typeView6.setClickable(false);
                typeView6.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView6.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        if (count >= 8) {
            typeView7.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(7);
            typeView7.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView7.setEnabled(true);
                typeView7.setClickable(true);
                typeView7.setTextColor(Color.parseColor("#AE302E"));
            } else {
                typeView7.setEnabled(false);
                typeView7.setClickable(false);
                typeView7.setTextColor(Color.parseColor("#DAD9DA"));
            }
            typeView7.setBackgroundResource(mContext.getResources()
                    .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        }
        // Slot 8 is the ninth and last view; a tenth list entry has no view to land in.
        if (count >= 9) {
            typeView8.setVisibility(View.VISIBLE);
            CashOutItemInfo info = items.get(8);
            typeView8.setText(decimalFormat.format((float) info.getCash() / 100) + " 元");
            if (info.isState()) {
                typeView8.setEnabled(true);
                typeView8.setClickable(true);
                typeView8.setTextColor(Color.parseColor("#AE302E"));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
            } else {
                typeView8.setEnabled(false);
                typeView8.setClickable(false);
                typeView8.setTextColor(Color.parseColor("#DAD9DA"));
                typeView8.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));

            }
        }

        // Preselect the first available item the balance can cover among the nine shown
        for (int i = 0; i < items.size() && i < 9; i++) {
            CashOutItemInfo info = items.get(i);
            // Both tests must pass. With amount 250 and items of cash 100 (unavailable), 200
            // (available) and 300 (available), index 0 fails isState, index 1 passes and is
            // selected, and the break stops the search. If none qualifies, selectedItem stays null
            // on first display and the apply button stays disabled.
            if (amount >= info.getCash() && info.isState()) {
                selectItem(i);
                break;
            }
        }

    }

    /**
     * Enables the button only when at least one attempt remains and an item is selected; any other
     * combination disables it and swaps in the disabled background. The null check lets selectItem
     * call this during refreshItems, before onCreate has looked the button up.
     */
    private void refreshApplyButton() {
        if (applyButton != null) {
            if (remainingCount <= 0 || selectedItem == null) {
                applyButton.setEnabled(false);
                applyButton.setClickable(false);
                this.applyButton.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_shape_cash_apply_btn_disable_bg", "drawable", mContext.getPackageName()));
            } else {
                applyButton.setEnabled(true);
                applyButton.setClickable(true);
                this.applyButton.setBackgroundResource(mContext.getResources()
                        .getIdentifier("zeus_shape_cash_apply_btn_enable_bg", "drawable", mContext.getPackageName()));
            }
        }
    }

    /**
     * Assigned late in onCreate, after refreshItems. Until then it is null, and refreshApplyButton
     * leaves it alone.
     */
    private TextView applyButton;

    /**
     * Recomputes the attempts left from ApplyCountUtils, rewrites the hint text with that number
     * highlighted, and re-evaluates the apply button, since remainingCount is its other enabling
     * condition.
     */
    final void refreshCountTips() {
        // Allows five applications in total: a stored count of 3 leaves 2, and a count of 7 gives
        // -2, which the clamp below turns into 0 so the hint never shows a negative number.
        this.remainingCount = 5 - ApplyCountUtils.getApplyCount();
        if (remainingCount < 0) {
            remainingCount = 0;
        }
        // The string resource is a format template that receives remainingCount as its argument.
        String tips = String.format(mContext.getResources()
                .getString(mContext.getResources()
                        .getIdentifier("zeus_cash_out_apply_count_tips", "string", mContext.getPackageName())), remainingCount);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
        // The highlight covers the first place the number's digits appear in the formatted text.
        // For remainingCount 2 it colors one character starting at that index; if the digits are
        // not found, the text is shown uncolored.
        int index = tips.indexOf(String.valueOf(remainingCount));
        if (index >= 0) {
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take the color and
            // text inserted at its end not take it. The builder is not edited afterwards, so only
            // the digit range ends up colored.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FAA776")), index, index + String.valueOf(remainingCount)
                    .length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // countTipsView is found only at the end of onCreate, so an earlier call would still
        // update the count and the button but not the text.
        if (countTipsView != null) {
            countTipsView.setText(spannableString);
        }
        // Needed here as well as in selectItem because the count is the second input to the button
        // state. onCreate relies on this call for the button's final enabled state.
        refreshApplyButton();
    }

    /**
     * Every layout, view id, drawable and string in this method is resolved by name through
     * getIdentifier against the context's package, so renaming a resource means changing the
     * matching string here too.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and attachToRoot false, then set as the dialog's content.
        // The root is cast to LinearLayout, so the layout's root element must be one.
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(mContext.getResources()
                        .getIdentifier("zeus_dialog_cash_apply", "layout", mContext.getPackageName()), null, false);
        setContentView(dialogView);

        ImageView backView = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_back", "id", mContext.getPackageName()));
        // The back, help and tips views each get their own listener, constructed with this dialog.
        backView.setOnClickListener(new BackClickListener(this));

        ImageView helpView = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_help", "id", mContext.getPackageName()));
        helpView.setOnClickListener(new HelpClickListener(this));

        TextView amountView = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_amount", "id", mContext.getPackageName()));
        // Formats with two decimals, so amount 12345 shows "¥ 123.45" and 5 shows "¥ 0.05". The
        // float division keeps the fraction that integer division would drop.
        amountView.setText("¥ " + new DecimalFormat("0.00").format((float) amount / 100));

        View tipsView = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_tips", "id", mContext.getPackageName()));
        tipsView.setOnClickListener(new TipsClickListener(this));

        // Each slot is looked up, given the unselected background, tagged with its index and wired
        // to the shared itemClickListener. All nine must exist in the layout, because selectItem
        // touches every one of them.
        this.typeGroup1 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_group_1", "id", mContext.getPackageName()));
        this.typeView0 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_0", "id", mContext.getPackageName()));
        typeView0.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        // The Integer tag equals the list index this slot displays, which is the same number
        // selectItem takes.
        typeView0.setTag(0);
        typeView0.setOnClickListener(itemClickListener);

        this.typeView1 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_1", "id", mContext.getPackageName()));
        typeView1.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView1.setTag(1);
        typeView1.setOnClickListener(itemClickListener);

        this.typeView2 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_2", "id", mContext.getPackageName()));
        typeView2.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView2.setTag(2);
        typeView2.setOnClickListener(itemClickListener);

        this.typeGroup2 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_group_2", "id", mContext.getPackageName()));
        this.typeView3 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_3", "id", mContext.getPackageName()));
        typeView3.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView3.setTag(3);
        typeView3.setOnClickListener(itemClickListener);

        this.typeView4 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_4", "id", mContext.getPackageName()));
        typeView4.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView4.setTag(4);
        typeView4.setOnClickListener(itemClickListener);

        this.typeView5 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_5", "id", mContext.getPackageName()));
        typeView5.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView5.setTag(5);
        typeView5.setOnClickListener(itemClickListener);

        this.typeGroup3 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_group_3", "id", mContext.getPackageName()));
        this.typeView6 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_6", "id", mContext.getPackageName()));
        typeView6.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView6.setTag(6);
        typeView6.setOnClickListener(itemClickListener);

        this.typeView7 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_7", "id", mContext.getPackageName()));
        typeView7.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView7.setTag(7);
        typeView7.setOnClickListener(itemClickListener);

        this.typeView8 = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_type_8", "id", mContext.getPackageName()));
        typeView8.setBackgroundResource(mContext.getResources()
                .getIdentifier("zeus_ic_cash_apply_item_disable_bg", "drawable", mContext.getPackageName()));
        typeView8.setTag(8);
        typeView8.setOnClickListener(itemClickListener);

        // Must run after all nine slots are assigned, since it may call selectItem. At this point
        // applyButton is still null and remainingCount is still 0.
        refreshItems();

        agreementIcon = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_agreement_state", "id", mContext.getPackageName()));

        // Shows the agreement state that was read from the cache when the dialog was constructed.
        updateAgreementIcon();

        TextView agreement = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_agreement", "id", mContext.getPackageName()));
        // The click listener goes on the agreement text view, not on the icon view.
        agreement.setOnClickListener(new AgreementClickListener(this));

        applyButton = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_btn", "id", mContext.getPackageName()));
        // First call made while the button exists, so it applies the preselection. remainingCount
        // is still 0 here, so the button stays disabled until refreshCountTips runs below.
        refreshApplyButton();
        applyButton.setOnClickListener(new ApplyClickListener(this));

        countTipsView = dialogView.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_cash_apply_count_tips", "id", mContext.getPackageName()));
        // Computes the real attempt count and, through refreshApplyButton, enables the button when
        // an item was preselected and attempts remain.
        refreshCountTips();
    }

    /**
     * Receives the result of a cash-out request for the item given through setItem. Both paths
     * dismiss the loading dialog, and the item is used only for the tracker reports.
     */
    class CashOutListener implements OnCashOutListener {
        private CashOutItemInfo item;

        /**
         * Private, but the enclosing dialog can still call it, as the constructor does.
         */
        private CashOutListener() {}

        /**
         * Must be called before the result arrives; the item set here is the one reported by
         * whichever callback fires next.
         */
        public void setItem(CashOutItemInfo item) {
            this.item = item;
        }

        @Override
        public void onFailed(int code, String msg, CashOutInfo info) {
            LogUtils.d(TAG, "[apply cash out failed] code=" + code + ",msg=" + msg + ",info=" + info);
            if (item != null) {
                // Reports the failure with the order id taken from the returned info. Without an
                // item no report is sent, but the loading dialog is still dismissed and the toast
                // is still shown.
                CashOutTracker.reportFailed(mContext, code, msg, item, info.getOrderId());
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Shows the message passed to onFailed unchanged; the dialog stays open so another
            // item or attempt can be chosen.
            ToastUtils.showToast(msg);
        }

        @Override
        public void onSuccess(CashOutInfo result) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Dismisses and then cancels this dialog before notifying finishCallback, so the
            // callback runs with the dialog already closed.
            CashOutApplyDialog.this.dismiss();
            CashOutApplyDialog.this.cancel();
            if (finishCallback != null) {
                finishCallback.onFinish();
            }
            if (item != null) {
                // The success report carries the order id from the result and is skipped when no
                // item was set.
                CashOutTracker.reportSuccess(mContext, item, result.getOrderId());
            }

            // A fixed success message is shown last, after the callback and the report.
            ToastUtils.showToast("提现成功");
        }
    }
}
