package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.ArrayList;

/**
 * Stand-in for the HMS account sign-in service (not served): sign-in through the bridge activity,
 * silent sign-in and sign-out against the local test user.
 */
public class HuaweiIdAuthService {
    private final Context context;

    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Context context, HuaweiIdAuthParams params) {
        this.context = context;
        this.params = params;
    }

    /**
     * The Intent of the sign-in screen; its result goes to HuaweiIdAuthManager.parseAuthResultFromIntent.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(context, BridgeActivity.class);
        intent.putStringArrayListExtra(BridgeActivity.EXTRA_ITEMS, new ArrayList<>(params.getRequestedItems()));
        return intent;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        return HuaweiIdAuthManager.signIn(params.getRequestedItems());
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
