/*
 * Models the whole response for one order's price breakdown, but only its resultCode part: code
 * and message, which GsonObjModel also carries, have no fields here. Inside, title, zong and time
 * are strings, list holds name/value rows and charge_state holds note lines.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 帮我送单个订单的金额明细(整个返回)
 */
public class SonOnePrice {

    /**
     * Named to match the resultCode key of the shared response format, so the nested object is
     * stored here.
     */
    private ResultCodeEntity resultCode;

    public ResultCodeEntity getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCodeEntity resultCode) {
        this.resultCode = resultCode;
    }

    public static class ResultCodeEntity {

        private String title;
        private String zong;
        private String time;
        private List<ListEntity> list;
        private List<ChargeStateEntity> charge_state;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZong() {
            return zong;
        }

        public void setZong(String zong) {
            this.zong = zong;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<ChargeStateEntity> getCharge_state() {
            return charge_state;
        }

        public void setCharge_state(List<ChargeStateEntity> charge_state) {
            this.charge_state = charge_state;
        }

        /**
         * Reuses the name/value pair of OrderMoneyBean.DataBean without adding fields, so these
         * rows can be passed wherever a DataBean is expected.
         */
        public static class ListEntity extends OrderMoneyBean.DataBean {
        }

        public static class ChargeStateEntity {

            private String note;

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }
    }
}
