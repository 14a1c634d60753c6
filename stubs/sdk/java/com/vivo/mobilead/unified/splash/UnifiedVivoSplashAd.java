// Stand-in for the vivo ad SDK, not available here: a splash ad that loads (or fails with
// VivoAdManager.loadFailure), shows a plain view and times out after 3 s; every callback is
// posted to the main looper, never called during loadAd.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    /** Number of splash ads shown (onAdShow calls). */
    public static int shows;

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (VivoAdManager.loadFailure != null) {
                listener.onAdFailed(new VivoAdError(-1, VivoAdManager.loadFailure));
                return;
            }
            // The view is blank dark grey and onAdSkip and onAdClick never fire here, unlike the
            // real SDK, whose view shows the ad and can be skipped or tapped.
            View view = new View(activity);
            view.setBackgroundColor(Color.DKGRAY);
            listener.onAdReady(view);
            handler.post(() -> {
                shows++;
                listener.onAdShow();
                handler.postDelayed(() -> listener.onAdTimeOver(), 3000);
            });
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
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
