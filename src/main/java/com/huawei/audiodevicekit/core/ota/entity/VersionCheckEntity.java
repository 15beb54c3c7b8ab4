/*
 * Pairs a version-check component with an OTA file list and a status string, all filled through
 * setters. It is the type passed to OtaCheckListener.onDownloadXmlComplete. The status has a
 * setter but no getter, so it can be read back only through toString.
 */
package com.huawei.audiodevicekit.core.ota.entity;

import com.huawei.audiodevicekit.net.model.ota.OtaFileListEntity;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;

/**
 * VersionCheckEntity
 *
 */
public class VersionCheckEntity {
    /**
     * component
     */
    VersionCheckResult.Components component;

    /**
     * status
     */
    private String status;

    /**
     * otaFileListEntity
     */
    private OtaFileListEntity otaFileListEntity;

    /**
     * Because the field is package-private, other classes in this package can assign it directly,
     * bypassing setComponent.
     */
    public VersionCheckResult.Components getComponent() {
        return component;
    }

    public OtaFileListEntity getOtaFileListEntity() {
        return otaFileListEntity;
    }

    public void setComponent(VersionCheckResult.Components component) {
        this.component = component;
    }

    public void setOtaFileListEntity(OtaFileListEntity otaFileListEntity) {
        this.otaFileListEntity = otaFileListEntity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString. Only status is quoted, so a null status
        // shows as 'null' while a null component shows as null.
        return "VersionCheckEntity{" +
                "component=" + component +
                ", status='" + status + '\'' +
                ", otaFileListEntity=" + otaFileListEntity +
                '}';
    }
}
