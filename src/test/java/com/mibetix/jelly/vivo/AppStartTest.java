/*
 * Launches the app from its launcher intent with a fromPackage extra and follows it through
 * AppHost.run for ten seconds of main-looper time. It then checks three things: the order of the
 * activities started, that the extra reached the game's activity, and that the start was recorded
 * in the device_manager preferences.
 */
package com.mibetix.jelly.vivo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.branozo.host.AppHost;
import com.branozo.jelly.ControllerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheGameAndRecordsAGameCenterStart() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("fromPackage", "com.vivo.game");

        List<Class<?>> started = new ArrayList<>();
        for (Activity activity : AppHost.run(launch, 10000)) {
            started.add(activity.getClass());
        }

        // Exactly these three, in this order; an extra splash or ad screen, or a repeated start,
        // fails the test.
        assertEquals(Arrays.asList(VivoEmptySplashActivity.class, VivoSplashActivity.class, ControllerActivity.class), started);
        assertEquals("com.vivo.game", ControllerActivity.getInstance().getIntent().getStringExtra("fromPackage"));
        assertEquals("1", context.getSharedPreferences("device_manager", 0).getString("is_from_game_center", null));
    }
}
