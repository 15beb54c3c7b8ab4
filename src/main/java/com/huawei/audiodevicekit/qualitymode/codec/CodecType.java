/*
 * Lists codecs, each with a name matched against platform config text and a numeric id compared
 * with platform codec types. L2HC1, L2HC2 and L2HC_V2 share the name L2HC, so only their ids
 * distinguish them.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

public enum CodecType {
    SBC("SBC", 0),
    AAC("AAC", 1),
    APTX("APTX", 2),
    APTXHD("APTXHD", 3),
    LDAC("LDAC", 4),
    LHDC("LHDC", 5),
    LHDC_LL("LHDC_LL", 6),
    L2HC1("L2HC", 7),
    L2HC2("L2HC", 8),
    LC3_LL("LC3_LL", 9),
    L2HC_V2("L2HC", 10);

    private String codecName;
    private int codecValue;

    CodecType(String codecName, int codecValue) {
        this.codecName = codecName;
        this.codecValue = codecValue;
    }

    public String getCodecName() {
        return codecName;
    }

    public int getCodecId() {
        return codecValue;
    }
}
