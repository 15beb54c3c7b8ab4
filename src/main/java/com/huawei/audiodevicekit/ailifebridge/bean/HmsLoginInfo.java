/*
 * Data holder filled from the host's login JSON by GsonUtils.fromJson in fetchLoginInfo, with
 * userId as the only field exposed through a getter; toString prints the other fields but not
 * userId.
 */
package com.huawei.audiodevicekit.ailifebridge.bean;

import java.util.Set;

public class HmsLoginInfo {
    private String deviceId;
    private int gender;
    private Long id;
    private String serviceCountryCode;
    private int status;
    private String serverAuthCode;
    private Set<Object> grantedScopes;
    private String userId;

    /**
     * The no-argument constructor lets the JSON parser create instances.
     */
    public HmsLoginInfo() {
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "HmsLoginInfoEnty{"
                + "id=" + id
                + ", deviceId='" + deviceId + '\''
                + ", gender=" + gender
                + ", grantedScopes=" + grantedScopes
                + ", serverAuthCode='" + serverAuthCode + '\''
                + ", serviceCountryCode='" + serviceCountryCode + '\''
                + ", status=" + status
                + '}';
    }
}
