/*
 * Shows a fixed exclusive-warranty page: status and validity lines use fixed resource strings, and
 * only the scope line comes from the launching intent's "threeGuaranteesScope" extra, localized
 * through HelpAndServiceRequest. onCreate calls initView before initData because initData writes
 * into the text views that initView looks up; the title bar's back button finishes the activity.
 */
package com.huawei.audiodevicekit.helpandservice.ui.view;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.request.HelpAndServiceRequest;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.BaseActivity;

/**
 * 我的专属保修页
 *
 */
public class PrivilegeRepairActivity extends BaseActivity {

    private HmTitleBar titleBar;

    private BaseTextView warrantyStatusText;

    private BaseTextView validUntilText;

    private BaseTextView scopeText;

    private static final String TAG = "PrivilegeRepairActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_repair);
        initView();
        initData();
    }

    private void initData() {
        LogUtils.d(TAG, "initData start");
        Intent intent = getIntent();
        // Each line is a resource label, two spaces and a value; status and validity do not depend
        // on the intent.
        warrantyStatusText.setText(getResources().getString(R.string.privilege_warranty_status) + "  "
            + getResources().getString(R.string.privilege_repair_status));
        validUntilText.setText(getResources().getString(R.string.privilege_valid_util) + "  "
            + getResources().getString(R.string.privilege_repair_long_effective));
        String scope = intent.getStringExtra("threeGuaranteesScope");
        // The scope extra is passed as received to localizeCountry, including when the intent
        // lacks it.
        scopeText.setText(getResources().getString(R.string.privilege_three_guarantees_scope) + "  "
            + HelpAndServiceRequest.localizeCountry(scope));
        LogUtils.d(TAG, "initData end");
    }

    private void initView() {
        LogUtils.d(TAG, "initView start");
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnIvAppBarNavigateClickListener(v -> this.finish());
        titleBar.setMenuIconVisibility(false);
        warrantyStatusText = findViewById(R.id.privilege_repair_status);
        validUntilText = findViewById(R.id.privilege_repair_valid_util);
        scopeText = findViewById(R.id.privilege_repair_scope);
        LogUtils.d(TAG, "initView end");
    }
}
