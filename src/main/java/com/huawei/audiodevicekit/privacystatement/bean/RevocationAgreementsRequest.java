package com.huawei.audiodevicekit.privacystatement.bean;

import java.util.List;

/**
 * Request body of the agreement server's revoke-all service.
 */
public class RevocationAgreementsRequest {
    private List<RevocationAgreementBean> revokeInfo;

    public void setRevokeInfo(List<RevocationAgreementBean> revokeInfo) {
        this.revokeInfo = revokeInfo;
    }
}
