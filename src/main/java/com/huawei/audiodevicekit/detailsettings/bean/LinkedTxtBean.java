/*
 * Holds a description text, a marked text and an action string, with getters only. All three are
 * null unless set by reflection.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

/**
 * Linked Text Bean.
 *
 */
public class LinkedTxtBean {
    /**
     * descriptionTxt
     */
    private String descriptionTxt;

    /**
     * markTxt
     */
    private String markTxt;

    /**
     * action
     */
    private String action;

    public String getAction() {
        return action;
    }

    public String getDescriptionTxt() {
        return descriptionTxt;
    }

    public String getMarkTxt() {
        return markTxt;
    }
}
