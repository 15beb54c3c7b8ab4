/*
 * Device description shared by registration requests and device-detail responses. Only sn, model,
 * prodId and mac have getters. devType, manu, hiv, fwv, hwv, swv and protType can be set but not
 * read back through this class. protType is a primitive int, so it is 0 when never set, while
 * unset strings stay null.
 */
package com.huawei.audiodevicekit.net.model;

/**
 * 智能家居云设备信息（注册请求与设备详情共用）
 */
public class DeviceRegisterDevInfoBean {
    private String sn;

    private String model;

    private String devType;

    private String manu;

    private String prodId;

    private String hiv;

    private String mac;

    private String fwv;

    private String hwv;

    private String swv;

    private int protType;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setManu(String manu) {
        this.manu = manu;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setHiv(String hiv) {
        this.hiv = hiv;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFwv(String fwv) {
        this.fwv = fwv;
    }

    public void setHwv(String hwv) {
        this.hwv = hwv;
    }

    public void setSwv(String swv) {
        this.swv = swv;
    }

    public void setProtType(int protType) {
        this.protType = protType;
    }
}
