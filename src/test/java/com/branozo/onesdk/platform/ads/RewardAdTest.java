/*
 * Checks the rewarded video flow of AdvertisementController against a stubbed ad manager: init
 * toasts, loading, showing, readiness, and the 90 s reload after a show or retry after a failed
 * load. Time moves only when the main looper is idled, so the asserted delays are exact.
 */
package com.branozo.onesdk.platform.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.os.Looper;

import com.branozo.jelly.ControllerActivity;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {
    AdvertisementController c;

    @Before
    public void setUp() {
        VivoAdManager.reset();
        Robolectric.buildActivity(ControllerActivity.class).setup();
        // The controller used is the one created while building the game activity.
        c = AdvertisementController._controller;
    }

    /**
     * Advances the main looper clock by ms and runs whatever falls due; run(0) only runs work
     * already queued.
     */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void rewardVideoLoadsPlaysRewardsAndReloadsAfterClose() {
        c.initAds("[{\"platform\":\"vivoad\",\"parameters\":[\"p1\"]}]");
        assertTrue(showedToast("vivoad init result:true"));
        run(0);
        assertEquals("vivoad", c.isAdReady(true, ""));
        c.showAds(true, "");
        run(0);
        assertEquals(1, UnifiedVivoRewardVideoAd.shows);
        assertTrue(showedToast("vivoad show result:true, isRewardAd:true"));
        // Showing uses up the loaded ad, so none is ready until the reload.
        assertEquals("", c.isAdReady(true, ""));
        // 89999 ms and then 1 ms pins the reload at exactly 90000 ms after the show.
        run(89999);
        assertEquals("", c.isAdReady(true, ""));
        run(1);
        assertEquals("vivoad", c.isAdReady(true, ""));
    }

    @Test
    public void failedLoadIsReportedAndRetried90sLater() {
        VivoAdManager.loadFailure = "no fill";
        // An empty config still initialises the default platform and starts a load, as the failure
        // toast shows.
        c.initAds("");
        run(0);
        assertTrue(showedToast("vivoad load result:false, isRewardAd:true, error msg:onAdFailed: no fill"));
        // Clearing the failure lets the retry at 90000 ms succeed.
        VivoAdManager.loadFailure = null;
        run(89999);
        assertEquals("", c.isAdReady(true, ""));
        run(1);
        assertEquals("vivoad", c.isAdReady(true, ""));
    }

    @Test
    public void unknownPlatformAndShowBeforeReadyFail() {
        c.initAds("[{\"platform\":\"Foo\"}]");
        // The unknown platform name appears lowercased in the toast.
        assertTrue(showedToast("foo init result:false"));
        c.showAds(true, "");
        assertTrue(showedToast("no ads is ready. show result:false, isRewardAd:true"));
        assertEquals(0, UnifiedVivoRewardVideoAd.shows);
    }
}
