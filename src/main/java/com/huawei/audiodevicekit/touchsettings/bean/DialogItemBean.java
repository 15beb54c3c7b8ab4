package com.huawei.audiodevicekit.touchsettings.bean;

/**
 * One choice of a config select dialog: its text (a string name), the function value it stands
 * for and the MBB bytes that set it.
 */
public class DialogItemBean {
    private String dialogPrimaryText;
    private int dialogSelectedValue;
    private String secondaryText;
    private int[] sendData;
    private boolean isGoneItem;
    private boolean isInCall;
    private boolean isSelect;

    public String getDialogPrimaryText() {
        return dialogPrimaryText;
    }

    public int getDialogSelectedValue() {
        return dialogSelectedValue;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public int[] getSendData() {
        return sendData;
    }

    public boolean isGoneItem() {
        return isGoneItem;
    }

    public void setGoneItem(boolean goneItem) {
        isGoneItem = goneItem;
    }

    public boolean isInCall() {
        return isInCall;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
