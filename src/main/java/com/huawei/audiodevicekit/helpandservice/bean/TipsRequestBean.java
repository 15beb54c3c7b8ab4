package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * Request for the knowledge catalogue of a tips volume (HWCCPC findKnowledgeCatList)
 */
public class TipsRequestBean extends Tags {
    private String channel;

    private String knowledgeId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
