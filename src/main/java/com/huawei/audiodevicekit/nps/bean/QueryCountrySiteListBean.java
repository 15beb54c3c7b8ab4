/*
 * Holds the brand name and channel code of a country site list request; both are write-only.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Request for the country site list
 */
public class QueryCountrySiteListBean {
    private String brandName;

    private String channelCode;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
