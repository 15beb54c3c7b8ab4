package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.Set;

/**
 * Stand-in for the HMS account entry point (not served): hands out the sign-in service and reads
 * the sign-in screen's result.
 */
public class HuaweiIdAuthManager {
    /**
     * Status of a sign-in the user left without signing in.
     */
    public static final int SIGN_IN_CANCELLED = 2012;

    /**
     * Result extra holding the signed-in account.
     */
    public static final String EXTRA_ACCOUNT = "hwid_account";

    /**
     * Result extra holding the status code of a failed sign-in.
     */
    public static final String EXTRA_STATUS = "hwid_status";

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context, params);
    }

    /**
     * The account of a finished sign-in screen, or its status code as an ApiException; no result
     * at all counts as cancelled.
     */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        Bundle account = data.getBundleExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return Task.forException(new ApiException(data.getIntExtra(EXTRA_STATUS, SIGN_IN_CANCELLED)));
        }
        return Task.forResult(new AuthHuaweiId(account));
    }

    /**
     * Signs the local test user in with the requested items.
     */
    public static Task<AuthHuaweiId> signIn(Set<String> requestedItems) {
        return LocalHuaweiAccount.signIn(requestedItems);
    }
}
