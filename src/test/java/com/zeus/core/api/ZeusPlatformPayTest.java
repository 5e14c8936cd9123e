/*
 * Checks paying and restoring orders through ZeusPlatform against a BillingService stub whose paid
 * flag and undelivered orders are static. The pay and query helpers call the platform, idle the
 * main looper so callbacks posted there run, then return the recorded results as a string and
 * clear the list. tearDown resets the paid flag for the next test.
 */
package com.zeus.core.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zeus.core.ZeusSDK;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.stub.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZeusPlatformPayTest {

    private final List<String> results = new ArrayList<>();

    /**
     * Records "paid:productId", "failed:errType" or "cancel", so each result can be compared as
     * one string.
     */
    private final OnPayListener payListener = new OnPayListener() {
        @Override
        public void onPaySuccess(PayOrderInfo payInfo) {
            results.add("paid:" + payInfo.getProductId());
        }

        @Override
        public void onPayFailed(int errType, String errMsg) {
            results.add("failed:" + errType);
        }

        @Override
        public void onPayCancel() {
            results.add("cancel");
        }
    };

    /**
     * Records "restored:productId" for each returned order, or "none:code" when the query fails.
     */
    private final OnQueryPayOrderListener queryListener = new OnQueryPayOrderListener() {
        @Override
        public void onQuerySuccess(List<PayOrderInfo> list) {
            for (PayOrderInfo order : list) {
                results.add("restored:" + order.getProductId());
            }
        }

        @Override
        public void onQueryFailed(int code, String msg) {
            results.add("none:" + code);
        }
    };

    @Before
    public void setUp() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        BillingService.setPaid(false);
    }

    private String pay(Activity activity, int price, String productId) {
        PayParams params = new PayParams();
        params.setPrice(price);
        params.setProductId(productId);
        params.setProductName("gems");
        ZeusPlatform.getInstance().pay(activity, params, payListener);
        // Callbacks are expected on the main looper, so it is idled before results are read.
        shadowOf(Looper.getMainLooper()).idle();
        String result = results.toString();
        results.clear();
        return result;
    }

    private String query() {
        ZeusPlatform.getInstance().queryPayOrderInfo(queryListener);
        shadowOf(Looper.getMainLooper()).idle();
        String result = results.toString();
        results.clear();
        return result;
    }

    @Test
    public void paidAndRestoredOrdersAddToThePayAmountAndEachOrderIsRestoredOnce() {
        BillingService.setPaid(true);
        assertEquals("[paid:7]", pay(Robolectric.setupActivity(Activity.class), 600, "7"));
        // An order already delivered through pay is not returned again by the query.
        assertEquals("[none:" + ZeusPlatform.CODE_NO_PAY_ORDER + "]", query());

        BillingService.addUndeliveredOrder(new BillingService.Order("o1", "3", 300));
        BillingService.addUndeliveredOrder(new BillingService.Order("o2", "4", 200));
        // Undelivered orders are restored in the order they were added.
        assertEquals("[restored:3, restored:4]", query());
        // The pay amount sums the paid and restored prices: 600 + 300 + 200 = 1100.
        assertEquals(1100, ZeusSDK.getInstance().getPayAmount());
        // Each restored order is delivered once, so a second query finds none.
        assertEquals("[none:" + ZeusPlatform.CODE_NO_PAY_ORDER + "]", query());
    }
}
