package com.huawei.audiodevicekit.help.bean;

/**
 * A knowledge article the top-questions list leaves out (help_filter_list.json)
 */
public class FilterKnowledgeBean {
    private String knowledgeId;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
