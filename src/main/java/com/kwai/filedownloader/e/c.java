package com.kwai.filedownloader.e;

import android.content.Context;

/**
 * Holds the application context; set it before the database is created.
 */
public class c {
    private static Context a;

    public static void a(Context context) {
        a = context.getApplicationContext();
    }

    public static Context a() {
        return a;
    }
}
