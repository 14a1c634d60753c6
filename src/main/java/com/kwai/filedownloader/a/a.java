/*
 * Every update takes the int task id and targets that one task or its segment list. Updates set
 * status, byte counts, etag and filename or error, and inserts add a task or a segment. Removing
 * segments (d) and removing the task (e) are separate calls.
 */
package com.kwai.filedownloader.a;

import java.util.List;

/**
 * The database of the download tasks and their segments.
 */
public interface a {

    // Removes all tasks and segments.
    void a();

    // The task has been inserted and started.
    void a(int id);

    /**
     * Sets the task's status only.
     */
    void a(int id, int status);

    // Progress of the task.
    void a(int id, int status, long sofarBytes);

    /**
     * Records the task's total length in bytes.
     */
    void a(int id, long totalBytes);

    // The task is connected.
    void a(int id, long sofarBytes, String etag, String filename);

    // Progress of the segment with the given index.
    void a(int id, String etag, long startOffset, long currentOffset, int segmentIndex);

    // The task is retried after the error.
    void a(int id, Throwable throwable);

    // The task has failed.
    void a(int id, Throwable throwable, long sofarBytes);

    // Inserts the segment.
    void a(com.kwai.filedownloader.c.a segment);

    // Inserts or replaces the task.
    void a(com.kwai.filedownloader.c.c model);

    /**
     * b returns null here, so callers must allow for a null maintainer.
     */
    Maintainer b();

    // The task, null if there is none.
    com.kwai.filedownloader.c.c b(int id);

    // The task is paused.
    void b(int id, long soFarBytes);

    // The segments of the task.
    List<com.kwai.filedownloader.c.a> c(int id);

    // The task is completed.
    void c(int id, long soFarBytes);

    // Removes the segments of the task.
    void d(int id);

    // Removes the task, true if it existed.
    boolean e(int id);

    // The task is pending.
    void f(int id);

    /**
     * Maintains the database against the cache.
     */
    interface Maintainer {
    }
}
