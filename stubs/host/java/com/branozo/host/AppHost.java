package com.branozo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The Android host's part that a device would play, on Robolectric: it starts an activity, lets
 * time run on the main looper and starts each activity that the app asks for, in turn.
 */
public class AppHost {

    /** Starts the intent's activity and follows the app for the given time; returns the activities started. */
    public static List<Activity> run(Intent intent, long millis) {
        List<Activity> started = new ArrayList<>();
        started.add(start(intent));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        for (long time = 0; time < millis; time += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = application.getNextStartedActivity()) != null; ) {
                started.add(start(next));
            }
        }
        return started;
    }

    private static Activity start(Intent intent) {
        System.out.println("started " + intent.getComponent().getClassName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
