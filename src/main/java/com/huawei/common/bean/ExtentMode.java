/*
 * Holds one extended EQ entry, as listed in EqExtendBean: its name, type, value text, extended
 * flag and image path. Until set, each field keeps its Java default value.
 */
package com.huawei.common.bean;

/**
 * Description: 拓展的EQ
 *
 */
public class ExtentMode {
    private String name;
    private int eqType;
    /**
     * Kept as a String, unlike the Integer list in EqModeBean; nothing here splits or parses it.
     */
    private String eqNum;
    private boolean isExtended;
    private String imageRes;

    public String getEqNum() {
        return eqNum;
    }

    public void setEqNum(String eqNum) {
        this.eqNum = eqNum;
    }

    public int getEqType() {
        return eqType;
    }

    public void setEqType(int eqType) {
        this.eqType = eqType;
    }

    public String getImageRes() {
        return imageRes;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Named getIsExtended rather than isExtended, to pair with setIsExtended.
     */
    public boolean getIsExtended() {
        return isExtended;
    }

    public void setIsExtended(boolean extended) {
        this.isExtended = extended;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
