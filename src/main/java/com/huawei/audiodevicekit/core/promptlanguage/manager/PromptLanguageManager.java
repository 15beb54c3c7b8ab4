package com.huawei.audiodevicekit.core.promptlanguage.manager;

import com.huawei.audiodevicekit.core.ota.entity.OtaFileEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 耳机语言包管理
 */
public class PromptLanguageManager implements Serializable {
    private final List<OtaFileEntity> otaItems;

    /**
     * 语言包的ota文件列表
     *
     * @param otaItems files of the voice data package's file list
     */
    public PromptLanguageManager(List<OtaFileEntity> otaItems) {
        this.otaItems = otaItems == null ? new ArrayList<>() : new ArrayList<>(otaItems);
    }

    /**
     * 获取ota升级的文件列表
     *
     * @return List<OtaFileEntity>
     */
    public List<OtaFileEntity> getOtaItems() {
        return otaItems;
    }
}
