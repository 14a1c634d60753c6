/*
 * Exposes one shared settings instance through a(), so a change to handoverDelay is seen by every
 * caller.
 */
package com.kwai.filedownloader.e;

/**
 * Settings of the downloader.
 */
public class e {
    private static final e instance = new e();

    // Delay in milliseconds before a new task is handed over to the database.
    public long handoverDelay = 2000;

    public static e a() {
        return instance;
    }
}
