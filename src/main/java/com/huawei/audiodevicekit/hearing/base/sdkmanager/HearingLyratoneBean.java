/*
 * Holds one set of hearing parameters as double arrays: hearing-loss values, a speaker adjustment
 * per channel, and left and right input/output pairs for the Ah, SCO and A2DP groups.
 * HearingManager.initParam obtains one from HearingResourceUtils for a param id, passes hlVal to N
 * and the spkAdj pair to T, and getWdrcVal feeds each group's output and input pairs in turn. The
 * class only stores and returns references and checks nothing, so any field may be null or have
 * any length.
 */
package com.huawei.audiodevicekit.hearing.base.sdkmanager;

/**
 * Plain mutable holder with the default constructor and a getter and setter per field; there is no
 * validation, copying or equality logic.
 */
public class HearingLyratoneBean {

    /**
     * Identifier of the parameter set; nothing in this class reads it.
     */
    private String id;

    /**
     * 听力损失值
     */
    private double[] hlVal;

    /**
     * 补偿器：左声道输入。
     */
    private double[] ahMpiL;

    /**
     * 补偿器：左声道输出。
     */
    private double[] ahMpoL;

    /**
     * 补偿器：右声道输入。
     */
    private double[] ahMpiR;

    /**
     * 补偿器：右声道输出。
     */
    private double[] ahMpoR;

    /**
     * SCO补偿器：左声道输入。
     */
    private double[] scoMpiL;

    /**
     * SCO补偿器：右声道输入。
     */
    private double[] scoMpiR;

    /**
     * SCO补偿器：左声道输出。
     */
    private double[] scoMpoL;

    /**
     * SCO补偿器：右声道输出。
     */
    private double[] scoMpoR;

    /**
     * A2DP补偿器：左声道输入。
     */
    private double[] a2DpMpiL;

    /**
     * A2DP补偿器：左声道输出。
     */
    private double[] a2DpMpoL;

    /**
     * A2DP补偿器：右声道输入。
     */
    private double[] a2DpMpiR;

    /**
     * A2DP补偿器：右声道输出。
     */
    private double[] a2DpMpoR;

    /**
     * 扬声器补偿量：左声道。
     */
    private double[] spkAdjL;

    /**
     * 扬声器补偿量：右声道。
     */
    private double[] spkAdjR;

    /**
     * Getters return the stored array itself, not a copy, so a caller that writes into it also
     * changes this bean's data.
     */
    public double[] getA2DpMpiL() {
        return a2DpMpiL;
    }

    public double[] getA2DpMpiR() {
        return a2DpMpiR;
    }

    public double[] getA2DpMpoL() {
        return a2DpMpoL;
    }

    public double[] getA2DpMpoR() {
        return a2DpMpoR;
    }

    public double[] getAhMpiL() {
        return ahMpiL;
    }

    public double[] getAhMpiR() {
        return ahMpiR;
    }

    public double[] getAhMpoL() {
        return ahMpoL;
    }

    public double[] getAhMpoR() {
        return ahMpoR;
    }

    public double[] getHlVal() {
        return hlVal;
    }

    public String getId() {
        return id;
    }

    public double[] getScoMpiL() {
        return scoMpiL;
    }

    public double[] getScoMpiR() {
        return scoMpiR;
    }

    public double[] getScoMpoL() {
        return scoMpoL;
    }

    public double[] getScoMpoR() {
        return scoMpoR;
    }

    public double[] getSpkAdjL() {
        return spkAdjL;
    }

    public double[] getSpkAdjR() {
        return spkAdjR;
    }

    /**
     * Setters keep the passed array reference and accept null; later changes the caller makes to
     * that array show up here.
     */
    public void setA2DpMpiL(double[] a2DpMpiL) {
        this.a2DpMpiL = a2DpMpiL;
    }

    public void setA2DpMpiR(double[] a2DpMpiR) {
        this.a2DpMpiR = a2DpMpiR;
    }

    public void setA2DpMpoL(double[] a2DpMpoL) {
        this.a2DpMpoL = a2DpMpoL;
    }

    public void setA2DpMpoR(double[] a2DpMpoR) {
        this.a2DpMpoR = a2DpMpoR;
    }

    public void setAhMpiL(double[] ahMpiL) {
        this.ahMpiL = ahMpiL;
    }

    public void setAhMpiR(double[] ahMpiR) {
        this.ahMpiR = ahMpiR;
    }

    public void setAhMpoL(double[] ahMpoL) {
        this.ahMpoL = ahMpoL;
    }

    public void setAhMpoR(double[] ahMpoR) {
        this.ahMpoR = ahMpoR;
    }

    public void setHlVal(double[] hlVal) {
        this.hlVal = hlVal;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScoMpiL(double[] scoMpiL) {
        this.scoMpiL = scoMpiL;
    }

    public void setScoMpiR(double[] scoMpiR) {
        this.scoMpiR = scoMpiR;
    }

    public void setScoMpoL(double[] scoMpoL) {
        this.scoMpoL = scoMpoL;
    }

    public void setScoMpoR(double[] scoMpoR) {
        this.scoMpoR = scoMpoR;
    }

    public void setSpkAdjL(double[] spkAdjL) {
        this.spkAdjL = spkAdjL;
    }

    public void setSpkAdjR(double[] spkAdjR) {
        this.spkAdjR = spkAdjR;
    }
}
