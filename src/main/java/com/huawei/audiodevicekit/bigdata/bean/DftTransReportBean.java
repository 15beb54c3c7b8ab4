/*
 * Serves as a Gson binding target for a nested report in which every key is a two-digit string and
 * every leaf is one string. Info4 and Info7 are one-field wrappers that differ only in the key
 * they read, "04" or "07". The wrapper chosen for a slot therefore decides which key its value
 * comes from. Reaching a leaf means walking getters, and any level can be null when its key was
 * absent from the JSON.
 */
package com.huawei.audiodevicekit.bigdata.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Nested tree keyed by two-digit SerializedName values. "00" holds Info0, whose "10" holds Info10 with five
 * children "00" to "04"; "01" and "02" each hold an Info4. Keys repeat across levels, so "00" at
 * the top and "00" inside Info10 hold different types.
 */
public class DftTransReportBean {
    @SerializedName("00")
    private Info0 dftBigDataDeviceInfo;

    /**
     * The field names info2 and info3 do not follow their keys "01" and "02". Gson matches only
     * the SerializedName value.
     */
    @SerializedName("01")
    private Info4 info2;

    @SerializedName("02")
    private Info4 info3;

    public Info0 getDftBigDataDeviceInfo() {
        return dftBigDataDeviceInfo;
    }

    public Info4 getInfo2() {
        return info2;
    }

    public Info4 getInfo3() {
        return info3;
    }

    public void setDftBigDataDeviceInfo(Info0 dftBigDataDeviceInfo) {
        this.dftBigDataDeviceInfo = dftBigDataDeviceInfo;
    }

    public void setInfo2(Info4 info2) {
        this.info2 = info2;
    }

    public void setInfo3(Info4 info3) {
        this.info3 = info3;
    }

    /**
     * Used by Info10 for its "00" and "04" children.
     */
    public static class Info7 {
        @SerializedName("07")
        private String value7;

        public void setValue7(String value7) {
            this.value7 = value7;
        }

        public String getValue7() {
            return value7;
        }
    }

    /**
     * Used for the top-level "01" and "02" entries and for Info10's "01" to "03".
     */
    public static class Info4 {
        @SerializedName("04")
        private String value4;

        public void setValue4(String value4) {
            this.value4 = value4;
        }

        public String getValue4() {
            return value4;
        }
    }

    /**
     * Renaming a getter here does not change the JSON shape; only the SerializedName values and
     * wrapper types do.
     */
    public static class Info10 {
        @SerializedName("00")
        private Info7 deviceInfoModule;
        @SerializedName("01")
        private Info4 deviceInfoTimestamp;
        @SerializedName("02")
        private Info4 deviceInfoSubmodule;
        @SerializedName("03")
        private Info4 deviceInfoS1;
        @SerializedName("04")
        private Info7 deviceInfoSwversion;

        public Info7 getDeviceInfoModule() {
            return deviceInfoModule;
        }

        public Info4 getDeviceInfoS1() {
            return deviceInfoS1;
        }

        public Info4 getDeviceInfoSubmodule() {
            return deviceInfoSubmodule;
        }

        public Info7 getDeviceInfoSwversion() {
            return deviceInfoSwversion;
        }

        public Info4 getDeviceInfoTimestamp() {
            return deviceInfoTimestamp;
        }

        public void setDeviceInfoModule(Info7 deviceInfoModule) {
            this.deviceInfoModule = deviceInfoModule;
        }

        public void setDeviceInfoS1(Info4 deviceInfoS1) {
            this.deviceInfoS1 = deviceInfoS1;
        }

        public void setDeviceInfoSubmodule(Info4 deviceInfoSubmodule) {
            this.deviceInfoSubmodule = deviceInfoSubmodule;
        }

        public void setDeviceInfoSwversion(Info7 deviceInfoSwversion) {
            this.deviceInfoSwversion = deviceInfoSwversion;
        }

        public void setDeviceInfoTimestamp(Info4 deviceInfoTimestamp) {
            this.deviceInfoTimestamp = deviceInfoTimestamp;
        }
    }

    /**
     * Only reads key "10", and Gson skips any other key found at this level.
     */
    public static class Info0 {
        @SerializedName("10")
        private Info10 dftBigDataDeviceInfo;

        public Info10 getDftBigDataDeviceInfo() {
            return dftBigDataDeviceInfo;
        }

        public void setDftBigDataDeviceInfo(Info10 dftBigDataDeviceInfo) {
            this.dftBigDataDeviceInfo = dftBigDataDeviceInfo;
        }
    }

}
