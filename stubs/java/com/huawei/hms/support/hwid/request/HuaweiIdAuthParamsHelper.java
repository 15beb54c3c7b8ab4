package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the HMS account sign-in parameter builder (not served).
 */
public class HuaweiIdAuthParamsHelper {
    private final Set<String> items;

    private final List<Scope> scopes;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        items = new HashSet<>(params.getRequestedItems());
        scopes = new ArrayList<>(params.getScopes());
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        items.add("idToken");
        return this;
    }

    public HuaweiIdAuthParamsHelper setUid() {
        items.add("uid");
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        items.add("accessToken");
        return this;
    }

    public HuaweiIdAuthParamsHelper setMobileNumber() {
        items.add("mobileNumber");
        return this;
    }

    public HuaweiIdAuthParamsHelper setEmail() {
        items.add("email");
        return this;
    }

    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        items.add("authorizationCode");
        return this;
    }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopeList) {
        scopes.addAll(scopeList);
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(items, scopes);
    }
}
