// Stand-in for the vivo ad SDK, not available here: a reward video that loads (or fails with
// VivoAdManager.loadFailure) and plays to the end, all callbacks on the main looper.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    /** Number of showAd calls. */
    public static int shows;

    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener media;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaListener media) {
        this.media = media;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Nothing is shown and activity is ignored, unlike the real SDK, which plays the video until
     * the player closes it; here every event fires at once in one main-looper task.
     */
    public void loadAd() {
        post(() -> {
            if (VivoAdManager.loadFailure != null) {
                listener.onAdFailed(new VivoAdError(-1, VivoAdManager.loadFailure));
                return;
            }
            listener.onAdReady();
            if (media != null) media.onVideoCached();
        });
    }

    public void showAd(Activity activity) {
        shows++;
        post(() -> {
            listener.onAdShow();
            if (media != null) media.onVideoStart();
            if (media != null) media.onVideoCompletion();
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }

    public int getPrice() {
        return 0;
    }

    // Bidding results are not reported anywhere here.
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int reason, int winPrice) {
    }
}
