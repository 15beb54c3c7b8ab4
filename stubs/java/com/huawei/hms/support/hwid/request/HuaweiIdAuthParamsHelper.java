/*
 * Items are kept as plain strings; createParams copies them, so setters called afterwards leave
 * earlier params unchanged.
 */
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the HMS account sign-in parameter builder (not served).
 */
public class HuaweiIdAuthParamsHelper {
    private final Set<String> items;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        items = new HashSet<>(params.getRequestedItems());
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

    /**
     * The local test user grants what the items ask for, so the scopes change nothing.
     */
    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> scopeList) {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(items);
    }
}
