/*
 * Checks, on the main looper's clock, which entries c.LOADS gains after b.a is called with the
 * context and 1000 and then given c1, c2, d1 and d2. All four are expected once after 1 s and none
 * in the next 5 s. After d2 is passed to u's a, the other three are expected once in each of the
 * next two spans, of 60 s and then 61 s.
 */
package com.mintegral.msdk.e;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.b.u;
import com.mintegral.msdk.reward.a.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoopTimerTest {

    /**
     * Advances the main looper's clock by millis and runs whatever falls due on the way.
     */
    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void loadsEachDueUnitOncePerRoundAndGoesOnAfterADrop() {
        Context context = RuntimeEnvironment.getApplication();
        c.LOADS.clear();
        b.a(context, 1000);
        b.a().a("c1");
        b.a().a("c2");
        b.a().b("d1");
        b.a().b("d2");

        idleFor(1000);
        // The entries given to the second method are expected with "/offer" appended, in the order
        // they were given.
        assertEquals(Arrays.asList("c1", "c2", "d1/offer", "d2/offer"), c.LOADS);
        c.LOADS.clear();
        idleFor(5000);
        assertEquals(0, c.LOADS.size());

        // The vendor drops the last unit of the 287 list; it is not loaded again, the others are.
        u.a(i.a(context)).a("d2");
        idleFor(60000);
        assertEquals(Arrays.asList("c1", "c2", "d1/offer"), c.LOADS);
        c.LOADS.clear();
        idleFor(61000);
        assertEquals(Arrays.asList("c1", "c2", "d1/offer"), c.LOADS);
    }
}
