/*
 * Holds one goods entry's text, save style, support flag, price, support price, pictures and tags,
 * read and written through plain accessors with no checks.
 */
package com.peltavik.flasherrands.bean;

import java.util.ArrayList;

public class CacheGoodsInfoBean {

    private String text;
    private String saveStyle;
    /**
     * Defaults to false; the accessor pair isSupport and setSupport follows the boolean bean
     * naming for a property called support.
     */
    private boolean isSupport;
    private String price;
    private String supportPrice;
    private String[] pic;
    private ArrayList<String> goodTag;


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public String[] getPic() {
        return pic;
    }

    public void setPic(String[] pic) {
        this.pic = pic;
    }

    public ArrayList<String> getGoodTag() {
        return goodTag;
    }

    public void setGoodTag(ArrayList<String> goodTag) {
        this.goodTag = goodTag;
    }

    public String getSaveStyle() {
        return saveStyle;
    }

    public void setSaveStyle(String saveStyle) {
        this.saveStyle = saveStyle;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSupportPrice() {
        return supportPrice;
    }

    public void setSupportPrice(String supportPrice) {
        this.supportPrice = supportPrice;
    }
}
