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
    private volatile Thread g;

    // Ids of the tasks which have been handed over to the database and are not completed yet.
    private volatile List<Integer> e_3;

    // Id of the task which is being handed over to the database right now, zero if none.
    private AtomicInteger f_3;
    private final b a;
    private final d b;
    private final long d;
    // The handler, which hands the models over to the database on another thread.
    private Handler c_3;

    /**
     * Message id 0 is reserved as the wake-up signal on the handler, so task ids handed to this
     * class must be non-zero.
     */
    public c() {
        this.e_3 = new CopyOnWriteArrayList<>();
        this.f_3 = new AtomicInteger();

        this.a = new b();
        this.b = new d();
        // Delay in milliseconds between a task's first insert and its hand-over to the database.
        this.d = com.kwai.filedownloader.e.e.a().b_3;

        HandlerThread thread =
                new HandlerThread(f.f("RemitHandoverToDB"), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        c_3 = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                final int id = msg.what;

                // Id 0 is only sent by i() and b(int, long). The handler thread runs one message
                // at a time, so this runs only after any running hand-over has returned.
                if (id == 0) {
                    // wake up the thread parked in i()
                    if (g != null) {
                        LockSupport.unpark(g);
                        g = null;
                    }
                    return false;
                }

                try {
                    // Set before the write, so callers can see that this id is being handed over
                    // and wait instead of writing alongside it.
                    f_3.set(id);
                    g(id);
                    // Added only after the write returns. From then on, updates for this id also
                    // go straight to the database.
                    e_3.add(id);
                } finally {
                    // reset the current id to zero after the hand-over is executed.
                    f_3.set(0);
                    if (g != null) {
                        // the hand-over is completed, notify the parked thread if there is one.
                        LockSupport.unpark(g);
                        g = null;
                    }
                }

                return false;
            }
        });
    }

    // Writes the cached task and its segments into the database.
    private void g(int id) {
        b.a(a.b(id));

        // The segments are read from the cache before b.d(id) runs on the database and they are
        // written back.
        List<com.kwai.filedownloader.c.a> segments = a.c(id);
        b.d(id);
        for (com.kwai.filedownloader.c.a segment : segments) {
            b.a(segment);
        }
    }

    /**
     * True while the task still lives only in the cache, so an update must not touch the database
     * yet.
     */
    private boolean h(int id) {
        return !e_3.contains(id);
    }

    // Waits for a running hand-over of the task, or hands it over directly.
    private void i(int id) {
        // Drops the delayed hand-over so it cannot run again after the flush below.
        c_3.removeMessages(id);
        if (f_3.get() == id) {
            g = Thread.currentThread();
            // ask the handler thread to unpark this thread once the running hand-over is done.
            //noinspection ResultOfMethodCallIgnored
            c_3.sendEmptyMessage(0);
            LockSupport.park();
        } else {
            // directly sync flush
            g(id);
        }
    }

    @Override
    public void a() {
        a.a();
        b.a();
    }

    @Override
    public void a(int id) {
        // Only schedules the hand-over. Updates before it runs stay in the cache only.
        c_3.sendEmptyMessageDelayed(id, d);
    }

    @Override
    public void a(int id, int status) {
        a.a(id, status);
        if (h(id)) {
            return;
        }

        b.a(id, status);
    }

    @Override
    public void a(int id, int status, long sofarBytes) {
        a.a(id, status, sofarBytes);
        if (h(id)) {
            return;
        }

        b.a(id, status, sofarBytes);
    }

    @Override
    public void a(int id, long totalBytes) {
        a.a(id, totalBytes);
        if (h(id)) {
            return;
        }

        b.a(id, totalBytes);
    }

    @Override
    public void a(int id, long sofarBytes, String etag, String filename) {
        a.a(id, sofarBytes, etag, filename);
        if (h(id)) {
            return;
        }

        b.a(id, sofarBytes, etag, filename);
    }

    @Override
    public void a(int id, String etag, long startOffset,
                  long currentOffset, int segmentIndex) {
        a.a(id, etag, startOffset, currentOffset, segmentIndex);
        if (h(id)) {
            return;
        }

        b.a(id, etag, startOffset, currentOffset, segmentIndex);
    }

    @Override
    public void a(int id, Throwable throwable) {
        a.a(id, throwable);
        if (h(id)) {
            return;
        }

        b.a(id, throwable);
    }

    @Override
    public void a(int id, Throwable throwable, long sofarBytes) {
        a.a(id, throwable, sofarBytes);
        if (h(id)) {
            // wait if the task is being handed over right now
            i(id);
        }

        b.a(id, throwable, sofarBytes);
        // The task has ended, so it is no longer tracked as handed over.
        e_3.remove((Integer) id);
    }

    @Override
    public void a(com.kwai.filedownloader.c.a segment) {
        a.a(segment);
        if (h(segment.a())) {
            return;
        }

        b.a(segment);
    }

    @Override
    public void a(com.kwai.filedownloader.c.c model) {
        a.a(model);
        if (h(model.a())) {
            return;
        }

        b.a(model);
    }

    @Override
    public a.a_2 b() {
        return b.new a(a.a, a.b);
    }

    @Override
    public com.kwai.filedownloader.c.c b(int id) {
        return a.b(id);
    }

    @Override
    public void b(int id, long soFarBytes) {
        a.b(id, soFarBytes);
        if (h(id)) {
            // A pending hand-over is cancelled. The database gets this update only if the task was
            // already handed over, or was being handed over when this ran.
            c_3.removeMessages(id);
            if (f_3.get() == id) {
                g = Thread.currentThread();
                // ask the handler thread to unpark this thread once the running hand-over is done.
                //noinspection ResultOfMethodCallIgnored
                c_3.sendEmptyMessage(0);
                LockSupport.park();

                b.b(id, soFarBytes);
            }

        } else {
            b.b(id, soFarBytes);
        }

        e_3.remove((Integer) id);
    }

    @Override
    public List<com.kwai.filedownloader.c.a> c(int id) {
        return a.c(id);
    }

    @Override
    public void c(int id, long soFarBytes) {
        a.c(id, soFarBytes);
        if (h(id)) {
            // wait if the task is being handed over right now
            i(id);
        }

        b.c(id, soFarBytes);
        e_3.remove((Integer) id);
    }

    @Override
    public void d(int id) {
        a.d(id);
        if (h(id)) {
            return;
        }

        b.d(id);
    }

    @Override
    public boolean e(int id) {
        // Removed from both stores; the result reflects only the cache.
        b.e(id);
        boolean existsInCache = a.e(id);

        return existsInCache;
    }

    @Override
    public void f(int id) {
        a.f(id);
        if (h(id)) {
            return;
        }

        b.f(id);
    }
}
