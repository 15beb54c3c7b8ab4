package com.huawei.audiodevicekit.privacystatement.bean;

import java.util.List;

/**
 * Request body of the agreement server's sign service.
 */
public class SignAgreementsRequest {
    private List<SignatureInfo> signInfo;

    public void setSignInfo(List<SignatureInfo> signInfo) {
        this.signInfo = signInfo;
    }
}
