package com.huawei.audiodevicekit.privacystatement.bean;

/**
 * One agreement in a revoke request to the agreement server.
 */
public class RevocationAgreementBean {
    private int agrType;

    private String country;

    private String language;

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
