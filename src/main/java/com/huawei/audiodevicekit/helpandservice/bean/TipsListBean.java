/*
 * Holds one entry. id can be set in code, while tipsName and tipsIcon have only getters and stay
 * null unless the object was built with values.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * One tips volume entry: string and mipmap names
 */
public class TipsListBean {
    private int id;

    private String tipsName;

    private String tipsIcon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTipsName() {
        return tipsName;
    }

    public String getTipsIcon() {
        return tipsIcon;
    }
}
