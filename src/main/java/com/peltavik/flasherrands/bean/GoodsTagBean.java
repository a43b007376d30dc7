/*
 * Groups two option lists for an order form: goods labels, each with an id, a name and label text,
 * and vehicle types, each with an id and a name. Both nested types are static, so they can be
 * created without a GoodsTagBean.
 */
package com.peltavik.flasherrands.bean;

import java.util.List;

/**
 * 物品标签和车型
 */
public class GoodsTagBean {

    private List<LabelBean> label;
    private List<CarBean> car;

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    public List<CarBean> getCar() {
        return car;
    }

    public void setCar(List<CarBean> car) {
        this.car = car;
    }

    public static class LabelBean {

        private String id;
        private String name;
        /**
         * LabelBean keeps name and label as separate strings, and neither is derived from the
         * other here.
         */
        private String label;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class CarBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
