/*
 * Holds one row of the play history: which title and episode was watched, when the record was
 * made, and how far into it playback got. It also supplies the values the history list needs for
 * display, namely the date used for grouping and the watched minutes as text.
 */
package com.calrezo.android.db.entity;

/**
 * 播放记录（表 play）
 */
public class PlayEntity {
    /**
     * Defaults to 0 until the database or a caller sets it.
     */
    private long id;
    private String videoId;
    private String videoName;
    /**
     * 集数标题
     */
    private String videoGrade;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String createTime;
    /**
     * 观看到的位置，毫秒
     */
    private long playTime;
    /**
     * 编辑时是否选中，不存库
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

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoGrade() {
        return videoGrade;
    }

    public void setVideoGrade(String videoGrade) {
        this.videoGrade = videoGrade;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 播放日期 yyyy-MM-dd，列表按它分组
     */
    public String getCreateDate() {
        // Takes the first ten characters, so createTime must be non-null and at least that long; a
        // value shaped yyyy-MM-dd HH:mm:ss yields yyyy-MM-dd.
        return createTime.substring(0, 10);
    }

    public String getPlayTimeToMinutes() {
        // Integer division truncates, so 150000 ms gives 2 (not 2.5) and anything under 60000 ms
        // shows 0.
        return "观看至" + playTime / 60000 + "分钟";
    }

    @Override
    public String toString() {
        // The select flag is left out of the text.
        return "PlayEntity{id=" + id + ", videoId=" + videoId + ", videoName=" + videoName + ", videoGrade=" + videoGrade
                + ", createTime=" + createTime + ", playTime=" + playTime + "}";
    }
}
