package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the HMS account sign-in parameters (not served): which account items the app asks
 * for. The default asks for the profile only (name, avatar, country).
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM =
        new HuaweiIdAuthParams(Collections.emptySet(), Collections.emptyList());

    private final Set<String> requestedItems;

    private final List<Scope> scopes;

    HuaweiIdAuthParams(Set<String> requestedItems, List<Scope> scopes) {
        this.requestedItems = Collections.unmodifiableSet(new HashSet<>(requestedItems));
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
    }

    /**
     * The items asked for beside the profile: "uid", "accessToken", "idToken", "email",
     * "mobileNumber", "authorizationCode".
     */
    public Set<String> getRequestedItems() {
        return requestedItems;
    }

    List<Scope> getScopes() {
        return scopes;
    }
}
