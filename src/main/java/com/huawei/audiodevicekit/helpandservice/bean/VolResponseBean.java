package com.huawei.audiodevicekit.helpandservice.bean;

import java.util.List;

/**
 * The knowledge catalogue answer of HWCCPC findKnowledgeCatList
 */
public class VolResponseBean {
    private List<VolKnowledgeInfoBean> rList;

    public List<VolKnowledgeInfoBean> getrList() {
        return rList;
    }
}
