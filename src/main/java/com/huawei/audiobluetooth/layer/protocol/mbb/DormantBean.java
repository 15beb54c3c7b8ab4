/*
 * Holds one sleep-related setting choice: its display name, whether it is a custom or fixed
 * setting, its value, and flags for whether the device supports it and whether it is the active
 * choice.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

public class DormantBean {
    public static final int TYPE_CUSTOM = 0;//自定义设置
    public static final int TYPE_OPTIONS = 1;//固定设置

    private boolean isSupport;//是否支持该自定义项
    private boolean isSelected;//是否在用
    private String showName;//设置名称
    private int settingType;//设置类型 自定义/固定
    private int settingValue;//设置值

    /**
     * Leaves every field at its Java default: both flags false, showName null and settingType 0,
     * which equals TYPE_CUSTOM.
     */
    public DormantBean() {
    }

    /**
     * Sets only the name, type and value, so isSupport and isSelected still start false. The type
     * is not checked against TYPE_CUSTOM or TYPE_OPTIONS.
     */
    public DormantBean(String showName, int settingType, int settingValue) {
        this.showName = showName;
        this.settingType = settingType;
        this.settingValue = settingValue;
    }

    public int getSettingType() {
        return settingType;
    }

    public int getSettingValue() {
        return settingValue;
    }

    public String getShowName() {
        return showName;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setSettingValue(int settingValue) {
        this.settingValue = settingValue;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }
}
