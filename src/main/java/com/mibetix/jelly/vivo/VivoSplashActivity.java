/*
 * Second splash screen: it initialises the ad SDK, then routes the user either to
 * VivoAdSplashActivity or straight to the game. An ad is allowed only while today's shown-ad count
 * is below MAX_SHOW_COUNT, the user is not a paying user, the "adSpecies" setting is 2 and a user
 * id is stored; otherwise the splash animation is shortened and the game opens directly. The daily
 * count lives in the "splash_ad_shared" preferences, which this class resets on a new day and
 * VivoAdSplashActivity raises.
 */
package com.mibetix.jelly.vivo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.branozo.jelly.AppSplashActivity;
import com.branozo.client.jni.DeviceManager;
import com.branozo.onesdk.utils.AndroidUtil;

public class VivoSplashActivity extends AppSplashActivity {

    private VivoApplication mApp;
    private boolean isPayUser = false;
    private int mSaveDate = 0;
    private int mCurDate = 0;
    private int count;
    private SharedPreferences sp;
    private int adSpecies;
    private boolean hasUserID = false;

    private static final int MAX_SHOW_COUNT = 3;

    private final String TAG = "V_Splash_Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (VivoApplication) this.getApplication();
        // Initialised here so the ad SDK and getWXAppId() are ready before VivoAdSplashActivity
        // builds its request.
        mApp.initVivoAd();
        animationTime = 4500L;

        sp = getSharedPreferences("splash_ad_shared", Context.MODE_PRIVATE);

        isPayUser = DeviceManager.nativeGetBooleanUserDefault("IsPayUserKey", false);
        Time time = new Time();
        time.setToNow();
        // Year, month and day of month, so a launch on the same day of another month resets the count.
        mCurDate = time.year * 10000 + time.month * 100 + time.monthDay;

        // The default 0 never matches a date, so the first launch stores the date and resets the
        // count.
        mSaveDate = sp.getInt("VivoAdDate", 0);

        // The count is reset together with the new date, so the read below sees 0 on the first
        // launch of each day.
        if (mCurDate != mSaveDate) {
            sp.edit().putInt("VivoAdDate", mCurDate).putInt("VivoAdShowCount", 0).commit();
        }
        count = sp.getInt("VivoAdShowCount", 0);
        // An unset value defaults to 2, the only value that allows the ad route.
        adSpecies = DeviceManager.nativeGetIntUserDefault("adSpecies", 2);
        Log.i(TAG, "onCreate adSpecies " + adSpecies);

        hasUserID = DeviceManager.hasUserIDInSharedPreferences(this);
        // Exact negation of the test in startGameActivity(): when no ad will be shown, the 4500 ms
        // animation is cut to 2000 ms. Example: a count of 3 fails count < 3, so the animation is
        // shortened and the game opens directly.
        if(count >= MAX_SHOW_COUNT || isPayUser || adSpecies != 2 || !hasUserID) {
            animationTime = 2000L;
        }
    }

    @Override
    protected void startGameActivity() {

        Log.i(TAG, "startGameActivity");

        // count was read once in onCreate, so ads shown after that point do not affect this test.
        if (count < MAX_SHOW_COUNT && !isPayUser && adSpecies == 2 && hasUserID) {
            Intent intent = new Intent(this, VivoAdSplashActivity.class);
            Intent orginalIntent = getIntent();
            if (orginalIntent != null && orginalIntent.getExtras() != null) {
                intent.putExtras(orginalIntent.getExtras());
            }

            startActivity(intent);
            finish();

            return;
        }
        startGame();
    }

    private void startGame() {

        // Same lookup as VivoAdSplashActivity.next(): a missing meta value or class is logged and
        // leaves this activity open.
        String className = AndroidUtil.getMetaValue(this, "main_game_activity");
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

        Intent orginalIntent = getIntent();
        if (orginalIntent != null && orginalIntent.getExtras() != null) {
            intent.putExtras(orginalIntent.getExtras());
        }
        startActivity(intent);
        this.overridePendingTransition(
                getResources().getIdentifier("alphain", "anim", getPackageName()),
                getResources().getIdentifier("alphaout", "anim", getPackageName())
        );
        finish();
    }
}
