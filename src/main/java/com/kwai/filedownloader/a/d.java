/*
 * Stores download tasks and their byte-range segments in a private SQLite database with two
 * tables: tasks keyed by id, and segments keyed by task id plus segment index. a(model) and
 * a(segment) insert or replace whole rows. The other setters change only chosen columns of a task
 * row that already exists, through updateTask. b(int) and c(int) read a task and its ordered
 * segments back into new objects, and the delete methods clear one task, one task's segments, or
 * both tables. The constructor opens the database through the context held by e.c, so that context
 * must be set before a d is built.
 */
package com.kwai.filedownloader.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tasks and segments in SQLite. The context comes from com.kwai.filedownloader.e.c.
 */
public class d implements a {
    private static final String TASKS = "tasks";
    private static final String SEGMENTS = "segments";

    /**
     * Opened once in the constructor; every method runs its statement directly on this handle.
     */
    private final SQLiteDatabase db;

    public d() {
        // If e.c.a(Context) has not run yet, e.c.a() returns null and this call throws a
        // NullPointerException.
        db = com.kwai.filedownloader.e.c.a()
                .openOrCreateDatabase("downloads.db", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets a second instance reuse the existing tables and rows instead of
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TASKS + " (id INTEGER PRIMARY KEY,"
                + " url TEXT, path TEXT, status INTEGER, sofar INTEGER, total INTEGER,"
                + " etag TEXT, filename TEXT, errMsg TEXT)");
        // The composite key allows one row per segment index of a task, so CONFLICT_REPLACE in
        // a(segment) overwrites that index instead of adding a second row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SEGMENTS + " (id INTEGER, segmentIndex INTEGER,"
                + " startOffset INTEGER, currentOffset INTEGER, endOffset INTEGER,"
                + " PRIMARY KEY (id, segmentIndex))");
    }

    // Updates the task's columns.
    private void updateTask(int id, ContentValues values) {
        // Matches on id alone; if no row has that id, zero rows change and nothing is stored, so
        // the status setters have effect only after a(model) has written the task.
        db.update(TASKS, values, "id = ?", new String[]{String.valueOf(id)});
    }

    // Values of a status change.
    private static ContentValues statusValues(int status, long sofarBytes) {
        // Shared by the setters that record a state together with a byte count, e.g. PAUSED with
        // 1024 gives status -2 and sofar 1024.
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("sofar", sofarBytes);
        return values;
    }

    /**
     * Empties both tables but keeps the schema, so the instance stays usable.
     */
    @Override
    public void a() {
        db.delete(TASKS, null, null);
        db.delete(SEGMENTS, null, null);
    }

    @Override
    public void a(int id) {
        // the row is written by a(model)
    }

    /**
     * Changes status only and leaves sofar as it was; f(int) uses this to mark a task pending.
     */
    @Override
    public void a(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        updateTask(id, values);
    }

    @Override
    public void a(int id, int status, long sofarBytes) {
        updateTask(id, statusValues(status, sofarBytes));
    }

    @Override
    public void a(int id, long totalBytes) {
        ContentValues values = new ContentValues();
        values.put("total", totalBytes);
        updateTask(id, values);
    }

    /**
     * One update marks the task CONNECTED and stores the byte count, etag and filename together.
     */
    @Override
    public void a(int id, long sofarBytes, String etag, String filename) {
        ContentValues values = statusValues(com.kwai.filedownloader.c.c.CONNECTED, sofarBytes);
        values.put("etag", etag);
        values.put("filename", filename);
        updateTask(id, values);
    }

    /**
     * Writes currentOffset alone, for the row matching both the task id and the segment index;
     * with no such row nothing changes.
     */
    @Override
    public void a(int id, String etag, long startOffset, long currentOffset, int segmentIndex) {
        ContentValues values = new ContentValues();
        values.put("currentOffset", currentOffset);
        db.update(SEGMENTS, values, "id = ? AND segmentIndex = ?",
                new String[]{String.valueOf(id), String.valueOf(segmentIndex)});
    }

    /**
     * Moves the task to RETRY without touching sofar; a throwable whose message is null leaves
     * errMsg NULL.
     */
    @Override
    public void a(int id, Throwable throwable) {
        ContentValues values = new ContentValues();
        values.put("status", com.kwai.filedownloader.c.c.RETRY);
        values.put("errMsg", throwable.getMessage());
        updateTask(id, values);
    }

    @Override
    public void a(int id, Throwable throwable, long sofarBytes) {
        ContentValues values = statusValues(com.kwai.filedownloader.c.c.ERROR, sofarBytes);
        values.put("errMsg", throwable.getMessage());
        updateTask(id, values);
    }

    /**
     * Saving the same task id and index twice leaves one row holding the latest offsets.
     */
    @Override
    public void a(com.kwai.filedownloader.c.a segment) {
        ContentValues values = new ContentValues();
        values.put("id", segment.a());
        values.put("segmentIndex", segment.index);
        values.put("startOffset", segment.start);
        values.put("currentOffset", segment.current);
        values.put("endOffset", segment.end);
        db.insertWithOnConflict(SEGMENTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Replaces the whole row, not a merge: columns written earlier by the setters are overwritten
     * with the model's current values.
     */
    @Override
    public void a(com.kwai.filedownloader.c.c model) {
        ContentValues values = statusValues(model.status, model.sofar);
        values.put("id", model.a());
        values.put("url", model.url);
        values.put("path", model.path);
        values.put("total", model.total);
        values.put("etag", model.etag);
        values.put("filename", model.filename);
        values.put("errMsg", model.errMsg);
        db.insertWithOnConflict(TASKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public Maintainer b() {
        return new a(null, null);
    }

    @Override
    public com.kwai.filedownloader.c.c b(int id) {
        // The select order fixes the cursor indexes read below, from 0 for url to 7 for errMsg.
        Cursor cursor = db.rawQuery("SELECT url, path, status, sofar, total, etag, filename, errMsg"
                + " FROM " + TASKS + " WHERE id = ?", new String[]{String.valueOf(id)});
        try {
            // An unknown id gives null, not an empty model.
            if (!cursor.moveToFirst()) {
                return null;
            }
            com.kwai.filedownloader.c.c model =
                    new com.kwai.filedownloader.c.c(id, cursor.getString(0), cursor.getString(1));
            model.status = cursor.getInt(2);
            model.sofar = cursor.getLong(3);
            model.total = cursor.getLong(4);
            model.etag = cursor.getString(5);
            model.filename = cursor.getString(6);
            model.errMsg = cursor.getString(7);
            return model;
        } finally {
            // Runs on both the null return and the normal return, so the cursor is always closed.
            cursor.close();
        }
    }

    @Override
    public void b(int id, long soFarBytes) {
        updateTask(id, statusValues(com.kwai.filedownloader.c.c.PAUSED, soFarBytes));
    }

    @Override
    public List<com.kwai.filedownloader.c.a> c(int id) {
        List<com.kwai.filedownloader.c.a> segments = new ArrayList<>();
        // ORDER BY returns the list sorted by segment index; a task with no segments gives an
        // empty list.
        Cursor cursor = db.rawQuery("SELECT segmentIndex, startOffset, currentOffset, endOffset"
                + " FROM " + SEGMENTS + " WHERE id = ? ORDER BY segmentIndex",
                new String[]{String.valueOf(id)});
        try {
            while (cursor.moveToNext()) {
                segments.add(new com.kwai.filedownloader.c.a(id, cursor.getInt(0),
                        cursor.getLong(1), cursor.getLong(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return segments;
    }

    @Override
    public void c(int id, long soFarBytes) {
        updateTask(id, statusValues(com.kwai.filedownloader.c.c.COMPLETED, soFarBytes));
    }

    @Override
    public void d(int id) {
        // Removes the task's segments only; its task row stays.
        db.delete(SEGMENTS, "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public boolean e(int id) {
        // True only when a task row was removed, so an unknown id gives false; its segment rows
        // are left in place.
        return db.delete(TASKS, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    @Override
    public void f(int id) {
        a(id, com.kwai.filedownloader.c.c.PENDING);
    }

    /**
     * Maintainer over the cache's tasks and segments.
     */
    public class a implements Maintainer {
        private final SparseArray<com.kwai.filedownloader.c.c> models;
        private final SparseArray<List<com.kwai.filedownloader.c.a>> segments;

        a(SparseArray<com.kwai.filedownloader.c.c> models,
          SparseArray<List<com.kwai.filedownloader.c.a>> segments) {
            this.models = models;
            this.segments = segments;
        }
    }
}
