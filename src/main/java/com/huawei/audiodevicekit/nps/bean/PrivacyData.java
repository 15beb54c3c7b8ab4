package com.huawei.audiodevicekit.nps.bean;

/**
 * The survey privacy statement link of a site (getPrivacyContentLink)
 */
public class PrivacyData {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The link
     */
    public static class Data {
        private String privacyLink;

        public String getPrivacyLink() {
            return privacyLink;
        }
    }
}
