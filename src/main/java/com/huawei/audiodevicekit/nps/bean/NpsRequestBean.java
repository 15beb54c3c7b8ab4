/*
 * Holds the fields of a survey request for one interval: survey and site ids, language and
 * country, device details, brand and channel. Every field is a string that starts null until its
 * setter is called.
 */
package com.huawei.audiodevicekit.nps.bean;

/**
 * Request for the survey of this interval (getSurvey)
 */
public class NpsRequestBean {
    private String npsId;

    /**
     * Sits beside countryCode; both are set separately and neither is derived from the other.
     */
    private String siteCode;

    /**
     * langCode and language are two separate fields, each with its own setter.
     */
    private String langCode;

    /**
     * channel and channelCode are also separate fields; only channel has a getter.
     */
    private String channel;

    /**
     * times is text like the rest, so any count in it stays a string.
     */
    private String times;

    private String language;

    private String countryCode;

    private String sn;

    private String imeiEnc;

    private String firmware;

    private String cVer;

    private String emuiVersion;

    private String brand;

    private String channelCode;

    private String model;

    /**
     * npsId, imeiEnc, cVer, brand and channelCode have setters only, so they can be written here
     * but not read back.
     */
    public void setNpsId(String npsId) {
        this.npsId = npsId;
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

    public void setImeiEnc(String imeiEnc) {
        this.imeiEnc = imeiEnc;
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

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
