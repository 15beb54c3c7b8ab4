package com.huawei.audiodevicekit.privacystatement.bean;

/**
 * One agreement in a query to the agreement server: type, country and branch.
 */
public class AgreementInfo {
    private int agrType;

    private String country;

    private int branchId;

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }
}
