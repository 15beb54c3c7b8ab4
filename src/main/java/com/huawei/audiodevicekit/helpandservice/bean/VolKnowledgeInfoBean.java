/*
 * Holds one catalogue node. parentId has only a getter, so the link to a parent node comes from
 * how the object was built and cannot be changed in code.
 */
package com.huawei.audiodevicekit.helpandservice.bean;

/**
 * A node of a tips volume's knowledge catalogue
 */
public class VolKnowledgeInfoBean {
    private String id;

    private String parentId;

    private String title;

    private String knowledgeId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }
}
