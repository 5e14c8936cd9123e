/*
 * Opens the cash-out dialog through ZeusPlatform.showCashOutUI and checks its balance text, tier
 * buttons, selection colors, remaining-count text and apply flow against the server stub. Views
 * are found by resource name, and selection is read from each view's GradientDrawable color. A
 * cash-out state listener records start, success and failure as strings.
 * PayServerData.setCashOutAllowed switches the stub's answer and is reset in tearDown.
 */
package com.zeus.core.cashout.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.pay.api.OnCashOutStateListener;
import com.zeus.pay.api.entity.CashOutItemInfo;
import com.zeus.stub.PayServerData;
import com.zeus.stub.ZeusServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashOutApplyDialogTest {

    /**
     * Background colors of a selected and an unselected tier.
     */
    private static final int SELECTED = Color.parseColor("#FFE0CC");
    private static final int UNSELECTED = Color.parseColor("#EDEDED");

    private final List<String> events = new ArrayList<>();
    private ZeusServerStub server;
    private CashOutApplyDialog dialog;

    @Before
    public void setUp() throws Exception {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        // A live activity is registered with the lifecycle manager before any dialog is shown.
        ActivityLifecycleManager.getInstance().onCreate(Robolectric.setupActivity(Activity.class));
        ZeusPlatform.getInstance().addOnCashOutStateListener(new OnCashOutStateListener() {
            @Override
            public void onCashOutRequestStart(CashOutItemInfo item, String orderId) {
                events.add("start:" + item.getCash());
            }

            @Override
            public void onCashOutSuccess(CashOutItemInfo item, String orderId) {
                // Records only whether the order id is non-empty, so assertions do not depend on
                // its value.
                events.add("success:" + item.getCash() + ":" + !orderId.isEmpty());
            }

            @Override
            public void onCashOutFailed(int code, String msg, CashOutItemInfo item, String orderId) {
                events.add("failed:" + code + ":" + item.getCash() + ":" + !orderId.isEmpty());
            }
        });
    }

    @After
    public void tearDown() {
        PayServerData.setCashOutAllowed(false);
    }

    private void show(int amount) {
        // The items are given out of order, and the test expects type_0 to type_2 to show 50,
        // 10000 and 20000 as "0.5 元", "100.0 元" and "200.0 元". The third argument false marks the
        // tier that is shown disabled.
        show(amount, new ArrayList<>(Arrays.asList(
                new CashOutItemInfo(3, 20000, false), new CashOutItemInfo(1, 50, true), new CashOutItemInfo(2, 10000, true))));
    }

    private void show(int amount, ArrayList<CashOutItemInfo> items) {
        ZeusPlatform.getInstance().showCashOutUI(amount, items);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is taken as the latest dialog shown, so the loading dialog opened during
        // apply must not be read through this field.
        dialog = (CashOutApplyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private View view(String name) {
        // Ids are looked up by name under the "zeus_dialog_cash_apply_" prefix, so renaming a
        // layout id breaks the lookup.
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier("zeus_dialog_cash_apply_" + name, "id", dialog.getContext().getPackageName()));
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private int background(String name) {
        return ((GradientDrawable) view(name).getBackground()).getColor().getDefaultColor();
    }

    /** Applies and runs the main thread until the server's answer has reached the listeners. */
    private String apply() throws InterruptedException {
        view("btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the start event, waits up to 250 × 20 ms = 5 s for the success or failure event.
        // If apply recorded nothing, the size is 0 and the loop exits at once.
        for (int i = 0; i < 250 && events.size() == 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String result = events.toString();
        events.clear();
        return result;
    }

    @Test
    public void showsBalanceTiersAndCountAndAppliesOnlyWithTheAgreement() throws Exception {
        show(10000);
        // A balance of 10000 is shown as "¥ 100.00", that is 10000 / 100 with two decimals.
        assertEquals("¥ 100.00", text("amount"));
        assertEquals("0.5 元", text("type_0"));
        assertEquals("100.0 元", text("type_1"));
        assertEquals("200.0 元", text("type_2"));
        // The unavailable 20000 tier is disabled with grey text, and type_group_2 is hidden.
        assertFalse(view("type_2").isEnabled());
        assertEquals(Color.parseColor("#DAD9DA"), ((TextView) view("type_2")).getCurrentTextColor());
        assertEquals(View.GONE, view("type_group_2").getVisibility());
        assertEquals("今日剩余提现次数：5 次", text("count_tips"));
        // The first available tier is selected by default, and clicking another moves the
        // selection.
        assertEquals(SELECTED, background("type_0"));
        assertEquals(UNSELECTED, background("type_1"));
        view("type_1").performClick();
        assertEquals(UNSELECTED, background("type_0"));
        assertEquals(SELECTED, background("type_1"));

        int requests = server.requests("/zeus/cashout/apply").size();
        // Without the agreement ticked, apply records no event and sends no request.
        assertEquals("[]", apply());
        assertEquals(requests, server.requests("/zeus/cashout/apply").size());

        ImageView agreement = (ImageView) view("agreement_state");
        view("agreement").performClick();
        assertEquals(dialog.getContext().getResources().getIdentifier("zeus_ic_cash_check_button", "drawable",
                dialog.getContext().getPackageName()), shadowOf(agreement.getDrawable()).getCreatedFromResId());
        // When the server refuses the cash-out, failure 1301 follows the start event and the
        // dialog stays open. The loading dialog is closed and the remaining count drops from 5 to
        // 4.
        assertEquals("[start:10000, failed:1301:10000:true]", apply());
        assertTrue(dialog.isShowing());
        assertFalse("loading closed", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今日剩余提现次数：4 次", text("count_tips"));

        PayServerData.setCashOutAllowed(true);
        // A successful cash-out closes the dialog.
        assertEquals("[start:10000, success:10000:true]", apply());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nothingLooksSelectedWhenTheBalanceCoversNoTier() {
        // A balance of 10 is below the lowest tier of 50, so no tier looks selected and the button
        // is disabled.
        show(10);
        assertEquals(UNSELECTED, background("type_0"));
        assertEquals(UNSELECTED, background("type_1"));
        assertFalse(view("btn").isEnabled());

        // only the tenth tier, which is not shown, is available
        ArrayList<CashOutItemInfo> items = new ArrayList<>();
        // Tier i has cash i × 10, and only tier 10 is available. A balance of 1000 covers every
        // tier, yet the button stays disabled.
        for (int i = 1; i <= 10; i++) {
            items.add(new CashOutItemInfo(i, i * 10, i == 10));
        }
        show(1000, items);
        assertFalse(view("btn").isEnabled());
    }
}
