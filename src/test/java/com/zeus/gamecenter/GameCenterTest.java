/*
 * Runs the game center under Robolectric against a local HTTP server stub started on the
 * configured server_host, driving the SDK's work thread and the main looper by hand. The tests
 * cover the list requests and their cache, the portrait, landscape and more-games screens, and
 * downloading, installing and launching games. They also cover recommended games and the install
 * tracking that matches stored clicks against newly installed packages. setUp gives each test a
 * fresh game service and click tracking, and tearDown restores a successful answer code so a
 * failure one test sets cannot leak into the next. The helpers find views by resource name, poll
 * for conditions, register fake installs and filter the recorded analytics events.
 */
package com.zeus.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.WorkThread;
import com.zeus.core.api.downloader.ZeusDownloader;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.gamecenter.activity.CategoryMoreGameActivity;
import com.zeus.gamecenter.activity.GameServiceLandscapeActivity;
import com.zeus.gamecenter.activity.GameServicePortraitActivity;
import com.zeus.gamecenter.analytics.AdEventAnalytics;
import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;
import com.zeus.gamecenter.analytics.database.GameServiceDatabaseImpl;
import com.zeus.gamecenter.activity.fragment.TabFragment;
import com.zeus.gamecenter.adapter.GameServiceAdapter;
import com.zeus.gamecenter.adapter.MainViewPagerAdapter;
import com.zeus.gamecenter.cache.GlideCache;
import com.zeus.gamecenter.data.constant.Constants;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.data.recommend.LoadRecommendDataCallback;
import com.zeus.gamecenter.data.recommend.RecommendGame;
import com.zeus.gamecenter.data.recommend.RecommendRequest;
import com.zeus.gamecenter.data.request.AllGameRequest;
import com.zeus.gamecenter.data.request.BannerRequest;
import com.zeus.gamecenter.data.request.CategoryRequst;
import com.zeus.gamecenter.data.request.GameServiceRequestAllDataCallback;
import com.zeus.gamecenter.data.request.GameServiceRequestCallback;
import com.zeus.gamecenter.view.LoopViewPager;
import com.zeus.stub.GameCenterServerData;
import com.zeus.stub.ZeusServerStub;
import com.zeus.stub.analytics.PluginCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    private Application app;
    /**
     * Records the paths and queries the server received, read by the tests that count requests.
     */
    private ZeusServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK is initialised before the server starts, because the host comes from the SDK's
        // parameters.
        ZeusSDK.getInstance().init(app);
        server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        // Each test has a new application, as a new run of the game would: the game center's
        // plugin starts its click tracking on it, and the service keeps the new game activity.
        AdEventAnalytics.init(app);
        // sInstance is private, so reflection sets it to null, and the next getInstance call has
        // no earlier service to return.
        java.lang.reflect.Field service = ZeusGameService.class.getDeclaredField("sInstance");
        service.setAccessible(true);
        service.set(null, null);
        // Work posted during set-up is finished before the recorded plugin calls are cleared, so
        // set-up events never count in a test's assertions.
        awaitWork();
        PluginCalls.clear();
    }

    @After
    public void tearDown() {
        // The answer code is static server state; setting it back to 1 with ok stops a test that
        // sets a failure from breaking later ones.
        GameCenterServerData.answerCode(1, "ok");
    }

    /** Records each answer of a list request: its list, or the failure's code. */
    private static final class Answers extends ArrayList<Object> implements GameServiceRequestCallback, GameServiceRequestAllDataCallback {
        @Override
        public void onSuccess(List dataList) {
            // A success adds the list itself, so checks can tell it apart from an Integer failure
            // code.
            add(dataList);
        }

        @Override
        public void onFailed(int code, String msg) {
            // The code is boxed as an Integer, which is why failed answers print as bare numbers
            // such as [0, 0, 0].
            add(code);
        }
    }

    @Test
    public void aFailedListAnswerIsAskedForAgainNotReplayedFromTheCache() throws Exception {
        // With code 0 every list request fails and passes 0 to onFailed.
        GameCenterServerData.answerCode(0, "busy");
        final Answers answers = new Answers();
        // The same three requests run twice: once against the failing answer and once after the
        // code is set back to 1.
        Runnable ask = () -> {
            new AllGameRequest(Constants.GAME_INFO_ALL_URL, answers).doRequest();
            new BannerRequest(Constants.GAME_INFO_BANNER_URL, answers).doRequest();
            new CategoryRequst(Constants.GAME_INFO_CATGORY_URL, "CAS", answers).doRequest();
        };
        ask.run();
        // Each request answers once, so three answers mean the first round is over.
        settle(() -> answers.size() == 3);
        GameCenterServerData.answerCode(1, "ok");
        ask.run();
        settle(() -> answers.size() == 6);
        assertEquals("[0, 0, 0]", answers.subList(0, 3).toString());
        // Non-empty lists in the second round show that the failed answers were neither cached nor
        // replayed.
        for (Object answer : answers.subList(3, 6)) {
            assertTrue(String.valueOf(answer), answer instanceof List && !((List<?>) answer).isEmpty());
        }
    }

    @Test
    public void aCategoryCachedLongAgoIsAskedForAgainAfterAnotherIsFetched() throws Exception {
        // A CAS answer with an empty list goes into the cache directly, without any request.
        ZeusCache.getInstance().saveString(Constants.GAME_INFO_CATGORY_CACHE_KEY + "CAS", "{\"code\":1,\"data\":[]}");
        final Answers answers = new Answers();
        // A PUZ request runs first, so the CAS request follows another category's fetch.
        new CategoryRequst(Constants.GAME_INFO_CATGORY_URL, "PUZ", answers).doRequest();
        settle(() -> answers.size() == 1);
        new CategoryRequst(Constants.GAME_INFO_CATGORY_URL, "CAS", answers).doRequest();
        settle(() -> answers.size() == 2);
        // Five games show that CAS was asked of the server and not served as the cached empty
        // list.
        assertEquals(5, ((List<?>) answers.get(1)).size());
    }

    @Test
    public void anAnswerThatIsNotJsonFailsEachRequest() {
        Answers answers = new Answers();
        // Calling onSuccess directly skips the network; a body that is not JSON must reach
        // onFailed with -1 for each of the four request kinds.
        new RecommendRequest(Constants.GAME_INFO_RECOMMEND_URL, "main", answers).onSuccess("<html>busy</html>");
        new AllGameRequest(Constants.GAME_INFO_ALL_URL, answers).onSuccess("<html>busy</html>");
        new BannerRequest(Constants.GAME_INFO_BANNER_URL, answers).onSuccess("<html>busy</html>");
        new CategoryRequst(Constants.GAME_INFO_CATGORY_URL, "CAS", answers).onSuccess("<html>busy</html>");
        assertEquals("[-1, -1, -1, -1]", answers.toString());
    }

    @Test
    public void aClickWithNonePendingBeforeIsReportedWhenTheGameResumesAfterTheInstall() throws Exception {
        // A click on puzzlecat is stored while the game is not installed, and then the package
        // appears.
        AdEventAnalytics.insertAdEvent(AdEventAnalytics.createModel(game("gc_puzzlecat", "com.gamestub.puzzlecat"), false));
        install("com.gamestub.puzzlecat");
        // the re-checks on resume are counted per process; this test starts at none
        java.lang.reflect.Field checkTime = AdEventAnalytics.class.getDeclaredField("checkTime");
        // checkTime is private and static, so reflection sets it to 0 before the resume.
        checkTime.setAccessible(true);
        checkTime.set(null, 0);
        // The resume sets off the install check, and awaitWork lets it finish before the events
        // are read.
        ActivityLifecycleManager.getInstance().onResume();
        awaitWork();
        assertEquals(1, events("install_app").size());
    }

    @Test
    public void lookingAnIconUpInGlidesCacheLeavesNoFileOpen() {
        // Counts the process's open descriptors before the lookups; fifty lookups that each kept a
        // file open would go past the margin.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            GlideCache.getCacheFile("http://127.0.0.1/icon.png");
        }
        // With a margin of 25, a few descriptors opened elsewhere meanwhile do not fail the test,
        // while one leaked per call (50) would.
        assertTrue(new File("/proc/self/fd").list().length < open + 25);
    }

    /**
     * The type parameter lets callers assign the result to the view type they expect without
     * writing a cast.
     */
    private static <T extends View> T view(View root, String name) {
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    /** Runs the main thread's tasks until done holds (10 s at most), while the work thread, the server stand-in and Glide answer. */
    private static void settle(Callable<Boolean> done) throws Exception {
        // The looper is idled once before the first check and again after each 25 ms sleep, so
        // answers that other threads post to the main thread get run. 400 rounds of 25 ms make the
        // 10 s limit.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // done is checked once more, so a condition met during the last round still passes.
        assertTrue("not done in 10 s", done.call());
    }

    /** Waits until the SDK's work thread (requests, install checks) has run what was posted so far, then runs their answers. */
    private static void awaitWork() throws InterruptedException {
        WorkThread.await();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items of a list, 0 while it is missing or has no adapter yet. */
    private static int items(RecyclerView list) {
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView banner(View root, String name) {
        // The banner view is a wrapper whose first child is the RecyclerView holding the pages.
        return (RecyclerView) ((ViewGroup) view(root, name)).getChildAt(0);
    }

    /** The rows the first tab's list shows, 0 before it has any. */
    private static int gameRows(View root) {
        RecyclerView list = view(root, "gamecenter_rv_game_list");
        // Counts laid-out children rather than adapter items, so only rows actually shown count.
        return list == null ? 0 : list.getChildCount();
    }

    private static int tabs(View root) {
        return ((TabLayout) view(root, "gamecenter_tab_gametype")).getTabCount();
    }

    /** The casual tab, once the pager has made its view. */
    private static TabFragment casual(GameServicePortraitActivity activity) {
        // Returns the first TabFragment whose category argument is CAS and whose view exists; tabs
        // the pager has not created yet are skipped, and null means none is ready.
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabFragment && "CAS".equals(fragment.getArguments().getString("category"))
                    && fragment.getView() != null) {
                return (TabFragment) fragment;
            }
        }
        return null;
    }

    /** The game center's events of this name that reached the analytics (its Aliyun stand-in). */
    private static List<Map<String, String>> events(String name) {
        List<Map<String, String>> found = new ArrayList<>();
        // Only events logged under yunbu_recommend are searched, and they are kept by their
        // event_name field.
        for (Map<String, String> event : PluginCalls.aliyunEvents("yunbu_recommend")) {
            if (name.equals(event.get("event_name"))) {
                found.add(event);
            }
        }
        return found;
    }

    /** Opens the game center from the game's activity and starts the screen it asks for. */
    private <T extends Activity> T openGameCenter(boolean landscape, Class<T> screen) throws Exception {
        // A plain activity plays the host game, so the service is opened from a screen of its own.
        Activity game = Robolectric.setupActivity(Activity.class);
        // showGameCenter only starts an intent; Robolectric does not launch it, so the test reads
        // it from the shadow application and builds the screen itself.
        ZeusGameService.getInstance(game).showGameCenter(landscape);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The landscape flag decides the screen class, which is checked before the screen is built
        // from that same intent, so its extras reach the screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void install(String packageName) {
        // Registers the package, a MainActivity and a MAIN/LAUNCHER filter, so both package
        // lookups and a launch intent for the package resolve.
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void portraitScreenShowsTheBannerAndATabOfGamesPerCategory() throws Exception {
        // Installing blockfit gives the second row the label checked last, which differs from the
        // first row's label.
        install("com.gamestub.blockfit");
        GameServicePortraitActivity activity = openGameCenter(false, GameServicePortraitActivity.class);
        final View root = activity.getWindow().getDecorView();
        // Waits for both the banner pages and the first tab's rows, which come from separate
        // requests.
        settle(() -> items(banner(root, "gamecenter_vp_banner")) > 0 && gameRows(root) > 0);

        // The expected counts and texts are the ones the server stub serves: two banners and two
        // category tabs in this order.
        assertEquals(2, items(banner(root, "gamecenter_vp_banner")));
        TabLayout tabs = view(root, "gamecenter_tab_gametype");
        assertEquals(2, tabs.getTabCount());
        assertEquals("益智", tabs.getTabAt(0).getText());
        assertEquals("休闲", tabs.getTabAt(1).getText());

        RecyclerView list = view(root, "gamecenter_rv_game_list");
        // getChildCount counts laid-out rows, here both games of the first category.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("拼图猫", text(first, "gamecenter_tv_game_title"));
        assertEquals("把碎片拼回一只猫", text(first, "gamecenter_tv_game_description"));
        assertEquals(4.5f, ((RatingBar) view(first, "gamecenter_rb_game_rate")).getRating(), 0.01f);
        assertEquals("120万下载", text(first, "gamecenter_tv_game_download_count"));
        assertEquals("立即体验", text(first, "gamecenter_btn_install"));
        assertEquals("打开", text(list.getChildAt(1), "gamecenter_btn_install"));
    }

    @Test
    public void landscapeScreenShowsARowPerCategoryAndMoreOpensTheWholeCategory() throws Exception {
        GameServiceLandscapeActivity activity = openGameCenter(true, GameServiceLandscapeActivity.class);
        final View root = activity.getWindow().getDecorView();
        // Each category becomes one child of this layout, holding its name, a horizontal game list
        // and a more button.
        final ViewGroup rows = view(root, "gamecenter_ll_landscape_gametype");
        settle(() -> items(banner(root, "gamecenter_vp_landscape_banner")) > 0 && rows.getChildCount() > 0);

        assertEquals(2, items(banner(root, "gamecenter_vp_landscape_banner")));
        assertEquals(2, rows.getChildCount());
        assertEquals("益智", text(rows.getChildAt(0), "gamecenter_type_name"));
        assertEquals(2, ((RecyclerView) view(rows.getChildAt(0), "gamecenter_rv_item_type")).getAdapter().getItemCount());
        View casual = rows.getChildAt(1);
        assertEquals("休闲", text(casual, "gamecenter_type_name"));
        // The casual row holds 4 games while the more screen lists 5, so the landscape row shows
        // fewer than the whole category.
        assertEquals(4, ((RecyclerView) view(casual, "gamecenter_rv_item_type")).getAdapter().getItemCount());

        view(casual, "gamecenter_btn_to_more_game").performClick();
        // The more button starts an intent, and building the activity from it carries the category
        // across.
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoryMoreGameActivity.class.getName(), more.getComponent().getClassName());
        CategoryMoreGameActivity moreActivity = Robolectric.buildActivity(CategoryMoreGameActivity.class, more).setup().get();
        final View moreRoot = moreActivity.getWindow().getDecorView();
        settle(() -> items(view(moreRoot, "gamecenter_rv_more_game")) > 0);
        assertEquals("休闲", text(moreRoot, "gamecenter_tv_more_game_title"));
        assertEquals(5, items(view(moreRoot, "gamecenter_rv_more_game")));
    }

    @Test
    public void aGameNotInstalledDownloadsWithProgressThenInstallsAndAnInstalledOneLaunches() throws Exception {
        final View root = openGameCenter(false, GameServicePortraitActivity.class).getWindow().getDecorView();
        settle(() -> gameRows(root) > 0);
        View row = ((RecyclerView) view(root, "gamecenter_rv_game_list")).getChildAt(0);
        TextView button = view(row, "gamecenter_btn_install");
        final List<String> labels = new ArrayList<>();
        // Each change of the button's text is recorded, which gives the sequence of progress
        // labels during the download.
        button.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });

        button.performClick();
        // The wait ends only when the download is complete and the installer intent is queued;
        // peek leaves that intent for the check below.
        settle(() -> !events("download_complete").isEmpty() && shadowOf(app).peekNextStartedActivity() != null);
        // More than four labels must appear: the first is 0%, the third is already a percentage,
        // and the next-to-last is 100%, followed by the final label checked next.
        assertTrue(labels.toString(), labels.size() > 4);
        assertEquals("0%", labels.get(0));
        assertTrue(labels.toString(), labels.get(2).endsWith("%") && labels.get(labels.size() - 2).equals("100%"));
        assertEquals("安装", button.getText().toString());
        // The server logged the APK request, and its query names the package; the downloader knows
        // the same URL as finished.
        String apk = server.requests("/gamecenter/apk").get(0).query;
        assertEquals("package=com.gamestub.puzzlecat", apk);
        assertTrue(ZeusDownloader.isDownloadFinish("com.gamestub.puzzlecat", ParamsUtils.getString("server_host") + "/gamecenter/apk?" + apk));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Only clicks younger than 86400000 ms (24 × 3600 × 1000, one day) are queried, and the
        // row's click is stored with adType item.
        List<AdEventAnalyticsModel> clicks = new GameServiceDatabaseImpl(app).queryAllAvailableClick(86400000L);
        assertEquals(1, clicks.size());
        assertEquals("gc_puzzlecat", clicks.get(0).getAppKey());
        assertEquals("item", clicks.get(0).getAdType());
        // Each of the three events fires exactly once and carries the game's appkey and the
        // screen's class name.
        for (String event : new String[]{"gamecenter_click", "download_start", "download_complete"}) {
            assertEquals(event, 1, events(event).size());
            assertEquals("gc_puzzlecat", events(event).get(0).get("recommend_appkey"));
            assertEquals("GameServicePortraitActivity", events(event).get(0).get("activity"));
        }
        // isInstalled is the string false because the package was absent at click time.
        assertEquals("false", events("gamecenter_click").get(0).get("isInstalled"));

        // Once the package is installed, a tap on the row itself launches it instead of
        // downloading.
        install("com.gamestub.puzzlecat");
        row.performClick();
        assertEquals("com.gamestub.puzzlecat", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void recommendedGamesComeWithTheirIconsCachedAndReportShowAndClick() throws Exception {
        // Each answer appends its list, or null on failure, so results.size() counts answers.
        final List<List<RecommendGame>> results = new ArrayList<>();
        LoadRecommendDataCallback callback = new LoadRecommendDataCallback() {
            @Override
            public void onSuccess(List<RecommendGame> games) {
                results.add(games);
            }

            @Override
            public void onFaild(int code, String msg) {
                results.add(null);
            }
        };
        Activity game = Robolectric.setupActivity(Activity.class);
        ZeusGameService.getInstance(game).loadRecommendGameDatas("main", callback);
        settle(() -> results.size() == 1);
        RecommendGame main = results.get(0).get(0);
        assertEquals(1, results.get(0).size());
        assertEquals("拼图猫", main.getAppName());
        // getIconPath already names a file on disk when the callback runs, so icons are fetched
        // before the answer.
        assertTrue(new File(main.getIconPath()).isFile());
        // The server has no icon for one of the two gallery games: the other still comes.
        ZeusGameService.getInstance(game).loadRecommendGameDatas("gallery", callback);
        settle(() -> results.size() == 2);
        assertEquals(1, results.get(1).size());
        // Only tankwar remains, the gallery game whose icon was served.
        assertEquals("gc_tankwar", results.get(1).get(0).getAppkey());
        assertTrue(new File(results.get(1).get(0).getIconPath()).isFile());

        // onGameShow reports ads_show with the type given at load time, main.
        main.onGameShow();
        assertEquals("gc_puzzlecat", events("ads_show").get(0).get("recommend_appkey"));
        assertEquals("main", events("ads_show").get(0).get("recommendType"));
        // The game is not installed, so the click opens the market details page for its package
        // and stores a click row.
        main.onGameClick(game);
        assertEquals("false", events("ads_click").get(0).get("isInstalled"));
        assertEquals("market://details?id=com.gamestub.puzzlecat", shadowOf(app).getNextStartedActivity().getDataString());
        List<AdEventAnalyticsModel> clicks = new GameServiceDatabaseImpl(app).queryAllAvailableClick(86400000L);
        // The stored click takes adType from the load's type, main, and recommendType game_ui.
        assertEquals("main", clicks.get(0).getAdType());
        assertEquals("game_ui", clicks.get(0).getRecommendType());
    }

    private static AppFinalInfo game(String appKey, String packageName) {
        AppFinalInfo info = new AppFinalInfo();
        info.setAppKey(appKey);
        info.setPackageName(packageName);
        return info;
    }

    @Test
    public void aClickedGameThatGetsInstalledIsReportedOnceAndAClickADayOldIsNot() throws Exception {
        AdEventAnalyticsModel old = AdEventAnalytics.createModel(game("gc_tankwar", "com.gamestub.tankwar"), false);
        // 25 hours back is 25 × 3600 × 1000 = 90 000 000 ms, past the one-day window of 86 400 000
        // ms.
        old.setTimestamp(System.currentTimeMillis() - 25 * 3600 * 1000L);
        AdEventAnalytics.insertAdEvent(old);
        AdEventAnalytics.insertAdEvent(AdEventAnalytics.createModel(game("gc_puzzlecat", "com.gamestub.puzzlecat"), false));
        // The next start of the game finds the clicks still pending.
        AdEventAnalytics.checkInstall();
        awaitWork();
        // Neither package is installed yet, so no install is reported.
        assertTrue(events("install_app").isEmpty());

        install("com.gamestub.puzzlecat");
        install("com.gamestub.tankwar");
        // The portrait screen is built, then paused and resumed, so its resume runs the install
        // check against the two new packages.
        org.robolectric.android.controller.ActivityController<GameServicePortraitActivity> screen =
                Robolectric.buildActivity(GameServicePortraitActivity.class).setup();
        awaitWork();
        screen.pause().resume();
        awaitWork();
        // Only the recent puzzlecat click is reported, with adType item and recommendType
        // gamecenter.
        assertEquals(1, events("install_app").size());
        assertEquals("gc_puzzlecat", events("install_app").get(0).get("recommend_appkey"));
        assertEquals("item", events("install_app").get(0).get("adType"));
        assertEquals("gamecenter", events("install_app").get(0).get("recommendType"));
        // The reported click's row is gone, while the day-old tankwar row stays in the table and
        // is not marked installed.
        List<AdEventAnalyticsModel> rows = new GameServiceDatabaseImpl(app).queryAllAdEvent();
        assertEquals(1, rows.size());
        assertEquals("gc_tankwar", rows.get(0).getAppKey());
        assertFalse(rows.get(0).isInstall());
    }

    @Test
    public void theServerDownOrAnsweringAnErrorLeavesTheScreensWithoutLists() throws Exception {
        // With the server stopped every request fails to connect; the finally block restarts it
        // for the rest of the test and for later tests.
        ZeusServerStub.stop();
        try {
            final View root = openGameCenter(false, GameServicePortraitActivity.class).getWindow().getDecorView();
            // The wait ends once the failures have hidden both the banner and the tabs.
            settle(() -> view(root, "gamecenter_vp_banner").getVisibility() == View.GONE
                    && view(root, "gamecenter_tab_gametype").getVisibility() == View.GONE);
            assertEquals(View.GONE, view(root, "gamecenter_tab_gametype").getVisibility());
            assertEquals(View.GONE, view(root, "gamecenter_vp_gamelist").getVisibility());
        } finally {
            server = ZeusServerStub.start(ParamsUtils.getString("server_host"));
        }
        // With the server reachable again but answering code 0, the landscape screen shows that
        // message as a toast and adds no category rows.
        GameCenterServerData.answerCode(0, "closed");
        final View root = openGameCenter(true, GameServiceLandscapeActivity.class).getWindow().getDecorView();
        // the failed list answer shows its message
        settle(() -> ShadowToast.showedToast("closed"));
        assertEquals(View.GONE, view(root, "gamecenter_vp_landscape_banner").getVisibility());
        assertEquals(0, ((ViewGroup) view(root, "gamecenter_ll_landscape_gametype")).getChildCount());
    }

    @Test
    public void anAnswerYoungerThanHalfAnHourIsTakenFromTheCacheWithoutAsking() throws Exception {
        String path = "/yunsdk/api/v5/direct/appstore/categorywhithitems";
        // The baseline count keeps requests made before this point out of the checks.
        int asked = server.requests(path).size();
        final View first = openGameCenter(false, GameServicePortraitActivity.class).getWindow().getDecorView();
        settle(() -> tabs(first) > 0);
        assertEquals(asked + 1, server.requests(path).size());
        // A second screen opened within half an hour gets its tabs from the cache, so the count
        // stays at asked + 1.
        View root = openGameCenter(false, GameServicePortraitActivity.class).getWindow().getDecorView();
        awaitWork();
        assertEquals(asked + 1, server.requests(path).size());
        assertEquals(2, tabs(root));

        // Moving the saved request time back 31 minutes (1 860 000 ms, more than half an hour's 1
        // 800 000) makes the third screen ask again, giving asked + 2.
        ZeusCache.getInstance().saveLong(Constants.REQUEST_TIME_CACHE_ALLGAME, System.currentTimeMillis() - 31 * 60 * 1000L);
        final View third = openGameCenter(false, GameServicePortraitActivity.class).getWindow().getDecorView();
        settle(() -> tabs(third) > 0);
        assertEquals(asked + 2, server.requests(path).size());
    }

    @Test
    public void aBannerClickReportsThePortraitScreenAndLaunchesTheInstalledPackageItMatched() throws Exception {
        // The banner's matched package is installed, so its click launches that package and
        // reports isInstalled as true.
        install("com.gamestub.fruitpop.hd");
        final View root = openGameCenter(false, GameServicePortraitActivity.class).getWindow().getDecorView();
        settle(() -> banner(root, "gamecenter_vp_banner").getChildCount() > 0);
        banner(root, "gamecenter_vp_banner").getChildAt(0).performClick();
        assertEquals("com.gamestub.fruitpop.hd", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        Map<String, String> click = events("gamecenter_click").get(0);
        assertEquals("banner", click.get("click_location"));
        assertEquals("GameServicePortraitActivity", click.get("activity"));
        assertEquals("true", click.get("isInstalled"));
    }

    @Test
    public void aListScrolledWhileItRefreshesDoesNotBreak() throws Exception {
        final GameServicePortraitActivity activity = openGameCenter(false, GameServicePortraitActivity.class);
        // Waits until the pager has created the casual tab's view and its list holds games.
        settle(() -> casual(activity) != null && items(view(casual(activity).getView(), "gamecenter_rv_game_list")) > 0);
        TabFragment casual = casual(activity);
        RecyclerView list = view(casual.getView(), "gamecenter_rv_game_list");
        assertEquals(5, list.getAdapter().getItemCount());
        // A cached list older than half an hour: the refresh asks the server.
        ZeusCache.getInstance().saveLong(Constants.REQUEST_TIME_CACHE_CATEGORY + "CAS", 0);
        // The refresh starts and the list scrolls straight away, while the answer is still
        // pending.
        casual.onRefresh();
        list.scrollBy(0, 400);
        final SwipeRefreshLayout refresh = view(casual.getView(), "gamecenter_srl_refresh");
        assertTrue(refresh.isRefreshing());
        // After refreshing ends, the list again holds 5 games and the scroll raised nothing.
        settle(() -> !refresh.isRefreshing());
        assertEquals(5, list.getAdapter().getItemCount());
    }

    /** A game the server stand-in serves, with its APK and banner image. */
    private static AppFinalInfo served(String id) {
        // Every field derives from id, so tankwar gives gc_tankwar, com.gamestub.tankwar, its APK
        // address and a 320 by 180 banner image.
        AppFinalInfo info = game("gc_" + id, "com.gamestub." + id);
        String host = ParamsUtils.getString("server_host");
        info.setAppName(id);
        info.setAddr(host + "/gamecenter/apk?package=com.gamestub." + id);
        info.setLandscapePath(host + "/gamecenter/image?name=" + id + "_banner&w=320&h=180");
        return info;
    }

    @Test
    public void aRowWhoseDownloadBreaksCanBeTappedAgainAndARowShowingAnotherGameDownloadsThatOne() throws Exception {
        // The adapter is tested on its own, inside a plain activity's RecyclerView.
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        final RecyclerView list = new RecyclerView(screen.get());
        list.setLayoutManager(new LinearLayoutManager(screen.get()));
        List<AppFinalInfo> games = new ArrayList<>(Arrays.asList(served("puzzlecat"), served("tankwar")));
        list.setAdapter(new GameServiceAdapter(games, screen.get(), false));
        screen.get().setContentView(list);
        settle(() -> list.getChildCount() == 2);
        final View row = list.getChildAt(0);
        // The application's private callback list is read through reflection to count the
        // lifecycle callbacks the row registers.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        // A file holds the download folder's name, so the download starts and then breaks.
        File folder = new File(app.getFilesDir(), "zeus_download");
        // createNewFile fails if anything already exists at that path, so the assertion guarantees
        // the blocking file is in place.
        assertTrue(folder.createNewFile());
        row.performClick();
        // Waits until the start is reported and both the row and its button take clicks again
        // after the failure.
        settle(() -> events("download_start").size() == 1 && row.isClickable() && view(row, "gamecenter_btn_install").isClickable());
        // Removing the file lets the next download create its folder.
        assertTrue(folder.delete());

        // The first slot now holds tankwar, and the wait makes sure the same row view shows it
        // before the tap.
        games.set(0, games.get(1));
        list.getAdapter().notifyDataSetChanged();
        settle(() -> "tankwar".equals(text(row, "gamecenter_tv_game_title")));
        // The second tap downloads tankwar, the game now shown, so the second start and the
        // completion carry its appkey.
        row.performClick();
        settle(() -> events("download_complete").size() == 1);
        assertEquals("gc_tankwar", events("download_start").get(1).get("recommend_appkey"));
        assertEquals("gc_tankwar", events("download_complete").get(0).get("recommend_appkey"));
        // The row's two clicks leave one lifecycle callback, gone with the activity.
        assertEquals(registered + 1, callbacks.size());
        // Destroying the activity unregisters the remaining callback, bringing the count back to
        // where it started.
        screen.pause().stop().destroy();
        assertEquals(registered, callbacks.size());
    }

    @Test
    public void theLoopBannerShowsItsImagesAndTurnsOnAfterACancelledTouchAndAnEmptyOneHasNoPages() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager empty = new ViewPager(activity);
        // An empty list gives the pager no page views, even after a measure at 320 by 180.
        empty.setAdapter(new MainViewPagerAdapter(empty, new ArrayList<AppFinalInfo>(), true));
        activity.setContentView(empty);
        empty.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(180, View.MeasureSpec.EXACTLY));
        assertEquals(0, empty.getChildCount());

        LoopViewPager loop = new LoopViewPager(activity);
        loop.setData(Arrays.asList(served("puzzlecat"), served("tankwar")));
        loop.startLoop();
        // The loop view's first child is the inner ViewPager that receives touches and holds the
        // pages.
        final ViewPager pager = (ViewPager) loop.getChildAt(0);
        // A touch that a parent takes over ends with a cancel.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // Five seconds of main-looper time after the cancel let the loop move on to item 1, so a
        // cancelled touch does not leave it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());

        // Attaching the loop at 320 by 180 lays out its pages; the wait ends once the first page's
        // image has a drawable.
        activity.setContentView(loop, new ViewGroup.LayoutParams(320, 180));
        settle(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }
}
