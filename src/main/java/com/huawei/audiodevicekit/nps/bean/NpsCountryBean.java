/*
 * Holds a country code and a language code, the two values of a request for a country's survey
 * server.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Request for the survey server of a country
 */
public class NpsCountryBean {
    private String countryCode;

    private String langCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
