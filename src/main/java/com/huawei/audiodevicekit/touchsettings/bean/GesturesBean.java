/*
 * Top-level bean linking a product id and device name to that product's list of CurrentPageBean
 * pages, plus a flag for showing a right-hand image. The accessors hold no logic. toString prints
 * all four fields and nests each page's own toString, which in turn lists its content beans.
 */
package com.huawei.audiodevicekit.touchsettings.bean;

import java.util.List;

public class GesturesBean {
    private String deviceName;
    private String productId;
    private boolean isShowRightImg;
    /**
     * Each page carries only its parcelled fields if it has been through a Parcel.
     */
    private List<CurrentPageBean> touchSetting;

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductId() {
        return productId;
    }

    public List<CurrentPageBean> getTouchSetting() {
        return touchSetting;
    }

    public boolean isShowRightImg() {
        return isShowRightImg;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setShowRightImg(boolean showRightImg) {
        isShowRightImg = showRightImg;
    }

    public void setTouchSetting(List<CurrentPageBean> touchSetting) {
        this.touchSetting = touchSetting;
    }

    @Override
    public String toString() {
        return "GesturesBean{" +
                "productId='" + productId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", isShowRightImg=" + isShowRightImg +
                ", touchSetting=" + touchSetting +
                '}';
    }
}
