/*
 * Extends Tags so it can serve as a request body. channel, languageCode, regionCode and
 * offeringCode have getters and setters, while pageSize, curPage and page have setters only.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * Request for the top questions of a product (HWCCPC findSelfTypeTopKnow)
 */
public class TopQuestionsBean extends Tags {
    private String channel;

    private String languageCode;

    private String regionCode;

    private String offeringCode;

    /**
     * The paging values are strings, so a caller passes text such as "10" rather than a number;
     * nothing here checks that they are numeric or positive.
     */
    private String pageSize;

    private String curPage;

    /**
     * page and curPage are separate fields, with no link kept between them.
     */
    private String page;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getOfferingCode() {
        return offeringCode;
    }

    public void setOfferingCode(String offeringCode) {
        this.offeringCode = offeringCode;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
