/*
 * Read-only holder for a service answer; responseDesc has no getter, so only the code and the data
 * are readable.
 */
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

    public RListInfo getResponseData() {
        return responseData;
    }
}
