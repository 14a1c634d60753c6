/*
 * Keeps one process-wide context; a(Context) stores the application context of whatever it is
 * given, never the object passed in.
 */
package com.kwai.filedownloader.e;

import android.content.Context;

/**
 * Holds the application context; set it before the database is created.
 */
public class c {
    private static Context context;

    public static void a(Context context) {
        c.context = context.getApplicationContext();
    }

    public static Context a() {
        return context;
    }
}
