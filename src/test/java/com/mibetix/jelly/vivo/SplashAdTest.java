/*
 * Drives VivoSplashActivity on a paused Choreographer and a stepped main looper to check when the
 * vivo splash ad appears. On a vivo phone with a user id, the long splash passes and then
 * VivoAdSplashActivity and the game start. A missing user id, a paying user or a fourth start on
 * the same day sends the game straight after the short splash. Stub state is static and outlives a
 * test, so setUp clears it first.
 */
package com.mibetix.jelly.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.Time;

import com.branozo.client.jni.DeviceManager;
import com.branozo.host.AppHost;
import com.branozo.host.GameEngine.ShadowDeviceManager;
import com.branozo.jelly.ControllerActivity;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
    private final SharedPreferences sp = app.getSharedPreferences("splash_ad_shared", 0);

    @Before
    public void setUp() {
        VivoAdManager.reset();
        ShadowDeviceManager.reset();
        ShadowChoreographer.setPaused(true);
    }

    // Frames follow the clock only when paused and run one per frame delay (15 ms).
    private void idle(long ms) {
        // Steps of 15 ms, rounded up. idle(2100) runs 140 steps, exactly 2100 ms; idle(4400) runs
        // 294 steps, 4410 ms.
        for (long t = 0; t < ms; t += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
    }

    // Starts the splash; the game must follow the short splash (~2 s) without an ad.
    private void shortSplash() {
        Robolectric.buildActivity(VivoSplashActivity.class).setup();
        idle(2100);
        // getNextStartedActivity takes the oldest started intent off the queue, so each call
        // checks the start its own splash caused.
        assertEquals(ControllerActivity.class.getName(), host.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vivoPlayerSeesTheAdAfterTheLongSplashThenTheGame() {
        ShadowBuild.setManufacturer("vivo");
        DeviceManager.putStringSharedPreferences("user_id", "u1");
        Robolectric.buildActivity(VivoSplashActivity.class).setup();
        idle(4400);
        assertNull(host.getNextStartedActivity());
        // Nothing has started at 4410 ms, and the ad screen must start within the next 14 steps
        // (to 4620 ms), so the long splash ends between the two.
        idle(200);
        // AppHost.run starts the ad screen from that intent first, then follows each start for 5
        // s.
        List<Activity> run = AppHost.run(host.getNextStartedActivity(), 5000);

        assertEquals(VivoAdSplashActivity.class, run.get(0).getClass());
        assertEquals(ControllerActivity.class, run.get(1).getClass());
        assertEquals(2, run.size());
        assertEquals(1, UnifiedVivoSplashAd.shows);
        assertEquals(1, sp.getInt("VivoAdShowCount", 0));
        assertEquals(1, VivoAdManager.initCount);
        assertEquals("YOUR_VIVO_AD_APP_ID", VivoAdManager.mediaId);
    }

    @Test
    public void noUserIdPayingUserAndFourthStartSkipTheAd() {
        shortSplash(); // no user id, and no ad SDK init on a non-vivo phone
        assertEquals(0, VivoAdManager.initCount);

        ShadowBuild.setManufacturer("vivo");
        DeviceManager.putStringSharedPreferences("user_id", "u1");
        ShadowDeviceManager.userDefaults.put("IsPayUserKey", true);
        shortSplash(); // paying user

        ShadowDeviceManager.userDefaults.clear();
        Time now = new Time(); // today by the app's clock
        now.setToNow();
        // The key is year*10000 + month*100 + monthDay, with Time.month counting from 0. A key for
        // any other day would not count as today, and with a count of 3 the next start is the
        // fourth.
        sp.edit().putInt("VivoAdDate", now.year * 10000 + now.month * 100 + now.monthDay).putInt("VivoAdShowCount", 3).commit();
        shortSplash(); // fourth start today
        // Across both vivo runs, init ran once in all.
        assertEquals(1, VivoAdManager.initCount);
    }

    @Test
    public void failedAdLoadGoesOnToTheGame() {
        // Every ad load fails with this message, yet the game must still follow.
        VivoAdManager.loadFailure = "no fill";
        List<Activity> run = AppHost.run(new Intent(app, VivoAdSplashActivity.class), 1000);

        // run.get(0) is VivoAdSplashActivity itself, since AppHost.run always starts the given
        // intent first.
        assertEquals(ControllerActivity.class, run.get(1).getClass());
    }
}
