/*
 * First splash in the chain: it records whether the launch came from the game center, then, once
 * the base class calls startGameActivity(), opens VivoSplashActivity with the launch extras. The
 * game-center check runs on creation and again for each new intent delivered to this activity.
 */
package com.mibetix.jelly.vivo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.branozo.jelly.JellyBaseSplashActivity;

public class VivoEmptySplashActivity extends JellyBaseSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place if the base class reads
        // it while creating.
        animationTime = 1000;

        super.onCreate(savedInstanceState);
        Log.i("VivoEmptySplashActivity", "onCreate");
        VivoPlatformManager.getInstance().fromPackage(getIntent(), this, "splash_onCreate");
    }

    @Override
    protected void startGameActivity() {
        Log.i("VivoEmptySplashActivity", "startGameActivity");

        Intent intent = new Intent(this, VivoSplashActivity.class);
        // putExtras(Intent) copies the extras of the launch intent, which carry the "fromPackage"
        // extra on to later screens.
        if(getIntent() != null && getIntent().getExtras() != null) intent.putExtras(getIntent());
        startActivity(intent);
        this.overridePendingTransition(
                getResources().getIdentifier("alphain", "anim", getPackageName()),
                getResources().getIdentifier("alphaout", "anim", getPackageName())
        );
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VivoPlatformManager.getInstance().fromPackage(intent, this, "splash_onNewIntent");
    }
}
