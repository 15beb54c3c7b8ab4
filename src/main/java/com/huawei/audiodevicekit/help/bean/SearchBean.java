/*
 * Holds the parameters of one knowledge search, each set separately, on top of the fields
 * inherited from Tags. Apart from url, most fields have setters only, and only country, siteCode
 * and url can be read back.
 */
package com.huawei.audiodevicekit.help.bean;

/**
 * A knowledge search: key word, site and page; url is where it is posted
 */
public class SearchBean extends com.huawei.audiodevicekit.helpandservice.bean.Tags {
    private String q;

    private String qAppName;

    private String country;

    private String site;

    private String siteCode;

    private String page;

    private String pageNo;

    private String pageSize;

    private String sort;

    /**
     * Transient, so Gson and Java serialization leave it out; it only carries the address to the
     * caller.
     */
    private transient String url;

    private String brand;

    public void setQ(String q) {
        this.q = q;
    }

    public void setqAppName(String qAppName) {
        this.qAppName = qAppName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
