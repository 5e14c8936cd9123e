/*
 * Stand-in for the game engine (the Cocos2d-x C++ side) at the README's start: it starts the
 * server stand-in, runs the game's activity under Robolectric, calls FennoTorSdk's static methods
 * the way the game's C++ would, and prints each native callback the game receives.
 * Run: mvn -B -q test -Dtest=GameLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.alphab;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fennotor.FennoTorSdk;
import com.fennotor.ShadowFennoTorSdk;
import com.zeus.config.api.ZeusRemoteConfig;
import com.zeus.stub.ZeusServerStub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameLauncher {

    private static int printed;

    @BeforeClass
    public static void startServer() throws Exception {
        String settings = new String(Files.readAllBytes(new File("src/main/assets/zeus_sdk_params.json").toPath()),
                StandardCharsets.UTF_8);
        ZeusServerStub.start(JSON.parseObject(settings).getString("server_host"));
    }

    /** Lets the main, work and GL threads run for a while (game time), printing new callbacks. */
    private static void play(String step, long millis) throws InterruptedException {
        System.out.println("> " + step);
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        while (printed < ShadowFennoTorSdk.CALLBACKS.size()) {
            System.out.println("  < " + ShadowFennoTorSdk.CALLBACKS.get(printed++));
        }
    }

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        play("start: splash, remote config, analytics", 4000);

        FennoTorSdk.buyGoods(600, "3", "gem_pack_small", "a small pack of gems");
        play("buyGoods(600, \"3\", ...)", 1000);
        FennoTorSdk.checkPay();
        play("checkPay()", 1000);
        FennoTorSdk.useRedemptionCode("GIFT5");
        play("useRedemptionCode(\"GIFT5\")", 1500);
        FennoTorSdk.useRedemptionCode("NOKEY");
        play("useRedemptionCode(\"NOKEY\")", 1500);
        FennoTorSdk.showExcitation("reward_gold");
        play("showExcitation(\"reward_gold\")", 6000);
        FennoTorSdk.UMStartLevel("level 1", "1");
        play("UMStartLevel(\"level 1\", \"1\")", 500);
        FennoTorSdk.UMFinishLevel("1");
        play("UMFinishLevel(\"1\")", 500);
        System.out.println("  isOpen(\"wumao\") = " + FennoTorSdk.isOpen("wumao")
                + ", hasRewardAd = " + FennoTorSdk.hasRewardAd("reward_gold"));
        FennoTorSdk.getVer();
        play("getVer()", 500);
        FennoTorSdk.getNativeIconAdUrl();
        play("getNativeIconAdUrl()", 1500);
        System.out.println("  remote config jump = " + ZeusRemoteConfig.getInstance().getString("jump"));
        FennoTorSdk.GameSubject();
        play("GameSubject()", 500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("  started " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }
}
