/*
 * Mutable holder of five Dora option flags that the constructor sets and the setters can change.
 * toString gives a one-line dump for logs. Unlike DoraCheckBean it has a personality flag and no
 * side, tone or greeting fields.
 */
package com.huawei.audiodevicekit.core.dora.bean;

/**
 * DoraCheckGenerationBean
 */
public class DoraCheckGenerationBean {
    private boolean isPersonalitySelected;
    private boolean isSelectedAudio;
    private boolean isSelectedSchedule;
    private boolean isSelectedWeather;
    private boolean isSwitchEnable;

    /**
     * Argument order: switch, personality, weather, schedule, audio. The constructor sets all five
     * fields, so no flag is left at its default.
     */
    public DoraCheckGenerationBean(boolean isSwitchEnable, boolean isPersonalitySelected,
                                   boolean isSelectedWeather, boolean isSelectedSchedule, boolean isSelectedAudio) {
        this.isSwitchEnable = isSwitchEnable;
        this.isPersonalitySelected = isPersonalitySelected;
        this.isSelectedWeather = isSelectedWeather;
        this.isSelectedSchedule = isSelectedSchedule;
        this.isSelectedAudio = isSelectedAudio;

    }

    public boolean isPersonalitySelected() {
        return this.isPersonalitySelected;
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
     * Each setter changes a single flag, and the setters need no particular call order.
     */
    public void setPersonalitySelected(boolean personalitySelected) {
        this.isPersonalitySelected = personalitySelected;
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

    @Override
    public String toString() {
        // The printed label is DoraCheckFijLiteBean, so logs show that name; the fields appear in
        // the same order as the constructor arguments.
        return "DoraCheckFijLiteBean{isSwitchEnable=" + this.isSwitchEnable + ", " +
                "isPersonalitySelected=" + this.isPersonalitySelected + ", isSelectedWeather=" +
                this.isSelectedWeather +
                ", isSelectedSchedule=" + this.isSelectedSchedule + ", isSelectedAudio=" + this
                .isSelectedAudio + "}";
    }
}
