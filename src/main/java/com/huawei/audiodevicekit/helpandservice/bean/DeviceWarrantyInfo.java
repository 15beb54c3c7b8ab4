/*
 * Holds one device row as plain string fields, each with a getter and a setter; none is checked,
 * so any of them may be null or empty.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * A bonded device shown on the my-devices card, with its warranty status
 */
public class DeviceWarrantyInfo {
    private String productId;

    private String modelId;

    /**
     * Sits beside modelId, with no link kept between the two.
     */
    private String subModelId;

    private String deviceName;

    private String subscript;

    /**
     * sn and mac are separate identifiers, and nothing here derives either one from the other.
     */
    private String sn;

    private String mac;

    /**
     * Kept as text rather than as a number or enum, so any test on it must be a string comparison.
     */
    private String warrantyStatus;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getSubModelId() {
        return subModelId;
    }

    public void setSubModelId(String subModelId) {
        this.subModelId = subModelId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWarrantyStatus() {
        return warrantyStatus;
    }

    public void setWarrantyStatus(String warrantyStatus) {
        this.warrantyStatus = warrantyStatus;
    }
}
