/*
 * Plain data holder for one favourite video in the attention table: video id, image, title,
 * director, main actors and creation time, all as strings. It has no id field, so CommonDao finds
 * and deletes these rows by videoId.
 */
package com.calrezo.android.db.entity;

/**
 * 收藏的影片（表 attention）
 */
public class AttentionEntity {
    private String videoId;
    private String videoImg;
    private String videoTitle;
    private String videoDirector;
    private String videoProtagonist;
    /**
     * Stored as text, and CommonDao sorts by it as a string, newest first.
     */
    private String createTime;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoDirector() {
        return videoDirector;
    }

    public void setVideoDirector(String videoDirector) {
        this.videoDirector = videoDirector;
    }

    public String getVideoProtagonist() {
        return videoProtagonist;
    }

    public void setVideoProtagonist(String videoProtagonist) {
        this.videoProtagonist = videoProtagonist;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints only the video id, title and creation time; image, director and actors are left
        // out.
        return "AttentionEntity{videoId=" + videoId + ", videoTitle=" + videoTitle + ", createTime=" + createTime + "}";
    }
}
