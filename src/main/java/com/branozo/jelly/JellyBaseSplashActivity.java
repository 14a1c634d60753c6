/*
 * On creation the activity caches its package name. After creation it replaces its content with
 * the app icon fading in over animationTime ms. When the fade ends, it starts the class named in
 * the main_game_activity meta-data, forwards the launch extras and finishes itself. Subclasses can
 * change animationTime in onCreate or override either step.
 */
package com.branozo.jelly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.branozo.onesdk.utils.AndroidUtil;

/**
 * Shows a splash for animationTime ms, then calls startGameActivity().
 */
public class JellyBaseSplashActivity extends Activity implements Animation.AnimationListener {
    private static final String TAG = "JellyBaseSplash";
    protected long animationTime = 2000;
    protected String _packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _packageName = getPackageName();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclasses' onCreate has returned, so an animationTime set there counts.
        doSplashAnimation();
    }

    protected void doSplashAnimation() {
        ImageView logoImageView = new ImageView(this);
        logoImageView.setImageResource(getApplicationInfo().icon);
        setContentView(logoImageView);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(animationTime);
        animation.setAnimationListener(this);
        // setAnimation only attaches the animation; with no start time set, it begins when the
        // view is first drawn.
        logoImageView.setAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        startGameActivity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Starts the activity named by the meta-data main_game_activity with the launching extras.
     */
    protected void startGameActivity() {
        try {
            // A missing meta-data value gives Class.forName a null and it throws. Any such failure
            // is only logged, and the splash stays on screen.
            Intent intent = new Intent(this, Class.forName(AndroidUtil.getMetaValue(this, "main_game_activity")));
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // Finishing removes the splash from the back stack, so going back from the game does
            // not return to it.
            finish();
        } catch (Exception e) {
            Log.e(TAG, "no main game activity found", e);
        }
    }
}
