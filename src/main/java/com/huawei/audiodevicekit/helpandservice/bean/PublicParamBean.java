/*
 * Extends Tags, so it can go wherever a Tags request body is expected. Its four string fields have
 * plain getters and setters and are not checked, so any that are unset stay null.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * The common parameters of an HWCCPC request (language, country, device SN, knowledge id)
 */
public class PublicParamBean extends Tags {
    /**
     * langCode and countryCode are two separate fields, not one combined locale string.
     */
    private String langCode;

    private String countryCode;

    private String sn;

    private String knowledgeId;

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
