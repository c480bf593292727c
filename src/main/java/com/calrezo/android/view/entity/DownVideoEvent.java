/*
 * Carries one download state change for a stored download record, optionally with its byte
 * progress.
 */
package com.calrezo.android.view.entity;

/**
 * 下载状态事件，id 为数据库中下载记录的 id
 */
public class DownVideoEvent {

    public enum DownType {
        PENDING, PROGRESS, COMPLETED, PAUSED, ERROR, WARN
    }

    private DownType type;
    private int id;
    private int soFarBytes;
    private int totalBytes;

    /**
     * Leaves both byte counts at 0, which fits the state-only types such as PENDING or ERROR.
     */
    public DownVideoEvent(DownType type, int id) {
        this.type = type;
        this.id = id;
    }

    /**
     * Used for progress updates; the byte counts are ints, so each value must fit in
     * Integer.MAX_VALUE.
     */
    public DownVideoEvent(DownType type, int id, int soFarBytes, int totalBytes) {
        this(type, id);
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    public DownType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }
}
