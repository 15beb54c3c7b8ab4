package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * An HWCCPC answer
 */
public class CallbackBean {
    private String responseCode;

    private String responseDesc;

    private RListInfo responseData;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public RListInfo getResponseData() {
        return responseData;
    }

    public void setResponseData(RListInfo responseData) {
        this.responseData = responseData;
    }
}
