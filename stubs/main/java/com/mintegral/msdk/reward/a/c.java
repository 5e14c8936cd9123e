package com.mintegral.msdk.reward.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad vendor's (Mintegral) reward video loader: f() loads the unit's ad, records
 * the load time and the load (LOADS), and answers the listener on the main thread.
 */
public final class c {

    public static final List<String> LOADS = new ArrayList<>();

    private final Context mContext;
    private final String mUnitId;
    private boolean mIsOffer;
    private b mListener;

    public c(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void a(boolean isOffer) {
        mIsOffer = isOffer;
    }

    public void a(b listener) {
        mListener = listener;
    }

    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mUnitId)) {
                    if (mListener != null) {
                        mListener.a("no unit id");
                    }
                    return;
                }
                f.a(i.a(mContext)).b(mUnitId);
                LOADS.add(mUnitId + (mIsOffer ? "/offer" : ""));
                if (mListener != null) {
                    mListener.b();
                }
            }
        });
    }
}
