/*
 * Holds one download task as d stores it: id, url and path are fixed at construction, while
 * status, byte counts, etag, filename and error text are public mutable fields that d copies to
 * and from its tasks table. The constants are the status values d writes for each transition.
 */
package com.kwai.filedownloader.c;

/**
 * A download task.
 */
public class c {
    // Status values of a task.
    public static final int PENDING = 1;
    public static final int CONNECTED = 2;
    public static final int RETRY = 5;
    public static final int ERROR = -1;
    public static final int PAUSED = -2;
    public static final int COMPLETED = -3;

    public final int id;
    public final String url;
    public final String path;
    public int status;
    public long sofar;
    public long total;
    public String etag;
    public String filename;
    public String errMsg;

    public c(int id, String url, String path) {
        this.id = id;
        this.url = url;
        this.path = path;
    }

    public int a() {
        return id;
    }
}
