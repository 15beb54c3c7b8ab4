package com.huawei.audiodevicekit.privacystatement.bean;

import java.util.List;

/**
 * Answer of the agreement server's query service: an error code (0 = ok) and the signing state of
 * each agreement asked.
 */
public class SignReturnBean {
    private int errorCode;

    private List<UserSignatureStatus> signInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public List<UserSignatureStatus> getSignInfo() {
        return signInfo;
    }
}
