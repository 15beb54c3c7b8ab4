/*
 * Carries the result of an equalizer query: whether the feature is supported, whether the query
 * worked, the current and default modes, a name, and both the raw bytes and the decoded band
 * values. Every field is filled only through setters, so each reader sees whatever the parser last
 * stored. Nothing links the raw eqData to eqValues, or eqParamNum to the size of either list.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb;

import java.util.List;

public class EqAdjustQueryResult {

    /**
     * Starts false, so a result that no code has filled in reads as unsupported.
     */
    private boolean isSupport;
    /**
     * Also starts false. A caller should check it before trusting eqMode or the lists, which stay
     * 0 or null if no setter ran.
     */
    private boolean isQuerySuccess;
    /**
     * 当前EQ模式
     */
    private int eqMode;
    /**
     * 默认的模式
     */
    private int defaultType;
    /**
     * EQ名称
     */
    private String eqName;
    /**
     * EQ参数个数
     */
    private int eqParamNum;

    /**
     * EQ原始数据
     */
    private byte[] eqData;
    /**
     * 当前均衡器数据
     */
    private List<Integer> eqValues;
    /**
     * 均衡器支持的参数
     */
    private List<Integer> eqSupportParams;

    public int getDefaultType() {
        return defaultType;
    }

    public byte[] getEqData() {
        return eqData;
    }

    public int getEqMode() {
        return eqMode;
    }

    public String getEqName() {
        return eqName;
    }

    public int getEqParamNum() {
        return eqParamNum;
    }

    public List<Integer> getEqSupportParams() {
        return eqSupportParams;
    }

    public List<Integer> getEqValues() {
        return eqValues;
    }

    public boolean isQuerySuccess() {
        return isQuerySuccess;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Stores the caller's array itself, not a copy. Later writes to that array change what
     * getEqData returns.
     */
    public void setEqData(byte[] eqData) {
        this.eqData = eqData;
    }

    public void setEqMode(int eqMode) {
        this.eqMode = eqMode;
    }

    public void setEqName(String eqName) {
        this.eqName = eqName;
    }

    /**
     * Set on its own. It is not derived from eqValues.size(), so the two can disagree if only one
     * is updated.
     */
    public void setEqParamNum(int eqParamNum) {
        this.eqParamNum = eqParamNum;
    }

    public void setEqSupportParams(List<Integer> eqSupportParams) {
        this.eqSupportParams = eqSupportParams;
    }

    public void setEqValues(List<Integer> eqValues) {
        this.eqValues = eqValues;
    }

    public void setQuerySuccess(boolean querySuccess) {
        isQuerySuccess = querySuccess;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }
}
