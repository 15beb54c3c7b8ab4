package com.huawei.hms.support.api.entity.auth;

/**
 * Stand-in for the HMS account scope (not served): one permission the app asks the account for.
 */
public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
