/*
 * Mutable holder for a parsed file-list document: a package name, a voice-command minimum version
 * string and a list of file entries. OtaFileListXmlHandler creates it with an empty list at
 * document start, fills the two strings through the setters and appends each finished file entry
 * to the list returned by getFiles.
 */
package com.huawei.audiodevicekit.ota.entity;

import com.huawei.audiodevicekit.core.ota.entity.OtaFileEntity;

import java.util.List;

/**
 * 文件列表xml的实体类
 *
 */
public class OtaFileListXml {

    /**
     * 包名
     */
    private String packageName;

    /**
     * 声控指令最低支持的版本
     */
    private String voiceNeedMinVersion;

    /**
     * 文件
     */
    private List<OtaFileEntity> files;

    /**
     * The given list is stored as it is, so the handler's later additions land in it.
     */
    public OtaFileListXml(List<OtaFileEntity> files) {
        this.files = files;
    }

    /**
     * 获取文件
     *
     * @return 文件
     */
    public List<OtaFileEntity> getFiles() {
        // Returns the stored list itself, not a copy, so adding to it changes this object.
        return files;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取声控指令最低支持的版本
     *
     * @return 声控指令最低支持的版本
     */
    public String getVoiceNeedMinVersion() {
        return voiceNeedMinVersion;
    }

    /**
     * 设置文件
     *
     * @param files 文件
     */
    public void setFiles(List<OtaFileEntity> files) {
        this.files = files;
    }

    /**
     * 设置包名
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置声控指令最低支持的版本
     *
     * @param voiceNeedMinVersion 声控指令最低支持的版本
     */
    public void setVoiceNeedMinVersion(String voiceNeedMinVersion) {
        this.voiceNeedMinVersion = voiceNeedMinVersion;
    }

    @Override
    public String toString() {
        return "OtaFileListXml{" +
                "voiceNeedMinVersion='" + voiceNeedMinVersion +
                '\'' +
                ", packageName='" +
                packageName +
                '\'' +
                ", files=" +
                files +
                '}';
    }
}
