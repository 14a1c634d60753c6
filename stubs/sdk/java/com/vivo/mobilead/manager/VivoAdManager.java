// Stand-in for the vivo ad SDK, not available here: init records its config and succeeds on
// the main looper; loadFailure decides whether ad loads fail.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

public class VivoAdManager {
    /** Null (default): ads load; otherwise every ad load fails with this message. */
    public static String loadFailure;
    /** Number of init calls. */
    public static int initCount;
    /** Media id of the last init's config. */
    public static String mediaId;

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Restores the settings and records of the ad stand-in, show counters included. */
    public static void reset() {
        loadFailure = null;
        initCount = 0;
        mediaId = null;
        UnifiedVivoRewardVideoAd.shows = 0;
        UnifiedVivoSplashAd.shows = 0;
    }

    public void init(Context context, VAdConfig config, VInitCallback callback) {
        initCount++;
        mediaId = config.getMediaId();
        // Init always succeeds here and failed is never called, whereas the SDK can report failure
        // through it.
        new Handler(Looper.getMainLooper()).post(() -> callback.suceess());
    }
}
