package com.huawei.hms.support.api.entity.auth;

/**
 * Stand-in for the HMS account scope (not served): one permission the app asks the account for. The
 * local test user grants the items the app asks for, so a scope adds nothing to keep.
 */
public class Scope {
    public Scope(String scopeUri) {
    }
}
