/*
 * Holds one person's profile (id, photo, nickname, mobile) together with two entry lists, hao and
 * cha, and their counts hao_num and cha_num. The counts are separate strings and are not derived
 * from the list sizes here, so they can differ from hao.size() and cha.size(). Both list element
 * types carry the same four fields.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 跑男详情和好评差评
 */
public class PaonanInfoBean {

    private String id;
    private String photo;
    private String nickname;
    private String mobile;
    /**
     * Count as text; parse before comparing, since "9" sorts after "10" as a string.
     */
    private String hao_num;
    private String cha_num;
    private List<HaoBean> hao;
    private List<ChaBean> cha;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHao_num() {
        return hao_num;
    }

    public void setHao_num(String hao_num) {
        this.hao_num = hao_num;
    }

    public String getCha_num() {
        return cha_num;
    }

    public void setCha_num(String cha_num) {
        this.cha_num = cha_num;
    }

    public List<HaoBean> getHao() {
        return hao;
    }

    public void setHao(List<HaoBean> hao) {
        this.hao = hao;
    }

    public List<ChaBean> getCha() {
        return cha;
    }

    public void setCha(List<ChaBean> cha) {
        this.cha = cha;
    }

    /**
     * One entry holding photo, nickname, note and time, all strings with no format checks.
     */
    public static class HaoBean {

        private String photo;
        private String nickname;
        private String note;
        private String time;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Adds nothing to HaoBean; it exists so the cha list has its own element type while sharing
     * every field and accessor.
     */
    public static class ChaBean extends HaoBean {
    }
}
