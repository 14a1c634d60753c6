package com.kwai.filedownloader.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.kwai.filedownloader.e.f;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

/**
 * Keeps every change in the cache and hands the tasks over to the database after a delay.
 */
public final class c implements a {

    // The thread which is parked while the hand-over of its task to the database is finishing.
    private volatile Thread parkedThread;

    // Ids of the tasks which have been handed over to the database and are not completed yet.
    private volatile List<Integer> handedOverIds;

    // Id of the task which is being handed over to the database right now, zero if none.
    private AtomicInteger handingOverId;
    private final b cache;
    private final d database;
    private final long handoverDelay;
    // The handler, which hands the models over to the database on another thread.
    private Handler handler;

    /**
     * Message id 0 is reserved as the wake-up signal on the handler, so task ids handed to this
     * class must be non-zero.
     */
    public c() {
        this.handedOverIds = new CopyOnWriteArrayList<>();
        this.handingOverId = new AtomicInteger();

        this.cache = new b();
        this.database = new d();
        // Delay in milliseconds between a task's first insert and its hand-over to the database.
        this.handoverDelay = com.kwai.filedownloader.e.e.a().handoverDelay;

        HandlerThread thread =
                new HandlerThread(f.f("RemitHandoverToDB"), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final int id = msg.what;

                // Id 0 is only sent by awaitOrHandOver() and b(int, long). The handler thread runs
                // one message at a time, so this runs only after any running hand-over has
                // returned.
                if (id == 0) {
                    // wake up the thread parked in awaitOrHandOver()
                    if (parkedThread != null) {
                        LockSupport.unpark(parkedThread);
                        parkedThread = null;
                    }
                    return false;
                }

                try {
                    // Set before the write, so callers can see that this id is being handed over
                    // and wait instead of writing alongside it.
                    handingOverId.set(id);
                    handOver(id);
                    // Added only after the write returns. From then on, updates for this id also
                    // go straight to the database.
                    handedOverIds.add(id);
                } finally {
                    // reset the current id to zero after the hand-over is executed.
                    handingOverId.set(0);
                    if (parkedThread != null) {
                        // the hand-over is completed, notify the parked thread if there is one.
                        LockSupport.unpark(parkedThread);
                        parkedThread = null;
                    }
                }

                return false;
            }
        });
    }

    // Writes the cached task and its segments into the database.
    private void handOver(int id) {
        database.a(cache.b(id));

        // The segments are read from the cache before database.d(id) runs and they are written
        // back.
        List<com.kwai.filedownloader.c.a> segments = cache.c(id);
        database.d(id);
        for (com.kwai.filedownloader.c.a segment : segments) {
            database.a(segment);
        }
    }

    /**
     * True while the task still lives only in the cache, so an update must not touch the database
     * yet.
     */
    private boolean isCachedOnly(int id) {
        return !handedOverIds.contains(id);
    }

    // Waits for a running hand-over of the task, or hands it over directly.
    private void awaitOrHandOver(int id) {
        // Drops the delayed hand-over so it cannot run again after the flush below.
        handler.removeMessages(id);
        if (handingOverId.get() == id) {
            parkedThread = Thread.currentThread();
            // ask the handler thread to unpark this thread once the running hand-over is done.
            //noinspection ResultOfMethodCallIgnored
            handler.sendEmptyMessage(0);
            LockSupport.park();
        } else {
            // directly sync flush
            handOver(id);
        }
    }

    @Override
    public void a() {
        cache.a();
        database.a();
    }

    @Override
    public void a(int id) {
        // Only schedules the hand-over. Updates before it runs stay in the cache only.
        handler.sendEmptyMessageDelayed(id, handoverDelay);
    }

    @Override
    public void a(int id, int status) {
        cache.a(id, status);
        if (isCachedOnly(id)) {
            return;
        }

        database.a(id, status);
    }

    @Override
    public void a(int id, int status, long sofarBytes) {
        cache.a(id, status, sofarBytes);
        if (isCachedOnly(id)) {
            return;
        }

        database.a(id, status, sofarBytes);
    }

    @Override
    public void a(int id, long totalBytes) {
        cache.a(id, totalBytes);
        if (isCachedOnly(id)) {
            return;
        }

        database.a(id, totalBytes);
    }

    @Override
    public void a(int id, long sofarBytes, String etag, String filename) {
        cache.a(id, sofarBytes, etag, filename);
        if (isCachedOnly(id)) {
            return;
        }

        database.a(id, sofarBytes, etag, filename);
    }

    @Override
    public void a(int id, String etag, long startOffset,
                  long currentOffset, int segmentIndex) {
        cache.a(id, etag, startOffset, currentOffset, segmentIndex);
        if (isCachedOnly(id)) {
            return;
        }

        database.a(id, etag, startOffset, currentOffset, segmentIndex);
    }

    @Override
    public void a(int id, Throwable throwable) {
        cache.a(id, throwable);
        if (isCachedOnly(id)) {
            return;
        }

        database.a(id, throwable);
    }

    @Override
    public void a(int id, Throwable throwable, long sofarBytes) {
        cache.a(id, throwable, sofarBytes);
        if (isCachedOnly(id)) {
            // wait if the task is being handed over right now
            awaitOrHandOver(id);
        }

        database.a(id, throwable, sofarBytes);
        // The task has ended, so it is no longer tracked as handed over.
        handedOverIds.remove((Integer) id);
    }

    @Override
    public void a(com.kwai.filedownloader.c.a segment) {
        cache.a(segment);
        if (isCachedOnly(segment.a())) {
            return;
        }

        database.a(segment);
    }

    @Override
    public void a(com.kwai.filedownloader.c.c model) {
        cache.a(model);
        if (isCachedOnly(model.a())) {
            return;
        }

        database.a(model);
    }

    @Override
    public a.Maintainer b() {
        return database.new a(cache.models, cache.taskSegments);
    }

    @Override
    public com.kwai.filedownloader.c.c b(int id) {
        return cache.b(id);
    }

    @Override
    public void b(int id, long soFarBytes) {
        cache.b(id, soFarBytes);
        if (isCachedOnly(id)) {
            // A pending hand-over is cancelled. The database gets this update only if the task was
            // already handed over, or was being handed over when this ran.
            handler.removeMessages(id);
            if (handingOverId.get() == id) {
                parkedThread = Thread.currentThread();
                // ask the handler thread to unpark this thread once the running hand-over is done.
                //noinspection ResultOfMethodCallIgnored
                handler.sendEmptyMessage(0);
                LockSupport.park();

                database.b(id, soFarBytes);
            }

        } else {
            database.b(id, soFarBytes);
        }

        handedOverIds.remove((Integer) id);
    }

    @Override
    public List<com.kwai.filedownloader.c.a> c(int id) {
        return cache.c(id);
    }

    @Override
    public void c(int id, long soFarBytes) {
        cache.c(id, soFarBytes);
        if (isCachedOnly(id)) {
            // wait if the task is being handed over right now
            awaitOrHandOver(id);
        }

        database.c(id, soFarBytes);
        handedOverIds.remove((Integer) id);
    }

    @Override
    public void d(int id) {
        cache.d(id);
        if (isCachedOnly(id)) {
            return;
        }

        database.d(id);
    }

    @Override
    public boolean e(int id) {
        // Removed from both stores; the result reflects only the cache.
        database.e(id);
        return cache.e(id);
    }

    @Override
    public void f(int id) {
        cache.f(id);
        if (isCachedOnly(id)) {
            return;
        }

        database.f(id);
    }
}
