/*
 * Adds a resource list to the shared response type; getData returns the list it holds, which is
 * null until one is set.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

import java.util.List;

/**
 * The operation-platform answer: the resources of one spot
 */
public class OperationServiceBean extends com.huawei.audiodevicekit.cloudbase.definition.BaseResponse {
    private List<ResourceView> data;

    public List<ResourceView> getData() {
        return data;
    }

    public void setData(List<ResourceView> data) {
        this.data = data;
    }
}
