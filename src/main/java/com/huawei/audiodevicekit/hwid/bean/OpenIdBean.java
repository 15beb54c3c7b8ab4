/*
 * Gson-mapped holder for the JSON reply to the open-ID request: the @SerializedName keys bind
 * snake_case JSON fields such as open_id to the camelCase fields, and the getters and setters only
 * read and write them.
 */
package com.huawei.audiodevicekit.hwid.bean;

import com.google.gson.annotations.SerializedName;

public class OpenIdBean {

    private String scope;

    @SerializedName("client_id")
    private String clientId;

    @SerializedName("open_id")
    private String openId;

    @SerializedName("union_id")
    private String unionId;

    /**
     * Stays 0 when the reply has no expire_in key, because the field keeps its default; no code in
     * this class checks the value.
     */
    @SerializedName("expire_in")
    private int expireIn;

    @SerializedName("project_id")
    private String projectId;

    public String getClientId() {
        return clientId;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public String getOpenId() {
        return openId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

}
