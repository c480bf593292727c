/*
 * Holds one video's fields with plain getters and setters and is Serializable. Only getTitle
 * substitutes "" for an empty value; id, m3u8, img and the other fields are returned as stored, so
 * they may be null.
 */
package com.calrezo.android.view.entity;

import com.calrezo.android.utils.StringUtils;

import java.io.Serializable;

/**
 * 视频实体
 */
public class VideoEntity implements Serializable {

    private String id;
    private String title;
    private String otitle;
    private String zhuyan;
    private String daoyan;
    private String m3u8;
    private String playtime;
    private String zhuti;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * This is the only empty fallback in the class, unlike VideoDetailEntity, where several text
     * fields have one.
     */
    public String getTitle() {
        if(StringUtils.isEmpty(title)){
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOtitle() {
        return otitle;
    }

    public void setOtitle(String otitle) {
        this.otitle = otitle;
    }

    public String getZhuyan() {
        return zhuyan;
    }

    public void setZhuyan(String zhuyan) {
        this.zhuyan = zhuyan;
    }

    public String getDaoyan() {
        return daoyan;
    }

    public void setDaoyan(String daoyan) {
        this.daoyan = daoyan;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    /**
     * Shares its name with ListBean.getZhuti but has no empty fallback, so it can return null.
     */
    public String getZhuti() {
        return zhuti;
    }

    public void setZhuti(String zhuti) {
        this.zhuti = zhuti;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
