/*
 * Bundles the three parts of the task-hall data: banner figures with picture, title and p_url;
 * message titles; and the task entries that TaskAdapter renders as rows. ListBean supplies every
 * field TaskAdapter reads, so renaming a field here means changing TaskAdapter too.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 任务大厅: 轮播图, 滚动消息, 任务列表
 */
public class HallTaskBean {

    private List<FigureBean> figure;
    private List<MessageBean> message;
    /**
     * getList returns a List while TaskAdapter's constructor takes an ArrayList, so the value must
     * be an ArrayList or be copied into one.
     */
    private List<ListBean> list;

    public List<FigureBean> getFigure() {
        return figure;
    }

    public void setFigure(List<FigureBean> figure) {
        this.figure = figure;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so figures can be created without an enclosing HallTaskBean.
     */
    public static class FigureBean {

        private String picture;
        private String title;
        private String p_url;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getP_url() {
            return p_url;
        }

        public void setP_url(String p_url) {
            this.p_url = p_url;
        }
    }

    public static class MessageBean {

        /**
         * MessageBean carries only a title string.
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class ListBean {

        private String id;
        /**
         * A path, not a URL; TaskAdapter passes it through HttpConstant.getImgUrl before loading
         * the avatar.
         */
        private String photo;
        private String nickname;
        private String note;
        /**
         * TaskAdapter shows this wrapped as 赏金…元, so "15" appears as 赏金15元.
         */
        private String money;
        /**
         * TaskAdapter joins this with user_address and no separator between them.
         */
        private String user_location;
        private String user_address;
        /**
         * TaskAdapter appends 小时完成, so a gettime of "3" shows as 3小时完成.
         */
        private String gettime;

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

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getUser_location() {
            return user_location;
        }

        public void setUser_location(String user_location) {
            this.user_location = user_location;
        }

        public String getUser_address() {
            return user_address;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        public String getGettime() {
            return gettime;
        }

        public void setGettime(String gettime) {
            this.gettime = gettime;
        }
    }
}
