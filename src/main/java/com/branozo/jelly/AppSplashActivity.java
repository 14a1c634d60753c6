/*
 * Records, for one package name only, whether the launch came from the game hall by writing "1" or
 * "0" to DeviceManager, and keeps a static reference to the created activity. The flag is written
 * in onCreate from the intent extras and written again on every onResume, so it tracks the intent
 * the activity holds at that moment.
 */
package com.branozo.jelly;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.branozo.client.jni.DeviceManager;

public class AppSplashActivity extends JellyBaseSplashActivity {
    private static final String TAG = "AppSplashActivity";
    /**
     * Set in onCreate and never cleared here, so it keeps pointing at the most recently created
     * instance.
     */
    public static AppSplashActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSplashActivity.instance = this;
        if ("com.mibetix.jelly.jinli".equals(getApplicationContext().getPackageName())) {
            try {
                Bundle bundle = getIntent().getExtras();
                // With no extras, onCreate leaves the flag untouched; onResume below still writes
                // "0" in that case.
                if (bundle != null) {
                    int flag = "GNGameHall_Privilege".equalsIgnoreCase(bundle.getString("from")) ? 1 : 0;
                    Log.i(TAG, "Jinli start from GameCent:" + flag);
                    DeviceManager.setIsFromGameCenter(String.valueOf(flag));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if("com.mibetix.jelly.jinli".equals(getPackageName())){
            String from = getIntent().getStringExtra("from");
            // A missing "from" extra gives null, which equalsIgnoreCase treats as no match, so the
            // flag becomes "0".
            int flag = "GNGameHall_Privilege".equalsIgnoreCase(from) ? 1 : 0;
            DeviceManager.setIsFromGameCenter(String.valueOf(flag));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
