/*
 * Holds one firmware file entry as plain mutable fields: changelog, firmware and notify name/URL
 * pairs, two digests, a size and a minimum version string. Each field is read and written through
 * a getter and setter pair with no checks. The class implements Serializable, so an instance can
 * be written to a stream or passed where Java serialization is used. toString prints every field
 * except the SHA-256 value.
 */
package com.huawei.audiodevicekit.net.model.ota;

import java.io.Serializable;

public class OtaFileListEntity implements Serializable {

    /**
     * Fixed version stamp for Java serialization; changing it makes streams written with the old
     * value fail to read back with InvalidClassException, while adding or removing fields alone
     * does not.
     */
    private static final long serialVersionUID = 2675899265640874796L;

    private String changelogName;

    private String changelogUrl;

    private String firmwareMd5;

    private String firmwareName;

    private String firmwareSha256;

    /**
     * A primitive int, so an unset value reads as 0 rather than null, and values above
     * Integer.MAX_VALUE (2147483647) cannot be held.
     */
    private int firmwareSize;

    private String firmwareUrl;

    private String notifyCustomName;

    private String notifyCustomUrl;

    /**
     * Kept as a String like the other text fields; nothing here parses or compares it, so any
     * ordering of versions is left to the reader.
     */
    private String voiceNeedMinVersion;

    public String getChangelogName() {
        return changelogName;
    }

    public String getChangelogUrl() {
        return changelogUrl;
    }

    public String getFirmwareMd5() {
        return firmwareMd5;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public String getFirmwareSha256() {
        return firmwareSha256;
    }

    public int getFirmwareSize() {
        return firmwareSize;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public String getNotifyCustomName() {
        return notifyCustomName;
    }

    public String getNotifyCustomUrl() {
        return notifyCustomUrl;
    }

    public String getVoiceNeedMinVersion() {
        return voiceNeedMinVersion;
    }

    public void setChangelogName(String changelogName) {
        this.changelogName = changelogName;
    }

    public void setChangelogUrl(String changelogUrl) {
        this.changelogUrl = changelogUrl;
    }

    public void setFirmwareMd5(String firmwareMd5) {
        this.firmwareMd5 = firmwareMd5;
    }

    public void setFirmwareName(String firmwareName) {
        this.firmwareName = firmwareName;
    }

    public void setFirmwareSha256(String firmwareSha256) {
        this.firmwareSha256 = firmwareSha256;
    }

    public void setFirmwareSize(int firmwareSize) {
        this.firmwareSize = firmwareSize;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }

    public void setNotifyCustomName(String notifyCustomName) {
        this.notifyCustomName = notifyCustomName;
    }

    public void setNotifyCustomUrl(String notifyCustomUrl) {
        this.notifyCustomUrl = notifyCustomUrl;
    }

    public void setVoiceNeedMinVersion(String voiceNeedMinVersion) {
        this.voiceNeedMinVersion = voiceNeedMinVersion;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; quotes wrap each string value but not firmwareSize,
        // and firmwareSha256 is left out, so a new field shows here only if it is added by hand.
        return "OtaFileListEntity{"
                + "firmwareSize="
                + firmwareSize
                + ", firmwareName='"
                + firmwareName
                + '\''
                + ", firmwareUrl='"
                + firmwareUrl
                + '\''
                + ", firmwareMd5='"
                + firmwareMd5
                + '\''
                + ", changelogName='"
                + changelogName
                + '\''
                + ", changelogUrl='"
                + changelogUrl
                + '\''
                + ", notifyCustomName='"
                + notifyCustomName
                + '\''
                + ", notifyCustomUrl='"
                + notifyCustomUrl
                + '\''
                + ", voiceNeedMinVersion='"
                + voiceNeedMinVersion
                + '\''
                + '}';
    }
}
