package com.huawei.audiodevicekit.hearing.basesettings.model;

import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 听力模式环境状态
 */
public class HearingEnvironmentState {
    private boolean speechOn;

    private boolean enhanceOn;

    private boolean ambientOn;

    /**
     * Defaults to false. The presenter only reports the enhance scene when this is true.
     */
    private boolean changed;

    /**
     * 构造方法
     *
     * @param speechOn speech 场景是否开启
     * @param enhanceOn enhance 场景是否开启
     * @param ambientOn ambient 场景是否开启
     */
    public HearingEnvironmentState(boolean speechOn, boolean enhanceOn, boolean ambientOn) {
        this.speechOn = speechOn;
        this.enhanceOn = enhanceOn;
        this.ambientOn = ambientOn;
    }

    /**
     * 获取 speech 场景开关状态
     *
     * @return true：开启，false：关闭
     */
    public boolean isSpeechOn() {
        return speechOn;
    }

    /**
     * 设置 speech 场景开关状态
     *
     * @param speechOn speech 场景是否开启
     */
    public void setSpeechOn(boolean speechOn) {
        this.speechOn = speechOn;
    }

    /**
     * 获取 enhance 场景开关状态
     *
     * @return true：开启，false：关闭
     */
    public boolean isEnhanceOn() {
        return enhanceOn;
    }

    /**
     * 设置 enhance 场景开关状态
     *
     * @param enhanceOn enhance 场景是否开启
     */
    public void setEnhanceOn(boolean enhanceOn) {
        this.enhanceOn = enhanceOn;
    }

    /**
     * 获取 ambient 场景开关状态
     *
     * @return true：开启，false：关闭
     */
    public boolean isAmbientOn() {
        return ambientOn;
    }

    /**
     * 设置 ambient 场景开关状态
     *
     * @param ambientOn ambient 场景是否开启
     */
    public void setAmbientOn(boolean ambientOn) {
        this.ambientOn = ambientOn;
    }

    /**
     * 获取设置开关的属性
     *
     * @return 设置开关属性值
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * 设定设置开关属性值，默认为false
     *
     * @param changed isChanged
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * 转换为Byte值
     *
     * @return Byte值
     */
    public byte toByte() {
        // The bit order is enhance, speech, ambient. This differs from the constructor's parameter
        // order.
        LogUtils.d("toByte = " + enhanceOn + speechOn + ambientOn);
        // All three scenes off packs to 0, which the presenter checks to stop the last scene from
        // being turned off.
        return ByteUtils.booleanArrayToByte(new boolean[]{enhanceOn, speechOn, ambientOn});
    }
}
