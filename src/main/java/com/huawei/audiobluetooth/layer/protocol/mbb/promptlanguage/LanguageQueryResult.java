/*
 * Holds a prompt-language voice data package's name, version and type, and decides whether a
 * server version string is newer than the stored one. Versions are compared as dot-separated
 * integers: the major part first, then the minor part, then the third part, through
 * versionComparison and its helper isVersionResult.
 */
package com.huawei.audiobluetooth.layer.protocol.mbb.promptlanguage;

import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.LogUtils;

public class LanguageQueryResult {
    private String voiceDataPackageName;

    private String voiceDataPackageVersion;

    /**
     * A type of 0 marks a built-in language, as isBuiltInLanguage checks.
     */
    private int voiceDataPackageType;

    public LanguageQueryResult() {

    }

    public LanguageQueryResult(String voiceDataPackageVersion) {
        this.voiceDataPackageVersion = voiceDataPackageVersion;
    }

    /**
     * Called only once the major parts are equal; it returns true if the server minor part is
     * higher, or if the minor parts are equal and the server third part is higher. Both arrays
     * need at least three numeric parts here, or the parsing and indexing throw to the caller.
     */
    private boolean isVersionResult(String[] localVersion, String[] serverVersion) {
        return Integer.parseInt(serverVersion[1]) > Integer.parseInt(localVersion[1]) ||
            (Integer.parseInt(serverVersion[1]) == Integer.parseInt(localVersion[1]) &&
                Integer.parseInt(serverVersion[2]) > Integer.parseInt(localVersion[2]));
    }

    public String getVoiceDataPackageName() {
        return voiceDataPackageName;
    }

    public int getVoiceDataPackageType() {
        return voiceDataPackageType;
    }

    public String getVoiceDataPackageVersion() {
        return voiceDataPackageVersion;
    }

    public boolean isBuiltInLanguage() {
        return getVoiceDataPackageType() == 0;
    }

    public void setVoiceDataPackageName(String voiceDataPackageName) {
        this.voiceDataPackageName = voiceDataPackageName;
    }

    public void setVoiceDataPackageType(int voiceDataPackageType) {
        this.voiceDataPackageType = voiceDataPackageType;
    }

    public void setVoiceDataPackageVersion(String voiceDataPackageVersion) {
        this.voiceDataPackageVersion = voiceDataPackageVersion;
    }

    @Override
    public String toString() {
        return "LanguageQueryResult{" +
            "voiceDataPackageName='" + voiceDataPackageName + '\'' +
            ", voiceDataPackageVersion='" + voiceDataPackageVersion + '\'' +
            ", voiceDataPackageType=" + voiceDataPackageType +
            '}';
    }

    /**
     * version comparison
     *
     * @param serverVersion server version
     * @return true: local version is old, false : local version is new
     */
    public boolean versionComparison(String serverVersion) {
        LogUtils.i("versionComparison", "serverVersion = " + serverVersion + this.toString());
        // An unknown version on either side never counts as outdated.
        if (TextUtils.isEmpty(voiceDataPackageVersion) || TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        // Identical strings return before any parsing. For local 1.2.3 and server 1.3.0, the
        // majors tie at 1 and the server minor 3 is greater than 2, so the result is true. Server
        // 1.9.9 against local 2.0.0 gives false at the major check.
        if (serverVersion.equals(this.voiceDataPackageVersion)) {
            return false;
        }
        String[] localVersion = this.voiceDataPackageVersion.split("\\.");
        String[] serverVersions = serverVersion.split("\\.");
        if (Integer.parseInt(serverVersions[0]) > Integer.parseInt(localVersion[0])) {
            return true;
        } else if (Integer.parseInt(serverVersions[0]) == Integer.parseInt(localVersion[0])) {
            return isVersionResult(localVersion, serverVersions);
        }
        return false;

    }
}
