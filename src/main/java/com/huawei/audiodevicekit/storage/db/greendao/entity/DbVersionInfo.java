/*
 * Plain data holder for one firmware version row, with a getter and a setter for each field and no
 * logic of its own. Two identifiers coexist here: id is the nullable row key, while versionId is a
 * separate primitive value. Sizes are kept as text and times as longs, and no method converts
 * between forms.
 */
package com.huawei.audiodevicekit.storage.db.greendao.entity;

/**
 * A firmware version offered by the update server, keyed by its versionId, and how far its
 * package has been downloaded.
 */
public class DbVersionInfo {
    /**
     * Nullable row key, separate from versionId; a new row carries null until it is stored.
     */
    private Long id;

    /**
     * A primitive long, so an unset value reads as 0 and never as null.
     */
    private long versionId;

    private String version;

    /**
     * Release notes of the version.
     */
    private String reMark;

    /**
     * 1 once the package is downloaded, else 0.
     */
    private int isDownload;

    private String firmwareName;

    private long downloadTime;

    /**
     * Kept as text, so it must be parsed before it can be used in any size arithmetic.
     */
    private String totalFileSize;

    private String zipName;

    private String changelogDownloadUrl;

    /**
     * Arguments follow the field order. The three String parameters after downloadTime, which are
     * totalFileSize, zipName and changelogDownloadUrl, can be swapped without any compile error.
     */
    public DbVersionInfo(Long id, long versionId, String version, String reMark, int isDownload, String firmwareName, long downloadTime, String totalFileSize, String zipName, String changelogDownloadUrl) {
        this.id = id;
        this.versionId = versionId;
        this.version = version;
        this.reMark = reMark;
        this.isDownload = isDownload;
        this.firmwareName = firmwareName;
        this.downloadTime = downloadTime;
        this.totalFileSize = totalFileSize;
        this.zipName = zipName;
        this.changelogDownloadUrl = changelogDownloadUrl;
    }

    /**
     * Gives an empty row: numbers are 0, so isDownload reads as not downloaded, and strings are
     * null.
     */
    public DbVersionInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVersionId() {
        return this.versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReMark() {
        return this.reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public int getIsDownload() {
        return this.isDownload;
    }

    /**
     * Accepts any int; only 1 carries the downloaded meaning given in the field comment.
     */
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public String getFirmwareName() {
        return this.firmwareName;
    }

    public void setFirmwareName(String firmwareName) {
        this.firmwareName = firmwareName;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getTotalFileSize() {
        return this.totalFileSize;
    }

    public void setTotalFileSize(String totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public String getZipName() {
        return this.zipName;
    }

    public void setZipName(String zipName) {
        this.zipName = zipName;
    }

    public String getChangelogDownloadUrl() {
        return this.changelogDownloadUrl;
    }

    public void setChangelogDownloadUrl(String changelogDownloadUrl) {
        this.changelogDownloadUrl = changelogDownloadUrl;
    }
}
