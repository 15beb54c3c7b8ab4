/*
 * Holds the answers to one survey together with the survey and site ids, the device, locale and
 * channel details and the activation time, all as strings.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Answers to the survey (submitSurvey)
 */
public class NpsSubmitBean {
    private String npsId;

    /**
     * id has a getter and setter, apart from npsId which can only be set.
     */
    private String id;

    private String siteCode;

    /**
     * Only channelCode is here; this bean has no channel field, unlike the request.
     */
    private String channelCode;

    private String times;

    private String language;

    private String countryCode;

    private String sn;

    private String firmware;

    /**
     * cVer is written through setcVer and has no getter.
     */
    private String cVer;

    private String emuiVersion;

    private String model;

    /**
     * Kept as a string, not a number; like cVer it can be set but not read here.
     */
    private String activatedTime;

    /**
     * All answers travel as one string; this bean neither builds nor checks its format.
     */
    private String answers;

    public void setNpsId(String npsId) {
        this.npsId = npsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public void setcVer(String cVer) {
        this.cVer = cVer;
    }

    public String getEmuiVersion() {
        return emuiVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setActivatedTime(String activatedTime) {
        this.activatedTime = activatedTime;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }
}
