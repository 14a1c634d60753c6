/*
 * Describes one byte range of a task's download, identified by the task id and segment index;
 * start and end are fixed at construction, and current is the only field that can change, matching
 * the currentOffset column that d updates.
 */
package com.kwai.filedownloader.c;

/**
 * A segment of a task: the byte range it downloads and how far it got.
 */
public class a {
    public final int id;
    public final int index;
    public final long start;
    public long current;
    public final long end;

    public a(int id, int index, long start, long current, long end) {
        this.id = id;
        this.index = index;
        this.start = start;
        this.current = current;
        this.end = end;
    }

    // Id of the task.
    public int a() {
        return id;
    }
}
