/*
 * Holds a request for the survey intervals: a survey id, sn, site code and language code, all
 * strings.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Request for the survey intervals
 */
public class NpsIntervalsBean {
    private String npsId;

    private String sn;

    private String siteCode;

    private String langCode;

    /**
     * npsId can be set but has no getter, unlike the other three fields.
     */
    public void setNpsId(String npsId) {
        this.npsId = npsId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }
}
