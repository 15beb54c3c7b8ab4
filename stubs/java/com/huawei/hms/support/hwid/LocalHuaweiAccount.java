package com.huawei.hms.support.hwid;

import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account behind HMS Core sign-in (not served, and a sign-in service): one local
 * test user, signed in without a network. Each sign-in hands out a fresh access token valid for an
 * hour. It can be told to fail every sign-in with an HMS status code until told otherwise.
 */
public final class LocalHuaweiAccount {
    /**
     * The test user's account id and display name.
     */
    public static final String UID = "70086000000000001";

    public static final String DISPLAY_NAME = "Local Test User";

    private static final long TOKEN_LIFETIME_SECS = 3600;

    private static volatile int failureStatus;

    private static volatile Runnable onTokenIssued;

    private static final Set<String> ISSUED_TOKENS = ConcurrentHashMap.newKeySet();

    private LocalHuaweiAccount() {
    }

    /**
     * Makes every following sign-in fail with this HMS status code; 0 makes them succeed again.
     */
    public static void setFailure(int statusCode) {
        failureStatus = statusCode;
    }

    /**
     * Runs the action each time a sign-in hands out a new access token (before the app sees it), as
     * a server learning of the new token; null runs nothing.
     */
    public static void setOnTokenIssued(Runnable action) {
        onTokenIssued = action;
    }

    /**
     * Whether a sign-in handed out this access token, as the account servers know the tokens HMS Core issues.
     */
    public static boolean isIssued(String accessToken) {
        return accessToken != null && ISSUED_TOKENS.contains(accessToken);
    }

    /**
     * Signs the test user in with the items asked for: uid and access token only when requested.
     */
    static Task<AuthHuaweiId> signIn(Set<String> requestedItems) {
        if (failureStatus != 0) {
            return Task.forException(new ApiException(failureStatus));
        }
        Bundle account = new Bundle();
        account.putString("openId", "local-open-id-" + UID);
        account.putString("unionId", "local-union-id-" + UID);
        account.putString("displayName", DISPLAY_NAME);
        account.putString("avatarUriString", "");
        account.putString("countryCode", "CN");
        if (requestedItems.contains("uid")) {
            account.putString("uid", UID);
        }
        if (requestedItems.contains("accessToken")) {
            String accessToken = "local-at-" + UUID.randomUUID();
            ISSUED_TOKENS.add(accessToken);
            account.putString("accessToken", accessToken);
            account.putLong("expirationTimeSecs", TOKEN_LIFETIME_SECS);
            Runnable action = onTokenIssued;
            if (action != null) {
                action.run();
            }
        }
        return Task.forResult(new AuthHuaweiId(account));
    }
}
