/*
 * Prefixes a thread name, e.g. f("pool") gives "FileDownloader-pool".
 */
package com.kwai.filedownloader.e;

public class f {

    // Name of a thread of the downloader.
    public static String f(String name) {
        return "FileDownloader-" + name;
    }
}
