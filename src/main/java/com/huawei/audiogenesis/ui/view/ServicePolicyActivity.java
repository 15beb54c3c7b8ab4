/*
 * Shows a service policy page whose rows open the privacy statement, the user agreement, the open
 * source license and the system settings page for this app. setOnclick wires the back icon and the
 * permission row first, then looks up the privacy statement service through ServiceLocator; the
 * three document rows all route to the same ARouter page and differ only in the address and title
 * they pass. The views wired there come from initView, so it must run before setOnclick.
 */
package com.huawei.audiogenesis.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.mvp.contract.ServicePolicyPresenter;
import com.huawei.audiogenesis.mvp.contract.ServicePolicyView;
import com.huawei.audiogenesis.mvp.presenter.ServicePolicyPresenterImpl;
import com.huawei.audiogenesis.ui.base.GenesisBaseActivity;
import com.huawei.mvp.ui.UiView;

public class ServicePolicyActivity extends GenesisBaseActivity implements ServicePolicyView {
    private ImageView backIcon;

    private View privacyPolicyView;

    private View userProtocolView;

    private View appPermissionView;

    private View openSourceView;

    /**
     * Assigned in setOnclick and read by the document row lambdas, which are registered only after
     * it has been checked for null.
     */
    private PrivacyStatementApiService privacyStatementService;

    @Override
    public ServicePolicyPresenter createPresenter() {
        return new ServicePolicyPresenterImpl();
    }

    @Override
    public UiView getUiImplement() {
        return asView();
    }

    @Override
    protected void initView() {
        // Title and back icon ids come from the uikit R imported above, while the rows use the
        // audiogenesis R written out in full.
        BaseTextView titleTextView = findViewById(R.id.tv_back_title);
        titleTextView.setText(com.huawei.audiogenesis.R.string.activity_servicepolicy_title_text);
        backIcon = findViewById(R.id.iv_back);

        privacyPolicyView = findViewById(com.huawei.audiogenesis.R.id.rl_privacy_statement);
        userProtocolView = findViewById(com.huawei.audiogenesis.R.id.rl_user_protocol);
        appPermissionView = findViewById(com.huawei.audiogenesis.R.id.rl_app_permission);
        openSourceView = findViewById(com.huawei.audiogenesis.R.id.rl_activity_service_policy_open_source_license);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setOnclick() {
        ViewClickUtils.setOnClickListener(backIcon, this::finish);

        ViewClickUtils.setOnClickListener(appPermissionView, () -> {
            // Opens the system app details screen for this package, addressed by a package URI
            // built from getPackageName; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });

        // Looked up only after the back and permission listeners are set, so a null result leaves
        // just the three document rows without click handlers.
        privacyStatementService = (PrivacyStatementApiService) router.core.service.api.ServiceLocator
                .getService("/privacystatement/service/PrivacyStatementHelper");
        if (privacyStatementService == null) {
            LogUtils.e("ServicePolicyActivity", "privacyStatementApiService is null");
            return;
        }

        // The address is chosen from the inherited isDarkMode value at click time;
        // FLAG_ACTIVITY_SINGLE_TOP keeps repeated taps from stacking a second copy when that page
        // is already on top.
        ViewClickUtils.setOnClickListener(privacyPolicyView, () -> {
            ARouter.getInstance().build("/privacystatement/activity/UserPrivacyStatementActivity")
                    .withString("urlAddress", privacyStatementService.getPrivacyAddress(isDarkMode))
                    .withString("title", getResources().getString(
                            com.huawei.audiodevicekit.audiocloud.R.string.privacy_statement_title))
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation();
        });

        ViewClickUtils.setOnClickListener(userProtocolView, () -> {
            ARouter.getInstance().build("/privacystatement/activity/UserPrivacyStatementActivity")
                    .withString("urlAddress", privacyStatementService.getProtocolAddress(isDarkMode))
                    .withString("title", getResources().getString(
                            com.huawei.audiodevicekit.audiocloud.R.string.user_protocol_title))
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation();
        });

        // Same route as the other two rows; the title here comes from the uikit string table
        // rather than the audiocloud one.
        ViewClickUtils.setOnClickListener(openSourceView, () -> {
            ARouter.getInstance().build("/privacystatement/activity/UserPrivacyStatementActivity")
                    .withString("urlAddress", privacyStatementService.getOpenSourceAddress(isDarkMode))
                    .withString("title", getResources().getString(R.string.open_source_license))
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation();
        });
    }

    @Override
    protected int getResId() {
        return com.huawei.audiogenesis.R.layout.activity_service_policy;
    }

    public ServicePolicyView asView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
