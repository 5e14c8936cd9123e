/*
 * Drives the ActivityLifecycleManager singleton with recording listeners that append "name.event"
 * strings to a shared list. It checks dispatch order, duplicate adds, removal during dispatch,
 * back-press short-circuiting, and how onDestroy clears both the listeners and the router's
 * activity. Because the manager is a singleton, each test ends with onDestroy so that its
 * listeners do not reach later tests.
 */
package com.zeus.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.event.ActivityEventRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleManagerTest {

    private final List<String> events = new ArrayList<>();

    /**
     * Records each callback it receives; takesBack is what onBackPressed returns, which decides
     * whether later listeners are asked.
     */
    private ActivityLifecycleAdapter recorder(final String name, final boolean takesBack) {
        return new ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity) {
                events.add(name + ".create");
            }

            @Override
            public void onResume() {
                events.add(name + ".resume");
            }

            @Override
            public boolean onBackPressed() {
                events.add(name + ".back");
                return takesBack;
            }

            @Override
            public void onDestroy() {
                events.add(name + ".destroy");
            }
        };
    }

    @Test
    public void eventsReachRouterAndListenersInOrderAndDestroyClears() {
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ActivityLifecycleAdapter first = recorder("a", false);
        manager.addActivityLifecycleListener(first);
        // The same listener is added twice, but the expected events show "a" only once per
        // callback, so a duplicate add is ignored.
        manager.addActivityLifecycleListener(first);
        manager.addActivityLifecycleListener(recorder("b", false));

        manager.onCreate(activity);
        manager.onResume();
        // onCreate followed by onResume leaves the router holding the created activity.
        assertSame(activity, ActivityEventRouter.getInstance().getActivity());
        // Neither listener takes the back press, so both are asked and the result is false.
        assertFalse(manager.onBackPressed());
        manager.onDestroy();
        // This resume after destroy records nothing, which shows that onDestroy removed the
        // listeners.
        manager.onResume();

        assertEquals("[a.create, b.create, a.resume, b.resume, a.back, b.back, a.destroy, b.destroy]",
                events.toString());
        assertEquals(null, ActivityEventRouter.getInstance().getActivity());
    }

    @Test
    public void aListenerLeavingDuringAnEventLetsTheOthersGetIt() {
        final ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        manager.addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                // The listener removes itself while onResume is being dispatched; "b" still gets
                // both resumes, and the removed listener gets no second call.
                manager.removeActivityLifecycleListener(this);
            }
        });
        manager.addActivityLifecycleListener(recorder("b", false));

        manager.onResume();
        manager.onResume();
        assertEquals("[b.resume, b.resume]", events.toString());
        manager.onDestroy();
    }

    @Test
    public void backPressStopsAtTheFirstListenerThatTakesIt() {
        ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
        manager.addActivityLifecycleListener(recorder("a", true));
        manager.addActivityLifecycleListener(recorder("b", false));

        // The first listener returns true, so "b" is never asked.
        assertTrue(manager.onBackPressed());
        assertEquals("[a.back]", events.toString());
        manager.onDestroy();
    }
}
