/*
 * Shows one splash ad and then opens the game activity named by the "main_game_activity" manifest
 * meta value. onCreate builds and loads the ad request; the ad SDK reports back through the
 * listener methods, and skip, time-over, failure and a load exception all lead to next(). next()
 * only navigates when mCanJump is set, and onResume and onPause toggle that flag, so leaving the
 * screen, for example after tapping the ad, delays navigation until the user returns. Each shown
 * ad raises the daily "VivoAdShowCount" that VivoSplashActivity checks before routing here.
 */
package com.mibetix.jelly.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.branozo.onesdk.utils.AndroidUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoAdSplashActivity extends Activity implements UnifiedVivoSplashAdListener {

    private final static String TAG = "V_AdSplashActivity";
    private static final String VIVO_SPLASH_ID = "YOUR_VIVO_SPLASH_POS_ID";

    private ViewGroup mContainerView;
    private VivoApplication mApp;
    /**
     * Gate read by next(): false on creation and after onPause, true after onResume or after a
     * next() call that could not navigate.
     */
    private boolean mCanJump = false;

    private UnifiedVivoSplashAd mVivoSplashAd = null;
    private SharedPreferences sp;
    private Handler _handler = null;
    /**
     * Set when the ad reports ready or failed, and when next() starts navigating.
     */
    private boolean isAdCallback = false;
    private View adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vivo_ad_splash);
        mContainerView = findViewById(R.id.container_splash_ad_view);

        mApp = (VivoApplication) this.getApplication();

        sp = getSharedPreferences("splash_ad_shared", Context.MODE_PRIVATE);
        fetchSplashAD(this, VIVO_SPLASH_ID, this);  //获取广告
        _handler = new Handler();
    }


    //加载闪屏广告
    private void fetchSplashAD(Activity activity, String posId,
                               UnifiedVivoSplashAdListener adListener) {
        // Any exception while building or loading the ad skips the ad: mCanJump is forced true so
        // next() opens the game at once, even though onResume has not run yet.
        try {
            AdParams.Builder builder = new AdParams.Builder(posId);
            builder.setFetchTimeout(3000);
            // getWXAppId() returns a value only after initVivoAd() ran on a matching device; a
            // null or empty id is not passed to the builder.
            if (!TextUtils.isEmpty(mApp.getWXAppId())) {
                builder.setWxAppid(mApp.getWXAppId());
            }
            builder.setSplashOrientation(1);
            mVivoSplashAd = new UnifiedVivoSplashAd(activity, adListener, builder.build());
            Log.d(TAG, "loadAd");
            mVivoSplashAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();

            mCanJump = true;
            next();
        }

    }

    /**
     * Two-step gate: a call while mCanJump is false only arms the flag, and navigation happens on
     * the next call or the next onResume. Example: the user taps the ad, so onPause clears the
     * flag; the time-over callback then calls next(), which sets it; returning runs onResume,
     * which sees true and calls next() again to navigate.
     */
    private void next() {

        if (mCanJump) {
            isAdCallback = true;

            String className = AndroidUtil.getMetaValue(this, "main_game_activity");
            // With no meta value, or no class of that name, the method logs and returns, leaving
            // this activity open.
            if (TextUtils.isEmpty(className)) {
                Log.e(getLocalClassName(), "It does not find main game activity! " +
                        "You should write main_game_activity meta in AndroidManifest!");
                return;
            }
            Class<?> activity = null;

            try {
                activity = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.e(getLocalClassName(), "no proxy class found for:" + className);
            }

            if (activity == null) {
                Log.e(getLocalClassName(), "It does not find main game activity! Your project should have the" +
                        " class " + className + "which match meta-data main_game_activity in AndroidManifest!");
                return;
            }
            Intent intent = new Intent(this, activity);

            // Launch extras are forwarded so the game activity receives the same intent data this
            // splash chain started with.
            Intent orginalIntent = getIntent();
            if (orginalIntent != null && orginalIntent.getExtras() != null) {
                intent.putExtras(orginalIntent.getExtras());
            }
            startActivity(intent);
            // The fade animations are looked up by name; getIdentifier returns 0 when a name is
            // not found.
            this.overridePendingTransition(
                    getResources().getIdentifier("alphain", "anim", getPackageName()),
                    getResources().getIdentifier("alphaout", "anim", getPackageName())
            );
            finish();
        } else {
            mCanJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigates now if an ad callback already armed the gate while this activity was paused;
        // the flag is then set so a later callback navigates directly.
        if (mCanJump) {
            next();
        }
        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that an ad callback arriving while the screen is hidden only arms the gate
        // instead of starting the game in the background.
        mCanJump = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these key events here, so they never reach the default handling
        // that would close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onAdShow() {
        Log.d(TAG, "onAdShow");

        // The counter shares the "splash_ad_shared" file with VivoSplashActivity, which resets it
        // each day and stops routing here once it reaches 3; commit() writes the new value
        // synchronously.
        int showCount = sp.getInt("VivoAdShowCount", 0);
        sp.edit().putInt("VivoAdShowCount", ++showCount).commit();
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.d(TAG, "onAdFailed:" + vivoAdError.getMsg());
        // On failure the ad is destroyed and next() decides, through mCanJump, whether the game
        // opens now or after onResume.
        isAdCallback = true;
        if(mVivoSplashAd!=null){
            mVivoSplashAd.destroy();
        }
        next();

    }

    @Override
    public void onAdReady(View view) {
        Log.d(TAG, "onAdReady");
        isAdCallback = true;
        adView = view;
        Log.d(TAG, "price：" + mVivoSplashAd.getPrice());
        // A null view leaves the container untouched; otherwise any earlier child is removed and
        // the ad view takes its place.
        if (adView != null) {
            Log.d(TAG, "adView！=null：");
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }

        _handler.postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "isAdCallback2" + isAdCallback);
                        if (!isAdCallback) {
                            next();
                        }
                    }
                });

            }
        }, 5000);

    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "onAdClick");
    }

    @Override
    public void onAdSkip() {
        Log.d(TAG, "onAdSkip");
        // The ad view is detached before leaving, and next() then follows the same gate as a
        // failure.
        mContainerView.removeView(adView);
        adView = null;
        next();
    }

    @Override
    public void onAdTimeOver() {
        // Handled the same way as onAdSkip.
        Log.d(TAG, "onAdTimeOver");
        mContainerView.removeView(adView);
        adView = null;
        next();
    }

    /**
     * Prices of -2 and above send a win notice; only a price of exactly -2 passes the inner test,
     * so the secondary price is -1 for every other winning price. Prices below -2 send a loss
     * notice.
     */
    private void handlerBidding() {
        if (mVivoSplashAd == null) {
            return;
        }
        Log.d(TAG, "vivo ad price: " + mVivoSplashAd.getPrice());
        if (mVivoSplashAd.getPrice() >= -2) {
            int secondaryPrice = -1;
            if (-1 > mVivoSplashAd.getPrice()) {
                secondaryPrice = mVivoSplashAd.getPrice();
            }
            Log.d(TAG, "secondaryPrice:" + secondaryPrice);
            mVivoSplashAd.sendWinNotification(secondaryPrice);
        } else {
            mVivoSplashAd.sendLossNotification(1, -2);
        }
    }

}
