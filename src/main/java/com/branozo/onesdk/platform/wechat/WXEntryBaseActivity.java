/*
 * Every intent it receives, at creation or later, is logged, and the activity finishes at once
 * without showing anything.
 */
package com.branozo.onesdk.platform.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Takes WeChat's result intent, logs it and finishes.
 */
public class WXEntryBaseActivity extends Activity {
    private static final String TAG = "WXEntryBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Log.i(TAG, "WeChat result: " + (intent == null ? null : intent.getExtras()));
        finish();
    }
}
