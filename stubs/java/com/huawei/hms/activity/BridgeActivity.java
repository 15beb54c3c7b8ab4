package com.huawei.hms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Stand-in for the HMS sign-in screen (not served; the app hides its title bar by this class
 * name): signs the local test user in at once and returns the account, or the failure status, as
 * its result.
 */
public class BridgeActivity extends Activity {
    /**
     * Extra with the account items the app asked for.
     */
    public static final String EXTRA_ITEMS = "hwid_items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> items = getIntent().getStringArrayListExtra(EXTRA_ITEMS);
        Task<AuthHuaweiId> task = HuaweiIdAuthManager.signIn(items == null ? new HashSet<>() : new HashSet<>(items));
        Intent result = new Intent();
        if (task.isSuccessful()) {
            result.putExtra(HuaweiIdAuthManager.EXTRA_ACCOUNT, task.getResult().toBundle());
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(HuaweiIdAuthManager.EXTRA_STATUS, ((ApiException) task.getException()).getStatusCode());
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
