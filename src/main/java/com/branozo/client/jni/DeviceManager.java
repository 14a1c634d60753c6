/*
 * Gives the Java and native layers one place for device and user values. A static Context set once
 * at startup backs the SharedPreferences writes, the version name and the platform meta-data
 * lookup. The native methods are answered by the loaded library. setContext must run before any
 * method that reads _context, or those calls throw a NullPointerException.
 */
package com.branozo.client.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.branozo.onesdk.utils.AndroidUtil;

/**
 * Device and user values shared between the Java layer and the game's native library. The
 * native* methods belong to the native library; the rest keep their values in one
 * SharedPreferences file.
 */
public class DeviceManager {
    private static final String PREFS_NAME = "device_manager";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Static, so it outlives activities; it holds whatever setContext last received, which
     * JellyApplication sets to the application context.
     */
    private static Context _context;
    private static int _dbgThreadId;

    /**
     * Calling a native method before the library that provides it is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native String nativeGateway();

    public static native boolean nativeGetBooleanUserDefault(String key, boolean defaultValue);

    public static native int nativeGetIntUserDefault(String key, int defaultValue);

    public static void setContext(Context context) {
        _context = context;
    }

    public static Context getContext() {
        return _context;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putStringSharedPreferences(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        getPreferences(_context).edit().putString(key, value).apply();
    }

    public static boolean hasUserIDInSharedPreferences(Context context) {
        // A missing key reads as empty, so a missing user ID and an empty one both give false.
        return !TextUtils.isEmpty(getPreferences(context).getString(KEY_USER_ID, ""));
    }

    public static void setIsFromGameCenter(String isFromGameCenter) {
        putStringSharedPreferences("is_from_game_center", isFromGameCenter);
    }

    public static void setDbgThreadId(int pid) {
        _dbgThreadId = pid;
    }

    public static int getDbgThreadId() {
        return _dbgThreadId;
    }

    public static String getVersionName() {
        try {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCurrentPlatform() {
        return AndroidUtil.getMetaValue(_context, "current_platform");
    }
}
