/*
 * Mutable bean for one row within a ContentBean. It holds display texts, button type, selection
 * state, data to send, a gray-and-unclickable flag, an activity path, noise-control settings, ear
 * side, a dialog description and a hide flag. The accessors contain no logic, so every value is
 * taken exactly as it was set.
 */
package com.huawei.audiodevicekit.touchsettings.bean;

public class ItemBean {
    private String primaryText;
    private String secondaryText;
    /**
     * Its getter is getHasDivider, not an is-style name.
     */
    private boolean hasDivider;
    private int buttonType;
    private int selectedValue;
    private boolean isSelect;
    /**
     * Both sendData and defaultFunction are arrays stored and returned by reference, with no copy
     * made.
     */
    private int[] sendData;
    private boolean isGrayAndUnClickable;
    private String infoText;
    /**
     * Kept separate from buttonType and scene. All three are raw ints with no meaning assigned in
     * this class.
     */
    private int type;
    /**
     * A separate field from secondaryText; each has its own getter and setter.
     */
    private String secondTextString;
    private int scene;
    private String activityPath;
    private boolean isNoiseControl;
    private int[] defaultFunction;
    private boolean isLeftEar;
    /**
     * Declared as a DialogBean rather than as a Map.
     */
    private DialogBean dialogMap;
    private boolean isGoneItem;

    public String getActivityPath() {
        return activityPath;
    }

    public int getButtonType() {
        return buttonType;
    }

    public int[] getDefaultFunction() {
        return defaultFunction;
    }

    public DialogBean getDialogMap() {
        return dialogMap;
    }

    public boolean getHasDivider() {
        return hasDivider;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public int getScene() {
        return scene;
    }

    public String getSecondTextString() {
        return secondTextString;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public int getSelectedValue() {
        return selectedValue;
    }

    public int[] getSendData() {
        return sendData;
    }

    public int getType() {
        return type;
    }

    public boolean isGoneItem() {
        return isGoneItem;
    }

    public boolean isGrayAndUnClickable() {
        return isGrayAndUnClickable;
    }

    public boolean isLeftEar() {
        return isLeftEar;
    }

    public boolean isNoiseControl() {
        return isNoiseControl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setActivityPath(String activityPath) {
        this.activityPath = activityPath;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setDefaultFunction(int[] defaultFunction) {
        this.defaultFunction = defaultFunction;
    }

    public void setDialogMap(DialogBean dialogMap) {
        this.dialogMap = dialogMap;
    }

    public void setGoneItem(boolean goneItem) {
        isGoneItem = goneItem;
    }

    public void setGrayAndUnClickable(boolean grayAndUnClickable) {
        isGrayAndUnClickable = grayAndUnClickable;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setLeftEar(boolean leftEar) {
        isLeftEar = leftEar;
    }

    public void setNoiseControl(boolean noiseControl) {
        isNoiseControl = noiseControl;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSecondTextString(String secondTextString) {
        this.secondTextString = secondTextString;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }

    public void setSendData(int[] sendData) {
        this.sendData = sendData;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only primaryText, secondaryText, hasDivider, buttonType, selectedValue, isSelect and
     * isGrayAndUnClickable. The arrays, paths, noise-control and dialog fields do not appear.
     */
    @Override
    public String toString() {
        return "ItemBean{" +
                "primaryText='" + primaryText + '\'' +
                ", secondaryText='" + secondaryText + '\'' +
                ", hasDivider='" + hasDivider + '\'' +
                ", buttonType=" + buttonType +
                ", selectedValue=" + selectedValue +
                ", isSelect=" + isSelect +
                ", setGrayAndUnClickable=" + isGrayAndUnClickable + '\'' +
                '}';
    }
}
