/*
 * Each method takes the object's lock, except a(int), which touches no state, and f, which only
 * delegates to a synchronized method, so updates from different threads never interleave. Updates
 * for an id with no stored task or segment list are silently ignored. Tasks are changed in place,
 * so a task already returned by b(int) reflects later updates.
 */
package com.kwai.filedownloader.a;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tasks and segments in memory. Used from the caller's and the hand-over thread.
 */
public class b implements a {
    // Tasks by id.
    final SparseArray<com.kwai.filedownloader.c.c> models = new SparseArray<>();
    // Segments by task id.
    final SparseArray<List<com.kwai.filedownloader.c.a>> taskSegments = new SparseArray<>();

    @Override
    public synchronized void a() {
        // Drops every task and every segment list in one step under the lock.
        models.clear();
        taskSegments.clear();
    }

    @Override
    public void a(int id) {
        // nothing to do in memory
    }

    @Override
    public synchronized void a(int id, int status) {
        // SparseArray.get returns null for an unknown id, so updating a removed or never-inserted
        // task does nothing.
        com.kwai.filedownloader.c.c model = models.get(id);
        if (model != null) {
            model.status = status;
        }
    }

    @Override
    public synchronized void a(int id, int status, long sofarBytes) {
        com.kwai.filedownloader.c.c model = models.get(id);
        if (model != null) {
            model.status = status;
            model.sofar = sofarBytes;
        }
    }

    @Override
    public synchronized void a(int id, long totalBytes) {
        com.kwai.filedownloader.c.c model = models.get(id);
        if (model != null) {
            model.total = totalBytes;
        }
    }

    @Override
    public synchronized void a(int id, long sofarBytes, String etag, String filename) {
        com.kwai.filedownloader.c.c model = models.get(id);
        if (model != null) {
            // Connecting always sets CONNECTED, whatever the previous status was.
            model.status = com.kwai.filedownloader.c.c.CONNECTED;
            model.sofar = sofarBytes;
            model.etag = etag;
            model.filename = filename;
        }
    }

    @Override
    public synchronized void a(int id, String etag, long startOffset, long currentOffset,
                               int segmentIndex) {
        // With no segment list for the task, the progress update is dropped.
        List<com.kwai.filedownloader.c.a> segments = taskSegments.get(id);
        if (segments == null) {
            return;
        }
        for (com.kwai.filedownloader.c.a segment : segments) {
            // There is no break, so if a segment index was inserted twice, every match gets the
            // new current offset.
            if (segment.index == segmentIndex) {
                segment.current = currentOffset;
            }
        }
    }

    @Override
    public synchronized void a(int id, Throwable throwable) {
        com.kwai.filedownloader.c.c model = models.get(id);
        if (model != null) {
            model.status = com.kwai.filedownloader.c.c.RETRY;
            // getMessage may return null, which is stored as is.
            model.errMsg = throwable.getMessage();
        }
    }

    @Override
    public synchronized void a(int id, Throwable throwable, long sofarBytes) {
        com.kwai.filedownloader.c.c model = models.get(id);
        if (model != null) {
            model.status = com.kwai.filedownloader.c.c.ERROR;
            model.errMsg = throwable.getMessage();
            model.sofar = sofarBytes;
        }
    }

    @Override
    public synchronized void a(com.kwai.filedownloader.c.a segment) {
        // segment.a() is the key that c(id) and d(id) look segments up by; the list is created on
        // the first insert for that key.
        List<com.kwai.filedownloader.c.a> segments = taskSegments.get(segment.a());
        if (segments == null) {
            segments = new ArrayList<>();
            taskSegments.put(segment.a(), segments);
        }
        // There is no duplicate check, so inserting the same segment twice lists it twice.
        segments.add(segment);
    }

    @Override
    public synchronized void a(com.kwai.filedownloader.c.c model) {
        // put replaces any task already stored under model.a().
        models.put(model.a(), model);
    }

    @Override
    public Maintainer b() {
        // nothing to maintain in memory
        return null;
    }

    @Override
    public synchronized com.kwai.filedownloader.c.c b(int id) {
        return models.get(id);
    }

    @Override
    public synchronized void b(int id, long soFarBytes) {
        // Java locks are reentrant, so calling the synchronized a(...) from here does not
        // deadlock; pausing sets PAUSED and the byte count.
        a(id, com.kwai.filedownloader.c.c.PAUSED, soFarBytes);
    }

    @Override
    public synchronized List<com.kwai.filedownloader.c.a> c(int id) {
        List<com.kwai.filedownloader.c.a> segments = taskSegments.get(id);
        // a copy, as the hand-over thread walks it while the caller may add segments
        return segments == null ? new ArrayList<com.kwai.filedownloader.c.a>()
                : new ArrayList<>(segments);
    }

    @Override
    public synchronized void c(int id, long soFarBytes) {
        a(id, com.kwai.filedownloader.c.c.COMPLETED, soFarBytes);
    }

    @Override
    public synchronized void d(int id) {
        // Only the segments are removed; the task itself stays until e(id).
        taskSegments.remove(id);
    }

    @Override
    public synchronized boolean e(int id) {
        // Checked before removing because SparseArray.remove returns nothing; removing an unknown
        // id is a no-op that returns false.
        boolean existed = models.get(id) != null;
        models.remove(id);
        return existed;
    }

    @Override
    public void f(int id) {
        a(id, com.kwai.filedownloader.c.c.PENDING);
    }
}
