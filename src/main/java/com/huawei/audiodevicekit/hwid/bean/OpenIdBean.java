package com.huawei.audiodevicekit.hwid.bean;

import d.b.a.z.c_2;

/**
 * Parsed from the open-id response in HwIdTokenManager.saveToken. Only getOpenId is read there. An
 * empty value leaves the stored openId unchanged.
 */
public class OpenIdBean {

    private String scope;

    @c_2("client_id")
    private String clientId;

    @c_2("open_id")
    private String openId;

    @c_2("union_id")
    private String unionId;

    @c_2("expire_in")
    private int expireIn;

    @c_2("project_id")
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
