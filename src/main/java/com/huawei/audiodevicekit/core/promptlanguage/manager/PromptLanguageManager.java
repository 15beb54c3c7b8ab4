package com.huawei.audiodevicekit.core.promptlanguage.manager;

import com.huawei.audiodevicekit.core.ota.entity.OtaFileEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 耳机语言包管理
 */
public class PromptLanguageManager implements Serializable {

    /**
     * 获取ota升级的文件列表
     *
     * @return List<OtaFileEntity>
     */
    public List<OtaFileEntity> getOtaItems() {
        // Always throws NullPointerException, so no list is ever returned to the caller.
        throw null;
    }
}
