/*
 * Holds one Bluetooth codec configuration as ten plain fields with value semantics. clone copies
 * every field into a new instance, and equals, hashCode and toString each cover the same ten
 * fields, so configs with equal fields act alike as map keys or set entries. No setter checks its
 * input.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

import java.util.Objects;

/**
 * 通道配置设置
 */
public class CodecConfig {
    private String codecName;
    /**
     * Stays -1 until set; the other numeric fields start at 0 and codecName starts at null.
     */
    private int codecType = -1;
    private int codecPriority;
    private int sampleRate;
    private int bitsPerSample;
    private int channelMode;
    /**
     * The four codecSpecific values are opaque to this class: they are stored, compared, hashed
     * and printed, never interpreted.
     */
    private long codecSpecific1;
    private long codecSpecific2;
    private long codecSpecific3;
    private long codecSpecific4;

    public CodecConfig() {
    }

    /**
     * clone
     *
     * @return CodecConfig
     */
    public CodecConfig clone() {
        // Builds a fresh instance through the setters rather than Object.clone, so no Cloneable is
        // needed; codecName is shared by reference, and a String cannot change.
        CodecConfig build = new CodecConfig();
        build.setCodecType(getCodecType());
        build.setCodecName(getCodecName());
        build.setCodecPriority(getCodecPriority());
        build.setBitsPerSample(getBitsPerSample());
        build.setSampleRate(getSampleRate());
        build.setChannelMode(getChannelMode());
        build.setCodecSpecific1(getCodecSpecific1());
        build.setCodecSpecific2(getCodecSpecific2());
        build.setCodecSpecific3(getCodecSpecific3());
        build.setCodecSpecific4(getCodecSpecific4());
        return build;
    }

    /**
     * 获得bit值
     *
     * @return BitsPerSample
     */
    public int getBitsPerSample() {
        return this.bitsPerSample;
    }

    /**
     * 获得channel值
     *
     * @return ChannelMode
     */
    public int getChannelMode() {
        return this.channelMode;
    }

    /**
     * 获得code名字
     *
     * @return CodecName
     */
    public String getCodecName() {
        return this.codecName;
    }

    /**
     * 获得code优先级
     *
     * @return CodecPriority
     */
    public int getCodecPriority() {
        return this.codecPriority;
    }

    /**
     * 查看是否equal
     *
     * @param obj 比较对象
     * @return equal判断
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals a CodecConfig, which
        // keeps equals symmetric.
        if (obj == null || CodecConfig.class != obj.getClass()) {
            return false;
        }
        if (obj instanceof CodecConfig) {
            CodecConfig that = (CodecConfig) obj;
            // Fields are compared in order and the first mismatch returns false; codecName comes
            // last, and Objects.equals treats two null names as equal. Example: configs that
            // differ only in sampleRate, 44100 and 48000, are unequal.
            if (this.codecType != that.codecType) {
                return false;
            } else if (this.codecPriority != that.codecPriority) {
                return false;
            } else if (this.sampleRate != that.sampleRate) {
                return false;
            } else if (this.bitsPerSample != that.bitsPerSample) {
                return false;
            } else if (this.channelMode != that.channelMode) {
                return false;
            } else if (this.codecSpecific1 != that.codecSpecific1) {
                return false;
            } else if (this.codecSpecific2 != that.codecSpecific2) {
                return false;
            } else if (this.codecSpecific3 != that.codecSpecific3) {
                return false;
            } else if (this.codecSpecific4 != that.codecSpecific4) {
                return false;
            } else {
                return Objects.equals(this.codecName, that.codecName);
            }
        } else {
            return false;
        }
    }

    /**
     * 获得1号通道配置信息
     *
     * @return CodecSpecific1
     */
    public long getCodecSpecific1() {
        return this.codecSpecific1;
    }

    /**
     * 获得2号通道配置信息
     *
     * @return CodecSpecific2
     */
    public long getCodecSpecific2() {
        return this.codecSpecific2;
    }

    /**
     * 获得3号通道配置信息
     *
     * @return CodecSpecific3
     */
    public long getCodecSpecific3() {
        return this.codecSpecific3;
    }

    /**
     * 得到hash code
     *
     * @return hashCode
     */
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal configs always produce the same
        // hash; changing a field after putting the config into a hash set or map changes its hash.
        return Objects.hash(
                this.codecName,
                this.codecType,
                this.codecPriority,
                this.sampleRate,
                this.bitsPerSample,
                this.channelMode,
                this.codecSpecific1,
                this.codecSpecific2,
                this.codecSpecific3,
                this.codecSpecific4);
    }

    /**
     * 获得4号通道配置信息
     *
     * @return CodecSpecific4
     */
    public long getCodecSpecific4() {
        return this.codecSpecific4;
    }

    /**
     * 获的编码类型
     *
     * @return CodecType
     */
    public int getCodecType() {
        // Returns -1 when setCodecType was never called.
        return this.codecType;
    }

    /**
     * 获得SampleRate信息
     *
     * @return SampleRate
     */
    public int getSampleRate() {
        return this.sampleRate;
    }

    /**
     * 设置bit值
     *
     * @param bitsPerSample int
     */
    public void setBitsPerSample(int bitsPerSample) {
        // Any int is accepted, including negatives; there is no range check.
        this.bitsPerSample = bitsPerSample;
    }

    /**
     * 设置channel值
     *
     * @param channelMode int
     */
    public void setChannelMode(int channelMode) {
        this.channelMode = channelMode;
    }

    /**
     * 设置code名字
     *
     * @param codecName string
     */
    public void setCodecName(String codecName) {
        // null is allowed; equals and hashCode handle a null name.
        this.codecName = codecName;
    }

    /**
     * 设置code优先级
     *
     * @param codecPriority int
     */
    public void setCodecPriority(int codecPriority) {
        this.codecPriority = codecPriority;
    }

    /**
     * 设置1号通道配置信息
     *
     * @param codecSpecific1 long
     */
    public void setCodecSpecific1(long codecSpecific1) {
        // Takes any long and stores it as given.
        this.codecSpecific1 = codecSpecific1;
    }

    /**
     * 设置2号通道配置信息
     *
     * @param codecSpecific2 long
     */
    public void setCodecSpecific2(long codecSpecific2) {
        this.codecSpecific2 = codecSpecific2;
    }

    /**
     * 设置3号通道配置信息
     *
     * @param codecSpecific3 long
     */
    public void setCodecSpecific3(long codecSpecific3) {
        this.codecSpecific3 = codecSpecific3;
    }

    /**
     * 设置4号通道配置信息
     *
     * @param codecSpecific4 long
     */
    public void setCodecSpecific4(long codecSpecific4) {
        this.codecSpecific4 = codecSpecific4;
    }

    /**
     * 设置编码格式
     *
     * @param codecType int
     */
    public void setCodecType(int codecType) {
        // Passing -1 restores the initial value.
        this.codecType = codecType;
    }

    /**
     * 设置sample rate
     *
     * @param sampleRate int
     */
    public void setSampleRate(int sampleRate) {
        // Stored as given, with no check against any set of rates.
        this.sampleRate = sampleRate;
    }

    /**
     * 通道配置改为字符串
     *
     * @return string
     */
    public String toString() {
        // Lists all ten fields in declaration order with codecName in quotes; a null name prints
        // as null.
        return "CustomBluetoothCodecConfig{"
                + "codecName='"
                + this.codecName
                + '\''
                + ", mCodecType="
                + this.codecType
                + ", mCodecPriority="
                + this.codecPriority
                + ", mSampleRate="
                + this.sampleRate
                + ", mBitsPerSample="
                + this.bitsPerSample
                + ", mChannelMode="
                + this.channelMode
                + ", mCodecSpecific1="
                + this.codecSpecific1
                + ", mCodecSpecific2="
                + this.codecSpecific2
                + ", mCodecSpecific3="
                + this.codecSpecific3
                + ", mCodecSpecific4="
                + this.codecSpecific4
                + '}';
    }
}
