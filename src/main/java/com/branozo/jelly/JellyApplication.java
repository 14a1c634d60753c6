/*
 * Runs once per process. The context is stored first, so the agent and SDK set-up that follow, and
 * every later activity, can already use DeviceManager's context-dependent methods.
 */
package com.branozo.jelly;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.branozo.client.jni.DeviceManager;

/**
 * Sets up what the game needs before any activity starts: DeviceManager's context, the debugging
 * agent and the one-key login SDK.
 */
public class JellyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceManager.setContext(getApplicationContext());
        ApplicationInfo info = getApplicationInfo();
        new DebuggingAgent(info.nativeLibraryDir, info.dataDir).start();
        ShanyanManager.getInstance().initShanyanSDKOnCreate(this);
    }
}
