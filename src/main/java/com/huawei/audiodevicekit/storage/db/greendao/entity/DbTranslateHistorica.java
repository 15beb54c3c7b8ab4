/*
 * Mutable record of seven fields with no id field, an all-arguments constructor, an empty one,
 * plain accessors and a toString that lists every field. The isChecked flag is reached through two
 * getter names and two setter names, all working on the same field.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

public class DbTranslateHistorica {
    /**
     * 设备连接mac地址.
     */
    private String deviceId;

    /**
     * 翻译时间.
     */
    private Long translationTime;

    /**
     * 是否被收藏.
     */
    private boolean isChecked;

    /**
     * 翻译API.
     */
    private String translationType;

    /**
     * 本方翻译记录.
     */
    private String recordSelf;

    /**
     * 本方语言种类.
     */
    private String recordSelfTitle;

    /**
     * 对方翻译记录.
     */
    private String recordOpposingTitle;

    /**
     * Parameters follow field order; recordSelf, recordSelfTitle and recordOpposingTitle are
     * adjacent Strings, so swapping them still compiles.
     */
    public DbTranslateHistorica(String deviceId, Long translationTime, boolean isChecked, String translationType,
            String recordSelf, String recordSelfTitle, String recordOpposingTitle) {
        this.deviceId = deviceId;
        this.translationTime = translationTime;
        this.isChecked = isChecked;
        this.translationType = translationType;
        this.recordSelf = recordSelf;
        this.recordSelfTitle = recordSelfTitle;
        this.recordOpposingTitle = recordOpposingTitle;
    }

    /**
     * Leaves translationTime and every string null and isChecked false.
     */
    public DbTranslateHistorica() {
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public boolean getIsChecked() {
        return this.isChecked;
    }

    public String getRecordOpposingTitle() {
        return this.recordOpposingTitle;
    }

    public String getRecordSelf() {
        return this.recordSelf;
    }

    public String getRecordSelfTitle() {
        return this.recordSelfTitle;
    }

    /**
     * Returns the boxed value, which is null after the empty constructor; unboxing it into a long
     * would then throw NullPointerException.
     */
    public Long getTranslationTime() {
        return this.translationTime;
    }

    public String getTranslationType() {
        return this.translationType;
    }

    /**
     * isChecked and getIsChecked return the same field, and setChecked and setIsChecked both write
     * it, so either pair can be used.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setRecordOpposingTitle(String recordOpposingTitle) {
        this.recordOpposingTitle = recordOpposingTitle;
    }

    public void setRecordSelf(String recordSelf) {
        this.recordSelf = recordSelf;
    }

    public void setRecordSelfTitle(String recordSelfTitle) {
        this.recordSelfTitle = recordSelfTitle;
    }

    public void setTranslationTime(Long translationTime) {
        this.translationTime = translationTime;
    }

    public void setTranslationType(String translationType) {
        this.translationType = translationType;
    }

    @Override
    public String toString() {
        // String fields are quoted, so a null one prints as 'null', while the boxed
        // translationTime prints without quotes as translationTime=null.
        return "DbTranslateHistorica{" +
                "deviceId='" + deviceId + '\'' +
                ", translationTime=" + translationTime +
                ", isChecked=" + isChecked +
                ", translationType='" + translationType + '\'' +
                ", recordSelf='" + recordSelf + '\'' +
                ", recordSelfTitle='" + recordSelfTitle + '\'' +
                ", recordOpposingTitle='" + recordOpposingTitle + '\'' +
                '}';
    }
}
