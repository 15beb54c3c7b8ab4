/*
 * Shows a laboratory screen bound to a LaboratoryViewModel and reacts to its connect-window switch
 * through LiveData. Each switch value, when ProcessMgrService is available, restarts or resets the
 * managed process and records whether lab mode is on. The first such value sends an entry BI
 * report, and the last one picks the leave report sent in onDestroy. A non-cancelable tip dialog
 * can lead to SettingActivity, and the kept dialog reference lets a configuration change refresh
 * it while shown.
 */
package com.huawei.audiodevicekit.laboratory.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.laboratory.R;
import com.huawei.audiodevicekit.laboratory.databinding.ActivityLaboratoryBinding;
import com.huawei.audiodevicekit.laboratory.viewmodel.LaboratoryViewModel;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.mvp.base.activity.BaseActivity;

import router.core.service.api.ServiceLocator;

/**
 * Laboratory Activity
 */
@Route(path = "/laboratory/activity/LaboratoryActivity")
public class LaboratoryActivity extends BaseActivity {
    private ActivityLaboratoryBinding binding;
    /**
     * Set only by showSettingTipDialog, so it stays null until the tip has been shown once;
     * onConfigurationChanged relies on that null check.
     */
    private NewCustomDialog dialog;
    private LaboratoryViewModel viewModel;
    /**
     * Cleared after the first switch value that reaches the report step, so only one entry report
     * is sent per activity instance.
     */
    private boolean firstReport = true;
    /**
     * Last switch value handled while the service was present; stays false if no value was
     * handled, which selects the off code in onDestroy.
     */
    private boolean isInLab = false;

    /**
     * Both buttons dismiss the dialog and the second also opens SettingActivity;
     * setCancelable(false) means back or outside taps cannot close it.
     */
    @SuppressWarnings("AnonymousInnerLocalClass")
    private void showSettingTipDialog() {
        NewCustomDialog.BaseBuilder builder = new NewCustomDialog.TextBuilder(this);
        builder.setContentText(getString(R.string.laboratory_setting_tip));
        builder.setCancelable(false);
        // 取消按钮
        builder.addButton(getString(R.string.base_cancel), getResources().getColor(R.color.audio_functional_blue),
                (dialogInterface, ii) -> dialogInterface.dismiss());
        // 去设置按钮
        builder.addButton(getString(R.string.short_audio_settings),
                getResources().getColor(R.color.audio_functional_blue), (dialogInterface, ii) -> {
                    dialogInterface.dismiss();
                    startActivity(new Intent(this, SettingActivity.class));
                });

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a showing dialog is refreshed, so a dismissed or never-created one is left alone
        // when the configuration changes.
        if (dialog != null && dialog.isShowing()) {
            dialog.refreshDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_laboratory);
        viewModel = new ViewModelProvider(this).get(LaboratoryViewModel.class);
        binding.appBar.setMenuIconVisibility(false);
        binding.appBar.setOnIvAppBarNavigateClickListener(v -> finish());
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        // First open
        if (viewModel.getIsFirstOpen().getValue() != null && !viewModel.getIsFirstOpen().getValue()) {
            // The observer is registered only when the current value is known and false, and the
            // tip appears once a later value is true.
            viewModel.getIsFirstOpen().observe(this, res -> {
                if (res) {
                    showSettingTipDialog();
                }
            }
            );
        }

        viewModel.getConnectWindowSwitch().observe(this, isChecked -> {
            // Without the service the value is dropped entirely: isInLab, the process and the
            // entry report all stay unchanged.
            ProcessMgrService trigger = ServiceLocator.getService(ProcessMgrService.class);
            if (trigger == null) {
                return;
            }
            isInLab = isChecked;
            // On means the process is stopped and then started again; off means it is released and
            // then initialised with this activity.
            if (isChecked) {
                trigger.stopProcess(this);
                trigger.startProcess();
            } else {
                trigger.release();
                trigger.initProcess(this);
            }
            if (firstReport) {
                // Enter LabActivity BI report
                BiReportUtils.setEntryDataMap("oper_key", isChecked ? "17116002" : "17116003");
                firstReport = false;
            }
        });
    }

    /**
     * Sends the on leave code if the last handled switch value was true, otherwise the off code.
     */
    @Override
    protected void onDestroy() {
        // Leave LabActivity BI report
        BiReportUtils.setLeaveDataMap("oper_key", isInLab ? "17116004" : "17116005");
        super.onDestroy();
    }
}
