/*
 * Adds a fromVersion long to the agreement fields inherited from AgreementInfo; its toString
 * prints only fromVersion.
 */
package com.huawei.audiodevicekit.privacystatement.bean;

/**
 *  描述  外发互联API要求提交协议更新接口的协议信息
 */

public class ResignAgreementInfo extends AgreementInfo {
    private long fromVersion;

    public long getFromVersion() {
        return fromVersion;
    }

    public void setFromVersion(long fromVersion) {
        this.fromVersion = fromVersion;
    }

    @Override
    public String toString() {
        return "ResignAgreementInfo{" + "fromVersion=" + fromVersion +
                '}';
    }
}
