/*
 * Holds one order's fields: ids, codes, money text, time, state strings, nickname, mobile and
 * photo, plus two nested blocks of address, location, phone and picture. Every value is a string
 * or one of the two nested types, set and read through plain accessors with no checks. toString
 * joins the top-level fields into one line for printing.
 */
package com.peltavik.flasherrands.bean;

public class OrderUserInfo {

    /**
     * Nested block with the same four fields as putdesc; it stays null until set, and toString
     * then prints null for it.
     */
    private BuydescBean buydesc;
    private String id;
    private String cha;
    private String freight;
    private String moneydesc;
    private String put_time;
    private String order_code;
    private String hao;
    private String mobile;
    private String moneycount;
    private String nickname;
    /**
     * order_state and state are separate fields with their own accessors; setting one leaves the
     * other unchanged.
     */
    private String order_state;
    private String photo;
    private PutdescBean putdesc;
    private String redbagdesc;
    /**
     * sid is kept apart from id; each has its own accessors and neither is derived from the other.
     */
    private String sid;
    private String state;

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getMoneydesc() {
        return moneydesc;
    }

    public void setMoneydesc(String moneydesc) {
        this.moneydesc = moneydesc;
    }

    public String getPut_time() {
        return put_time;
    }

    public void setPut_time(String put_time) {
        this.put_time = put_time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BuydescBean getBuydesc() {
        return buydesc;
    }

    public void setBuydesc(BuydescBean buydesc) {
        this.buydesc = buydesc;
    }

    public String getCha() {
        return cha;
    }

    public void setCha(String cha) {
        this.cha = cha;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getHao() {
        return hao;
    }

    public void setHao(String hao) {
        this.hao = hao;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoneycount() {
        return moneycount;
    }

    public void setMoneycount(String moneycount) {
        this.moneycount = moneycount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public PutdescBean getPutdesc() {
        return putdesc;
    }

    public void setPutdesc(PutdescBean putdesc) {
        this.putdesc = putdesc;
    }

    public String getRedbagdesc() {
        return redbagdesc;
    }

    public void setRedbagdesc(String redbagdesc) {
        this.redbagdesc = redbagdesc;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Lists all seventeen fields, though not in declaration order: order_code follows moneydesc,
     * and id and put_time come after hao.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes and nested objects are not; a null string
        // prints as 'null'. For example, cha "5" and freight null give ", cha='5',
        // freight='null'". Neither nested class overrides toString, so buydesc and putdesc print
        // as class name and hash code, or as null.
        return "OrderUserInfo{" +
                "buydesc=" + buydesc +
                ", cha='" + cha + '\'' +
                ", freight='" + freight + '\'' +
                ", moneydesc='" + moneydesc + '\'' +
                ", order_code='" + order_code + '\'' +
                ", hao='" + hao + '\'' +
                ", id='" + id + '\'' +
                ", put_time='" + put_time + '\'' +
                ", mobile='" + mobile + '\'' +
                ", moneycount='" + moneycount + '\'' +
                ", nickname='" + nickname + '\'' +
                ", order_state='" + order_state + '\'' +
                ", photo='" + photo + '\'' +
                ", putdesc=" + putdesc +
                ", redbagdesc='" + redbagdesc + '\'' +
                ", sid='" + sid + '\'' +
                ", state='" + state + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built without an OrderUserInfo instance. It has the same fields
     * as PutdescBean but is a separate type, so values cannot be assigned across the two.
     */
    public static class BuydescBean {

        private String address;
        private String location;
        private String phone;
        /**
         * Kept as a string like every other field here; nothing checks its form.
         */
        private String picture;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * Mirrors BuydescBean field for field; a change to one class's fields does not carry over to
     * the other.
     */
    public static class PutdescBean {

        private String address;
        private String location;
        private String phone;
        private String picture;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
