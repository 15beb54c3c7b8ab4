package com.huawei.audiodevicekit.privacystatement.bean;

/**
 * One agreement in a sign request to the agreement server: what is signed, where, and whether the
 * user agrees.
 */
public class SignatureInfo {
    private int agrType;

    private String country;

    private String language;

    private boolean agree;

    private String contentTag;

    private int branchId;

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }
}
