/*
 * On every start, compares the current os.arch with the value stored last time. When they differ,
 * it recursively deletes the app_webview* folders in the data directory, then stores the new
 * value.
 */
package com.branozo.jelly;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * WebView data written by a process of one ABI breaks a WebView started in a process of another
 * (32 and 64 bit), so the data folders are dropped when the ABI has changed since the last start.
 */
public class Abi64WebViewCompat {
    private static final String PREFS_NAME = "webview_abi";
    private static final String KEY_ABI = "abi";

    public static void obliterate(Context context) {
        String abi = System.getProperty("os.arch");
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        File[] dirs = new File(context.getApplicationInfo().dataDir).listFiles();
        // With no stored value the default is the current ABI, so a first start never deletes
        // anything.
        if (!abi.equals(sp.getString(KEY_ABI, abi)) && dirs != null) {
            for (File dir : dirs) {
                if (dir.getName().startsWith("app_webview")) {
                    delete(dir);
                }
            }
        }
        sp.edit().putString(KEY_ABI, abi).apply();
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; failed deletes are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
