/*
 * Mutable holder of Dora option flags plus a greeting string. Values are set through the
 * constructor and setters and read back through getters. Nothing here validates the fields or
 * links them to each other.
 */
package com.huawei.audiodevicekit.core.dora.bean;

/**
 * DoraCheckBean
 */
public class DoraCheckBean {
    private String helloString;
    private boolean isHelloStringSelected;
    private boolean isLeftSelected;
    private boolean isRightSelected;
    private boolean isSelectedAudio;
    private boolean isSelectedSchedule;
    private boolean isSelectedWeather;
    private boolean isSwitchEnable;
    private boolean isToneSelected;

    /**
     * The argument order differs from the field order: switch, weather, schedule, audio, left,
     * right. Swapping two booleans still compiles, so callers must follow exactly this order.
     */
    public DoraCheckBean(boolean isSwitchEnable, boolean isSelectedWeather,
                         boolean isSelectedSchedule, boolean isSelectedAudio, boolean isLeftSelected,
                         boolean isRightSelected) {
        this.isSwitchEnable = isSwitchEnable;
        this.isSelectedWeather = isSelectedWeather;
        this.isSelectedSchedule = isSelectedSchedule;
        this.isSelectedAudio = isSelectedAudio;
        this.isLeftSelected = isLeftSelected;
        this.isRightSelected = isRightSelected;
    }

    /**
     * Returns null until setHelloString is called, because the constructor leaves this field
     * unset.
     */
    public String getHelloString() {
        return this.helloString;
    }

    /**
     * Stays false until its setter runs, because the constructor does not take this flag.
     */
    public boolean isHelloStringSelected() {
        return this.isHelloStringSelected;
    }

    public boolean isLeftSelected() {
        return this.isLeftSelected;
    }

    public boolean isRightSelected() {
        return this.isRightSelected;
    }

    public boolean isSelectedAudio() {
        return this.isSelectedAudio;
    }

    public boolean isSelectedSchedule() {
        return this.isSelectedSchedule;
    }

    public boolean isSelectedWeather() {
        return this.isSelectedWeather;
    }

    public boolean isSwitchEnable() {
        return this.isSwitchEnable;
    }

    /**
     * Returns false unless setToneSelected(true) has been called, because the constructor does not
     * set the tone flag.
     */
    public boolean isToneSelected() {
        return this.isToneSelected;
    }

    public void setHelloString(String helloString) {
        this.helloString = helloString;
    }

    public void setHelloStringSelected(boolean helloStringSelected) {
        this.isHelloStringSelected = helloStringSelected;
    }

    public void setLeftSelected(boolean leftSelected) {
        this.isLeftSelected = leftSelected;
    }

    public void setRightSelected(boolean rightSelected) {
        this.isRightSelected = rightSelected;
    }

    /**
     * setSelectedAudi
     *
     * @param mIsSelectedAuiod mIsSelectedAuiod
     */
    public void setSelectedAudi(boolean mIsSelectedAuiod) {
        // Writes the same field as setSelectedAudio, so either setter changes what isSelectedAudio
        // returns.
        this.isSelectedAudio = mIsSelectedAuiod;
    }

    /**
     * setSelectedAudio
     *
     * @param mIsSelectedAudio mIsSelectedAudio
     */
    public void setSelectedAudio(boolean mIsSelectedAudio) {
        this.isSelectedAudio = mIsSelectedAudio;
    }

    public void setSelectedSchedule(boolean selectedSchedule) {
        this.isSelectedSchedule = selectedSchedule;
    }

    public void setSelectedWeather(boolean selectedWeather) {
        this.isSelectedWeather = selectedWeather;
    }

    public void setSwitchEnable(boolean switchEnable) {
        this.isSwitchEnable = switchEnable;
    }

    public void setToneSelected(boolean toneSelected) {
        this.isToneSelected = toneSelected;
    }
}
