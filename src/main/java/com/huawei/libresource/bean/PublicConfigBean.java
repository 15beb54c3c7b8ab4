/*
 * One named feature and the model IDs that support it. modelIdSets may be null, so callers must
 * check it before testing membership.
 */
package com.huawei.libresource.bean;

import java.util.List;

/**
 * feature_config 中 publicConfig 的一项：功能名和支持它的型号
 */
public class PublicConfigBean {
    private String configName;

    private List<String> modelIdSets;

    public String getConfigName() {
        return configName;
    }

    public List<String> getModelIdSets() {
        return modelIdSets;
    }
}
