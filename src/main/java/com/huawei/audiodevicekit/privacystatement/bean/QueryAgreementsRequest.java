/*
 * Request body that Gson serializes for the agreement query. It carries the list of agreements to
 * query and an optional flag asking for version information.
 */
package com.huawei.audiodevicekit.privacystatement.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 外发互联查询协议请求体
 */
public class QueryAgreementsRequest {
    private List<AgreementInfo> agrInfo;
    /**
     * Sent under the JSON key "obtainVersion". The field is a boxed Boolean, so it can stay null,
     * and Gson by default leaves null fields out of the JSON.
     */
    @SerializedName("obtainVersion")
    private Boolean isObtainVersion;

    public List<AgreementInfo> getAgrInfo() {
        return agrInfo;
    }

    public Boolean getObtainVersion() {
        return isObtainVersion;
    }

    public void setAgrInfo(List<AgreementInfo> agrInfo) {
        this.agrInfo = agrInfo;
    }

    public void setObtainVersion(Boolean obtainVersion) {
        isObtainVersion = obtainVersion;
    }

    @Override
    public String toString() {
        return "QueryAgreementsRequest{" +
                "agrInfo=" + agrInfo +
                ", obtainVersion=" + isObtainVersion +
                '}';
    }
}
