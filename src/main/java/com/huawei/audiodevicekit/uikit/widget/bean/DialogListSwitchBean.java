/*
 * Holds one dialog list row: primary and secondary text, the state of its control and which
 * control style to draw, in a form that Java serialization and Gson can both write.
 */
package com.huawei.audiodevicekit.uikit.widget.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DialogListSwitchBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting stored instances when the
     * class changes.
     */
    private static final long serialVersionUID = 2675899265640874796L;
    /**
     * Gson reads and writes this field under the key switchState; the other fields keep their own
     * names.
     */
    @SerializedName("switchState")
    private boolean isSwitchState;
    private String primaryText;
    private String secondaryText;
    private SwitchStyle switchType;

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public SwitchStyle getSwitchType() {
        return switchType;
    }

    public boolean isSwitchState() {
        return isSwitchState;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setSwitchState(boolean switchState) {
        isSwitchState = switchState;
    }

    public void setSwitchType(SwitchStyle switchType) {
        this.switchType = switchType;
    }

    public enum SwitchStyle {
        CHECKBOX_SQUARE,
        RADIO_BUTTON,
        SWITCH_BUTTON,
        RADIO_BUTTON_ORANGE,
        RADIO_BUTTON_BLUE,
        RADIO_BUTTON_RED
    }
}
