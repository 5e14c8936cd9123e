/*
 * Acts as the static hub of the cash-out flow. The presenter calls reportStart before it sends an
 * application. reportSuccess and reportFailed first prepend a record line in the cache and then
 * tell every registered listener. Listeners sit in a copy-on-write list, so adding one while a
 * report is being made does not disturb the loop.
 */
package com.zeus.core.module.cashout;

import android.content.Context;

import com.zeus.core.cache.ZeusCache;
import com.zeus.pay.api.OnCashOutStateListener;
import com.zeus.pay.api.entity.CashOutItemInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports each cash-out application's start and result to the listeners added through
 * ZeusPlatform.addOnCashOutStateListener, and keeps a record line per result.
 */
public final class CashOutTracker {

    private static final String CACHE_RECORDS = "core_cash_out_records";

    private static final List<OnCashOutStateListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Told when the apply dialog has closed after a successful application.
     */
    public interface CashOutCallback {
        void onFinish();
    }

    public static void addOnCashOutStateListener(OnCashOutStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The context is not used; listeners are told synchronously on the calling thread, in the
     * order they were added.
     */
    public static void reportStart(Context context, CashOutItemInfo item, String orderId) {
        for (OnCashOutStateListener listener : listeners) {
            listener.onCashOutRequestStart(item, orderId);
        }
    }

    public static void reportSuccess(Context context, CashOutItemInfo item, String orderId) {
        addRecord(item, "成功", orderId);
        for (OnCashOutStateListener listener : listeners) {
            listener.onCashOutSuccess(item, orderId);
        }
    }

    public static void reportFailed(Context context, int code, String msg, CashOutItemInfo item, String orderId) {
        // The failure record puts the server's message after the result word, so a null msg is
        // written as the text "null".
        addRecord(item, "失败 " + msg, orderId);
        for (OnCashOutStateListener listener : listeners) {
            listener.onCashOutFailed(code, msg, item, orderId);
        }
    }

    /**
     * One line per application result, newest first; null when there is none.
     */
    public static String getRecords() {
        return ZeusCache.getInstance().getString(CACHE_RECORDS);
    }

    private static void addRecord(CashOutItemInfo item, String result, String orderId) {
        // Cash is in hundredths of a yuan: a cash of 150 is written as 1.50 in the line.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()) + "  "
                + String.format(Locale.US, "%.2f", item.getCash() / 100f) + "元  " + result + "  " + orderId;
        String records = getRecords();
        // The whole history is one growing string; each new line goes in front, so the newest line
        // comes first.
        ZeusCache.getInstance().saveString(CACHE_RECORDS, records == null ? line : line + "\n" + records);
    }
}
