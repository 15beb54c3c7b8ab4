package com.huawei.hms.support.hwid.request;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the HMS account sign-in parameters (not served): which account items the app asks
 * for. The default asks for the profile only (name, avatar, country).
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM =
        new HuaweiIdAuthParams(Collections.emptySet());

    private final Set<String> requestedItems;

    HuaweiIdAuthParams(Set<String> requestedItems) {
        this.requestedItems = Collections.unmodifiableSet(new HashSet<>(requestedItems));
    }

    /**
     * The items asked for beside the profile: "uid", "accessToken", "idToken", "email",
     * "mobileNumber", "authorizationCode".
     */
    public Set<String> getRequestedItems() {
        return requestedItems;
    }
}
