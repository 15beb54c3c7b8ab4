package com.huawei.audiodevicekit.detailsettings.bean;

/**
 * Connect String Bean: the text under a card group, a string resource name with one format
 * argument.
 *
 */
public class ConnectStringBean {
    /**
     * descriptionTxt, the name of a string resource with one format argument
     */
    private String descriptionTxt;

    /**
     * target, the format argument
     */
    private String target;

    /**
     * type, 1 when target is a number
     */
    private int type;

    public String getDescriptionTxt() {
        return descriptionTxt;
    }

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }
}
