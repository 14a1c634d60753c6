/*
 * Checks when changes written through db become visible to the separate reader fresh: a change
 * shows only after the hand-over delay from e.a() has passed and all loopers have been idled,
 * later writes then show at once, db.b(1, 50) is expected to drop a pending hand-over, and db.c(1,
 * 199) is expected to be written out without one. setUp must run first: it writes task 1 and two
 * entries for it through db, then builds fresh.
 */
package com.kwai.filedownloader.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwai.filedownloader.e.e;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CacheHandoverTest {
    private c db;
    // Reads the database on its own connection.
    private d fresh;

    @Before
    public void setUp() {
        com.kwai.filedownloader.e.c.a(RuntimeEnvironment.getApplication());
        db = new c();
        db.a(new com.kwai.filedownloader.c.c(1, "http://host/f", "/sdcard/f"));
        db.a(new com.kwai.filedownloader.c.a(1, 0, 0, 0, 99));
        db.a(new com.kwai.filedownloader.c.a(1, 1, 100, 100, 199));
        db.a(1);
        fresh = new d();
    }

    // Lets the delayed hand-over run on c's handler thread.
    private static void handOver() {
        // Moving the clock alone runs nothing. Idling every looper, not just the main one, is what
        // lets a handler on another thread run its now-due message.
        ShadowSystemClock.advanceBy(Duration.ofMillis(e.a().handoverDelay));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void handsOverAfterDelayThenWritesThrough() {
        db.a(1, 500L);
        assertEquals(500, db.b(1).total);
        assertNull(fresh.b(1));

        handOver();
        assertEquals(500, fresh.b(1).total);
        assertEquals(2, fresh.c(1).size());

        // No second handOver(): once handed over, the test expects this write to reach fresh
        // directly, so entry 1 reads 150.
        db.a(1, "etag", 100, 150, 1);
        assertEquals(150, fresh.c(1).get(1).current);
    }

    @Test
    public void pauseCancelsPendingHandOver() {
        db.b(1, 50);
        handOver();
        assertNull(fresh.b(1));
    }

    @Test
    public void completionFlushesTaskNotHandedOverYet() {
        // No handOver() here; the status, sofar and both entries must already be readable by
        // fresh.
        db.c(1, 199);
        assertEquals(com.kwai.filedownloader.c.c.COMPLETED, fresh.b(1).status);
        assertEquals(199, fresh.b(1).sofar);
        assertEquals(2, fresh.c(1).size());
    }
}
