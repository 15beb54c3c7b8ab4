/*
 * Holds the answers to the other-brand survey with the same device and locale fields as its
 * request, plus the survey id, the answers and emuiVersion; every field is a string.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Answers to the other-brand survey
 */
public class HonorNpsSubmitBean {
    /**
     * Fields start null; any left unset stays null in the bean.
     */
    private String appId;

    private String channel;

    private String times;

    private String language;

    private String countryCode;

    private String sn;

    private String firmware;

    private String cVer;

    private String model;

    /**
     * Set apart from answers, so a caller must fill both.
     */
    private String surveyId;

    /**
     * All answers in one string; this bean neither builds nor checks its content.
     */
    private String answers;

    /**
     * Not in the request bean, so it appears only with the submitted answers.
     */
    private String emuiVersion;

    private String imeiEnc;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    /**
     * cVer and imeiEnc have setters only, so code here can write them but never read them back.
     */
    public void setcVer(String cVer) {
        this.cVer = cVer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getEmuiVersion() {
        return emuiVersion;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setImeiEnc(String imeiEnc) {
        this.imeiEnc = imeiEnc;
    }
}
