package com.branozo.host;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric (the README's start command): the manifest's application, then
 * its launcher activity, following each activity started for ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        AppHost.run(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), 10000);
    }
}
