/*
 * Describes the settings page for one device. It holds product and offering identifiers, the card
 * groups the page is built from, audio and noise-control settings, a device name and a list of
 * service-tab function names. The offering code, audio setting and function list have getters but
 * no setters. They stay null unless reflection fills them, as the Gson parsing in
 * AudioSettingParamCache does.
 */
package com.huawei.audiodevicekit.detailsettings.bean;

import com.huawei.audiodevicekit.uikit.bean.ConfigBean;

import java.util.List;

/**
 * Audio Setting Parameters.
 *
 */
public class AudioSettingParam {
    /**
     * productId
     */
    private String productId;

    /**
     * offeringCode
     */
    private String offeringCode;

    /**
     * cardGroupBeans
     */
    private List<CardGroupBean> cardGroupBeans;

    /**
     * audioSetting
     */
    private ConfigBean.AudioSetting audioSetting;

    /**
     * noiseControlSettings
     */
    private ConfigBean.NoiseControl noiseControlSettings;

    private String deviceName;

    /**
     * Has no setter, so it is null unless the parsed JSON supplies it.
     */
    private List<String> serviceTabFunctionList;

    public ConfigBean.AudioSetting getAudioSetting() {
        return audioSetting;
    }

    public List<CardGroupBean> getCardGroupBeans() {
        return cardGroupBeans;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ConfigBean.NoiseControl getNoiseControlSettings() {
        return noiseControlSettings;
    }

    public String getOfferingCode() {
        return offeringCode;
    }

    /**
     * Returns the same offeringCode field as getOfferingCode, so the two accessors always agree.
     */
    public String getOffingCode() {
        return offeringCode;
    }

    public String getProductId() {
        return productId;
    }

    public List<String> getServiceTabFunctionList() {
        return serviceTabFunctionList;
    }

    public void setCardGroupBeans(List<CardGroupBean> cardGroupBeans) {
        this.cardGroupBeans = cardGroupBeans;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setNoiseControlSettings(ConfigBean.NoiseControl noiseControlSettings) {
        this.noiseControlSettings = noiseControlSettings;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
