/*
 * Tests AresAdSdk on the UC ad channel against a stub NGASDK. setUp initialises the SDK and
 * records each ad callback as "TYPE CALLBACK" in events. It then inits ads with splashListener,
 * whose outcomes go to splash. Tests show ads, advance the main-looper clock so timed play, reward
 * and reload steps run, and act on the showing ad through NGASDK.showing(). NGASDK.setFailure
 * makes stub loads fail until reset. Banner windows are read through the window manager shadow and
 * analytics through PluginCalls.
 */
package com.zeus.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.properties.NGAVideoController;

import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.WorkThread;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;
import com.zeus.sdk.ad.module.NativeAdData;
import com.zeus.sdk.ad.module.NativeIconAdData;
import com.zeus.stub.analytics.PluginCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AresAdSdkTest {

    /**
     * Reset at the end of setUp, so each test sees only callbacks caused after init.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Not cleared in setUp, so the splash shown by init is still visible to the splash test.
     */
    private final List<String> splash = new ArrayList<>();
    /**
     * The singleton carries state across tests; setUp re-inits it and replaces its callback
     * listener each time.
     */
    private final AresAdSdk ads = AresAdSdk.getInstance();
    private Activity activity;

    private final ISplashAdListener splashListener = new ISplashAdListener() {
        @Override
        public void onAdShow(AdChannel channel) {
            splash.add("show " + channel);
        }

        @Override
        public void onAdClick() {
            splash.add("click");
        }

        @Override
        public void onAdClose() {
            splash.add("close");
        }

        @Override
        public void onAdFailed(String msg) {
            splash.add("failed " + msg);
        }
    };

    @Before
    public void setUp() {
        ZeusSDK.getInstance().init(RuntimeEnvironment.getApplication());
        // Failure mode is static stub state; clearing it keeps one test's failure from breaking
        // the next.
        NGASDK.setFailure(null);
        ads.setAdCallbackListener(new IAdCallbackListener() {
            @Override
            public void onAdCallback(AdType adType, AdCallbackType callbackType, String eventType) {
                events.add(adType + " " + callbackType);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init also shows the splash ad; idling lets it start.
        ads.init(activity, splashListener);
        idle();
        events.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper clock, running delayed tasks that fall due, whereas idle runs only
     * tasks already due.
     */
    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private List<View> windowViews() {
        WindowManager wm = activity.getWindowManager();
        // Banner containers are added to the activity's window manager, and the newest one is last
        // in this list.
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    @Test
    public void bannerAttachesVisibleContainerAndCloseRemovesIt() {
        ads.showBannerAd(activity, Gravity.BOTTOM, "level");
        idle();
        // A banner reports request, ready and show in that order within one idle.
        assertEquals(Arrays.asList("BANNER REQUEST_AD", "BANNER READY_AD", "BANNER SHOW_AD"), events);
        List<View> views = windowViews();
        ViewGroup container = (ViewGroup) views.get(views.size() - 1);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // The gravity passed to showBannerAd ends up in the window layout params.
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) container.getLayoutParams()).gravity);

        // Closing removes the container at once, without idling.
        ads.closeAd(AdType.BANNER);
        assertFalse(windowViews().contains(container));
    }

    @Test
    public void rewardVideoRewardsAtItsEndAndFailsWhenClosedBefore() {
        ads.showRewardAd(activity, "revive");
        idle();
        assertEquals(Arrays.asList("VIDEO SHOW_AD"), events);
        // PLAY_MILLIS plus 600 ms lets the stub video finish and the delayed reward and close run.
        idleFor(NGAVideoController.PLAY_MILLIS + 600);
        // The splash from setUp can time out while the clock advances; its close is dropped so
        // only video events remain.
        events.remove("SPLASH CLOSE_AD");
        assertEquals(Arrays.asList("VIDEO SHOW_AD", "VIDEO PLAY_FINISH", "VIDEO ON_REWARD", "VIDEO CLOSE_AD"), events);

        // Lets anything delayed after the first video run before the list is cleared.
        idleFor(2000);
        events.clear();
        ads.showRewardAd(activity, "revive");
        idle();
        // Closing the video before it ends reports close and then a failed reward.
        NGASDK.showing().close();
        idleFor(600);
        assertEquals(Arrays.asList("VIDEO SHOW_AD", "VIDEO CLOSE_AD", "VIDEO ON_REWARD_FAILED"), events);
    }

    @Test
    public void rewardInterstitialRewardsAClickOnlyThenReloadsCached() {
        // With the reward flag true, a reward comes only when the ad is clicked before it is
        // closed.
        ads.showInterstitialAd(activity, "bonus", true);
        idle();
        NGASDK.showing().click();
        NGASDK.showing().close();
        idleFor(600);
        assertEquals(Arrays.asList("INTERSTITIAL SHOW_AD", "INTERSTITIAL CLICK_AD", "INTERSTITIAL ON_REWARD",
                "INTERSTITIAL CLOSE_AD"), events);

        events.clear();
        // About a second after closing, an interstitial is requested and cached, but none is
        // shown.
        idleFor(1000);
        assertEquals(Arrays.asList("INTERSTITIAL REQUEST_AD", "INTERSTITIAL READY_AD"), events);
        assertEquals(null, NGASDK.showing());

        events.clear();
        ads.showInterstitialAd(activity, "bonus", true);
        idle();
        NGASDK.showing().close();
        idleFor(600);
        assertEquals(Arrays.asList("INTERSTITIAL SHOW_AD", "INTERSTITIAL CLOSE_AD", "INTERSTITIAL ON_REWARD_FAILED"), events);
    }

    @Test
    public void anInterstitialAskedForWhileACachedLoadWaitsIsShownWhenReady() {
        // Emptying both caches and then calling hasRewardAd starts loads; an interstitial asked
        // for during the load must still show once ready.
        ads.closeAd(AdType.INTERSTITIAL);
        ads.closeAd(AdType.VIDEO);
        ads.hasRewardAd(activity, "bonus");
        ads.showInterstitialAd(activity, "bonus", false);
        idle();
        assertTrue(events.contains("INTERSTITIAL SHOW_AD"));
    }

    @Test
    public void aNativeAdHiddenThenDestroyedLoadsNoMore() {
        UCNativeAd nativeAd = new UCNativeAd(activity, "app", "pos");
        // Hiding reports the one close, and destroying must cancel any pending reload, so 2 s
        // later no request events appear.
        nativeAd.onNativeAdShow(null);
        nativeAd.hideNativeAd();
        nativeAd.destroyAd();
        idleFor(2000);
        assertEquals(Arrays.asList("NATIVE CLOSE_AD"), events);
    }

    @Test
    public void aSelfRenderedNativeAdPolledWhileShownStillGetsItsCloseButton() {
        UCNativeAd nativeAd = new UCNativeAd(activity, ParamsUtils.getString("uc_ad_app_id"), ParamsUtils.getString("uc_ad_native_pos_id"));
        FrameLayout container = new FrameLayout(activity);
        // Once shown, hasNativeAd polled during display returns false, yet after 2 s the close
        // button in the shown view must be visible.
        nativeAd.show(container, null, 0, 0);
        idle();
        View shown = container.getChildAt(0);
        assertFalse(nativeAd.hasNativeAd(activity));
        idleFor(2000);
        assertEquals(View.VISIBLE, shown.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_close", "id", activity.getPackageName())).getVisibility());
    }

    @Test
    public void hasRewardAdPrefersVideoThenInterstitialElseLoads() {
        // hasRewardAd returns the cached type, video first.
        assertEquals(AdType.VIDEO, ads.hasRewardAd(activity, "revive"));
        ads.closeAd(AdType.VIDEO);
        // With loads failing, the cached interstitial is still offered once the video is closed.
        NGASDK.setFailure("no fill");
        assertEquals(AdType.INTERSTITIAL, ads.hasRewardAd(activity, "revive"));
        idle();
        ads.closeAd(AdType.INTERSTITIAL);
        events.clear();
        // With both caches empty, NONE is returned and both types are requested and fail.
        assertEquals(AdType.NONE, ads.hasRewardAd(activity, "revive"));
        idle();
        assertTrue(events.containsAll(Arrays.asList("VIDEO REQUEST_AD", "VIDEO ERROR_AD",
                "INTERSTITIAL REQUEST_AD", "INTERSTITIAL ERROR_AD")));

        NGASDK.setFailure(null);
        // After failures clear, one call reloads and the next finds a video.
        ads.hasRewardAd(activity, "revive");
        idle();
        assertEquals(AdType.VIDEO, ads.hasRewardAd(activity, "revive"));
    }

    @Test
    public void nativeAdGivesDataAndIconAdReportsThroughIt() {
        final List<NativeAdData> shown = new ArrayList<>();
        ads.showNativeAd(activity, "main", new INativeAdListener() {
            @Override
            public void onAdShow(NativeAdData data) {
                shown.add(data);
            }

            @Override
            public void onAdError(int code, String msg) {
            }
        });
        // The native data is delivered synchronously, without idling.
        assertEquals(1, shown.size());
        assertEquals("UC ad uc_native_1", shown.get(0).getAdTitle());
        assertTrue(shown.get(0).getAdIconUrl().endsWith("uc_native_1/icon.png"));

        final List<Object> icons = new ArrayList<>();
        INativeIconAdListener iconListener = new INativeIconAdListener() {
            @Override
            public void onAdShow(NativeIconAdData data) {
                icons.add(data);
            }

            @Override
            public void onAdError(int code, String msg) {
                icons.add(msg);
            }
        };
        ads.loadCustomNativeIconAd(activity, "homeIcon", iconListener);
        // The icon ad is delivered synchronously and reuses the native ad's icon URL.
        NativeIconAdData icon = (NativeIconAdData) icons.get(0);
        assertEquals(shown.get(0).getAdIconUrl(), icon.getAdIconUrl());
        // The icon's show and click are reported as NATIVE events.
        icon.onNativeIconAdShow();
        icon.onNativeIconAdClick();
        assertEquals(Arrays.asList("NATIVE SHOW_AD", "NATIVE CLICK_AD"), events);

        // After closing with loads failing, the load error message reaches the icon listener as
        // its second entry.
        NGASDK.setFailure("no fill");
        ads.closeAd(AdType.NATIVE);
        ads.loadCustomNativeIconAd(activity, "homeIcon", iconListener);
        idle();
        assertEquals("no fill", icons.get(1));
    }

    @Test
    public void splashShowsInItsContainerAtStartThenClosesAndSdkFailureFails() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The splash from setUp sits in one wrapper inside the content view.
        assertEquals(Arrays.asList("show UC_AD"), splash);
        assertEquals(1, content.getChildCount());
        assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());
        // After SPLASH_MILLIS it reports close and the wrapper is removed from the content view.
        idleFor(NGASDK.SPLASH_MILLIS);
        assertEquals(Arrays.asList("show UC_AD", "close"), splash);
        assertEquals(0, content.getChildCount());

        splash.clear();
        events.clear();
        // An SDK failure at init is reported both to the splash listener and as SPLASH ERROR_AD.
        NGASDK.setFailure("init refused");
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ads.init(next, splashListener);
        idle();
        assertEquals(Arrays.asList("failed init refused"), splash);
        assertEquals(Arrays.asList("SPLASH ERROR_AD"), events);
    }

    @Test
    public void activityEventsReachAdLifecyclesAndDestroyClosesEveryAd() {
        final List<String> seen = new ArrayList<>();
        IActivityLifecycle lifecycle = new IActivityLifecycle() {
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("result");
            }

            public void onConfigurationChanged(Configuration config) {
            }

            public void onCreate() {
                seen.add("create");
            }

            public void onDestroy() {
                seen.add("destroy");
            }

            public void onNewIntent(Intent intent) {
            }

            public void onPause() {
                seen.add("pause");
            }

            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                seen.add("permission");
            }

            public void onRestart() {
            }

            public void onResume() {
                seen.add("resume");
            }

            public void onStart() {
            }

            public void onStop() {
            }
        };
        // lifecycles is shared state, so the finally block removes this listener before other
        // tests run.
        ads.mCallbackHelper.lifecycles.add(lifecycle);
        try {
            ads.showBannerAd(activity, Gravity.TOP, "level");
            idle();
            View banner = windowViews().get(windowViews().size() - 1);
            ActivityLifecycleManager manager = ActivityLifecycleManager.getInstance();
            // Manager events are forwarded to each registered ad lifecycle in the order called,
            // and destroy also removes the banner window.
            manager.onCreate(activity);
            manager.onResume();
            manager.onRequestPermissionsResult(1, new String[0], new int[0]);
            manager.onActivityResult(1, 0, null);
            manager.onPause();
            manager.onDestroy();
            assertEquals(Arrays.asList("create", "resume", "permission", "result", "pause", "destroy"), seen);
            assertFalse(windowViews().contains(banner));
        } finally {
            ads.mCallbackHelper.lifecycles.remove(lifecycle);
        }
    }

    @Test
    public void everyAdShowAndClickReachesAnalyticsAsAnAdEvent() throws Exception {
        // Waits for pending analytics work from setUp before clearing, so stray calls do not
        // appear in this test's results.
        WorkThread.await();
        PluginCalls.clear();
        ads.showBannerAd(activity, Gravity.BOTTOM, "level");
        idle();
        NGASDK.showing().click();
        ads.showInterstitialAd(activity, "bonus", true);
        idle();
        NGASDK.showing().click();
        // Show and click each reach the reyun plugin with channel uc and the ad position id.
        assertEquals(Arrays.asList("reyun.onAdShow[uc, uc_banner_1]", "reyun.onAdClick[uc, uc_banner_1]",
                "reyun.onAdShow[uc, uc_interstitial_1]", "reyun.onAdClick[uc, uc_interstitial_1]"), PluginCalls.find("reyun.onAd"));

        WorkThread.await();
        List<String> shown = new ArrayList<>();
        // Only ad_show events are kept; a banner is logged with its scene, and an interstitial
        // with the reward flag is typed rewardInterstitial.
        for (Map<String, String> event : PluginCalls.aliyunEvents("yunbu_ad_event")) {
            if ("ad_show".equals(event.get("event_name"))) {
                shown.add(event.get("ad_plat") + " " + event.get("ad_type") + " " + event.get("ad_scene"));
            }
        }
        assertEquals(Arrays.asList("uc banner level", "uc rewardInterstitial bonus"), shown);
    }
}
