/*
 * Holds one string bound by Gson to the JSON key abstract.
 */
package com.peltavik.flasherrands.bean;

import com.google.gson.annotations.SerializedName;

public class AboutUsBean {

    /**
     * abstract is a Java keyword, so the field takes another name and this annotation keeps the
     * JSON key.
     */
    @SerializedName("abstract")
    private String abstractX;

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }
}
