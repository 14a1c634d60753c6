/*
 * Shows a splash screen and then hands off to AppSplashActivity. doSplashAnimation inflates a
 * layout looked up by name, attaches an alpha animation to the logo and registers the activity as
 * its listener. startGameActivity forwards the launch intent's extras, starts AppSplashActivity
 * with a fade transition and finishes. Resource IDs are resolved by name against _packageName from
 * the base class, so the named layout, view and anim resources must exist in that package.
 */
package com.branozo.jelly;

import android.content.Intent;
import android.content.res.Resources;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ChannelSplashActivity extends JellyBaseSplashActivity {
    /**
     * Assigned only in doSplashAnimation, but startGameActivity reads it too, so calling
     * startGameActivity first would throw NullPointerException.
     */
    private Resources _res;
    @Override
    protected void doSplashAnimation() {
        // set layout of splash activity
        _res = getResources();
        setContentView(_res.getIdentifier("channel_splash_activity", "layout", _packageName));

        // start animation
        AlphaAnimation animation = new AlphaAnimation(1f, 1f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(animationTime);
        animation.setFillAfter(true);

        ImageView logoImageView = findViewById(_res.getIdentifier("channel_splash_logo", "id", _packageName));
        if (logoImageView == null) {
            // The fallback assumes the shown layout's channel_id_splash_layout view has a
            // RelativeLayout first child whose first child is the logo ImageView. Any other shape
            // throws ClassCastException.
            LinearLayout mainLayout = findViewById(_res.getIdentifier("channel_id_splash_layout", "id", _packageName));
            RelativeLayout rootRelativeLayout = (RelativeLayout) mainLayout.getChildAt(0);
            logoImageView = (ImageView) rootRelativeLayout.getChildAt(0);
        }
        logoImageView.setAnimation(animation);
        animation.setAnimationListener(this);
    }

    @Override
    protected void startGameActivity() {
        Intent intent = new Intent(this, AppSplashActivity.class);
        Intent intentFrom = getIntent();
        if (intentFrom != null && intentFrom.getExtras() != null) {
            // Copies extras such as "from" so that AppSplashActivity can read them in onCreate and
            // onResume.
            intent.putExtras(intentFrom.getExtras());
        }
        startActivity(intent);
        overridePendingTransition(_res.getIdentifier("alphain", "anim", _packageName),
                _res.getIdentifier("alphaout", "anim", _packageName));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
