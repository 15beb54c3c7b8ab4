/*
 * Holds a request for the survey privacy link of a site: site, country and language codes readable
 * and writable, plus an npsId and brand.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Request for the survey privacy statement link
 */
public class QueryPrivacyLink {
    private String siteCode;

    private String countryCode;

    private String languageCode;

    private String npsId;

    private String brand;

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * npsId and brand have setters only, so code here can fill them but not read them.
     */
    public void setNpsId(String npsId) {
        this.npsId = npsId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
