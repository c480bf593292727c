/*
 * Data holder for one download task, which CommonDao maps to a down_file row. Besides the stored
 * columns it carries a speed and a selection flag that CommonDao never reads or writes. The id is
 * filled in when the entity is read back from the database; insert ignores it and the table
 * assigns a new one.
 */
package com.calrezo.android.db.entity;

/**
 * 下载任务（表 down_file），downType 0 为新加入，4 为已完成
 */
public class DownFileEntity {
    /**
     * Stays 0 until the entity is read back from down_file, because inserting does not set it.
     */
    private long id;
    private String videoId;
    private String img;
    private String title;
    private String daoyan;
    private String zhuyan;
    /**
     * 集数标题
     */
    private String ji;
    private String downUrl;
    /**
     * 本地文件路径
     */
    private String fileUrl;
    private String createTime;
    /**
     * CommonDao.updateDownFileEntity sets this to 4 on completion, and the status queries filter
     * on it.
     */
    private int downType;
    /**
     * An int, so byte counts are limited to Integer.MAX_VALUE.
     */
    private int soFarBytes;
    private int totalBytes;
    /**
     * 以下两项只在列表里用，不存库
     */
    private long downSpeed;
    /**
     * Starts false both for new entities and for entities read from the database.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDaoyan() {
        return daoyan;
    }

    public void setDaoyan(String daoyan) {
        this.daoyan = daoyan;
    }

    public String getZhuyan() {
        return zhuyan;
    }

    public void setZhuyan(String zhuyan) {
        this.zhuyan = zhuyan;
    }

    public String getJi() {
        return ji;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getDownSpeed() {
        return downSpeed;
    }

    public void setDownSpeed(long downSpeed) {
        this.downSpeed = downSpeed;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out img, daoyan, zhuyan, createTime, the speed and the selection flag.
        return "DownFileEntity{id=" + id + ", videoId=" + videoId + ", title=" + title + ", ji=" + ji + ", downUrl=" + downUrl
                + ", fileUrl=" + fileUrl + ", downType=" + downType + ", soFarBytes=" + soFarBytes + ", totalBytes=" + totalBytes + "}";
    }
}
