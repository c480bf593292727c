/*
 * Holds one title's detail data plus its list of ListBean entries, and is Serializable. The
 * getters for title, jianjie, daoyan and zhuyan return "" where StringUtils.isEmpty judges the
 * field empty, so callers can display them directly. The remaining getters, including getList,
 * return the raw field.
 */
package com.calrezo.android.view.entity;

import com.calrezo.android.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 影片详情实体
 */
public class VideoDetailEntity implements Serializable {

    private String iid;
    private String title;
    private String img;
    private String playtime;
    private String otitle;
    private String jianjie;
    private String daoyan;
    private String zhuyan;
    /**
     * Stays null until setList is called; getList has no fallback, so callers must handle null.
     */
    private List<ListBean> list;

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getTitle() {
        if(StringUtils.isEmpty(title)){
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getOtitle() {
        return otitle;
    }

    public void setOtitle(String otitle) {
        this.otitle = otitle;
    }

    public String getJianjie() {
        if(StringUtils.isEmpty(jianjie)){
            return "";
        }
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getDaoyan() {
        if(StringUtils.isEmpty(daoyan)){
            return "";
        }
        return daoyan;
    }

    public void setDaoyan(String daoyan) {
        this.daoyan = daoyan;
    }

    public String getZhuyan() {
        if(StringUtils.isEmpty(zhuyan)){
            return "";
        }
        return zhuyan;
    }

    public void setZhuyan(String zhuyan) {
        this.zhuyan = zhuyan;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list. The two setDown overloads differ only by argument type:
     * setDown(String) writes the down string, and setDown(boolean) writes the isDown flag.
     */
    public static class ListBean {

        private String zhuti;
        private String down;
        private String weburl;
        private String dibu;
        private String bofang;
        /**
         * VideoDetailAdapter sets this flag each time a row is bound, from whether a matching
         * download row exists.
         */
        private boolean isDown;
        /**
         * Falls back to "", and VideoDetailAdapter uses the result both as row text and as a
         * database lookup key.
         */
        public String getZhuti() {
            if(StringUtils.isEmpty(zhuti)){
                return "";
            }
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }

        public String getDown() {
            return down;
        }

        public void setDown(String down) {
            this.down = down;
        }

        public String getWeburl() {
            return weburl;
        }

        public void setWeburl(String weburl) {
            this.weburl = weburl;
        }

        /**
         * Same empty fallback as getZhuti; getBofang and getWeburl have none.
         */
        public String getDibu() {
            if(StringUtils.isEmpty(dibu)){
                return "";
            }
            return dibu;
        }

        public void setDibu(String dibu) {
            this.dibu = dibu;
        }

        public String getBofang() {
            return bofang;
        }

        public void setBofang(String bofang) {
            this.bofang = bofang;
        }

        public boolean isDown() {
            return isDown;
        }

        public void setDown(boolean down) {
            isDown = down;
        }
    }
}
