/*
 * A plain data holder for one carousel entry: four strings with getters and setters and no logic.
 */
package com.peltavik.flasherrands.view.lunbo;

public class CategoryEntity {
    private String value;
    private String alt;
    /**
     * The carousel builds each image address from this field through HttpConstant.getImgUrl.
     */
    private String file;
    private String integral;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
