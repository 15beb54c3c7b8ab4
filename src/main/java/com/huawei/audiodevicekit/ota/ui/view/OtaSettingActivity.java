/*
 * Screen with one auto-update switch for the device whose address arrives in the "mac" extra.
 * Tapping the switch while it is on opens a confirmation dialog before the presenter clears the
 * silent flag; tapping it while off sets the flag directly. The presenter answers through the
 * SilentFlagListener callbacks, which move the switch on the UI thread. The switch state is
 * written to BiReportUtils under "oper_key" once from initData and again on every pause. The field
 * mac is assigned only in initData, and each presenter call passes whatever value it holds at that
 * moment.
 */
package com.huawei.audiodevicekit.ota.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.ota.R;
import com.huawei.audiodevicekit.ota.contract.SettingsView;
import com.huawei.audiodevicekit.ota.contract.SilentFlagListener;
import com.huawei.audiodevicekit.ota.presenter.OtaSilentFlagPresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;

/**
 * Setting Activity for ota common settings
 */
@Route(path = "/ota/service/OtaSettingActivity")
public class OtaSettingActivity extends MyBaseAppCompatActivity implements SilentFlagListener {
    /**
     * Assigned in initView. initData and onPause check it for null before reading its state, so
     * they skip reporting if the view is not there yet.
     */
    private MultiUsageTextView autoUpdateView;
    private String mac;
    /**
     * Keeps the last dialog built by showDisableUpdateDialog. It is never cleared after dismissal,
     * so later configuration changes still resize that dialog's window.
     */
    private NewCustomDialog dialog;
    /**
     * Set at the start of initData and cleared as soon as the entry report has been attempted.
     */
    private boolean reportPending = false;

    /**
     * Stores the address under the "mac" key, which is the same key initData reads back.
     */
    public static void start(Context context, String mac) {
        Intent intent = new Intent(context, OtaSettingActivity.class);
        intent.putExtra("mac", mac);
        context.startActivity(intent);
    }

    /**
     * show dialog: disable auto update function
     */
    public void showDisableUpdateDialog() {
        // The dialog cannot be cancelled, so it closes only through one of its two buttons. The
        // confirm button dismisses the dialog and then asks the presenter to clear the silent
        // flag. The lambda parameter named dialog hides the field of the same name.
        NewCustomDialog.TextBuilder builder = new NewCustomDialog.TextBuilder(this);
        builder.setContentGravity(Gravity.CENTER_HORIZONTAL)
                .setTitle(getString(R.string.nile_setting_dialog_title))
                .setContentText(getString(R.string.nile_setting_dialog_content))
                .setCancelable(false)
                .addButton(getString(R.string.accessory_audio_ota_cancel), getResources().getColor(R.color
                        .audio_functional_blue), (dialog, which) -> dialog.dismiss())
                .addButton(getString(R.string.accessory_disable_auto_update), getResources().getColor(R.color
                        .audio_functional_blue), (dialog, which) -> {
                    dialog.dismiss();
                    ((SettingsView) getPresenter()).setSilentFlag(mac, false);
                });
        // Kept in the field so onConfigurationChanged can reapply the dialog window attributes.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_ota_setting;
    }

    @Override
    public UiView getUiImplement() {
        // The value returned by getViewImpl is discarded; this activity is returned as the UI
        // view.
        getViewImpl();
        return this;
    }

    @Override
    protected void initData() {
        reportPending = true;
        Intent intent = getIntent();
        if (intent != null) {
            mac = intent.getStringExtra("mac");
            ((SettingsView) getPresenter()).showNotice(mac);
        }
        // The entry report uses the switch state that is current when initData runs. If initView
        // has not assigned autoUpdateView, nothing is reported.
        if (reportPending) {
            reportPending = false;
            if (autoUpdateView != null) {
                BiReportUtils.setEntryDataMap("oper_key",
                        autoUpdateView.getCheckedState() ? "11102001" : "11102002");
            }
        }
    }

    @Override
    public void initView() {
        HmTitleBar titleBar = findViewById(R.id.hm_title_bar);
        titleBar.setTitleText(R.string.accessory_setting);
        titleBar.setMenuIconVisibility(false);
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
        autoUpdateView = findViewById(R.id.auto_update_multi_tv);
        // The state is read at click time. On means the user is turning updates off, which needs
        // confirmation; off means the flag is set to true with no prompt.
        autoUpdateView.setOnCheckedClickListener(() -> {
            if (autoUpdateView.getCheckedState()) {
                showDisableUpdateDialog();
            } else {
                ((SettingsView) getPresenter()).setSilentFlag(mac, true);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (dialog != null) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SettingsView) getPresenter()).showStatus(mac);
    }

    @Override
    protected void onDestroy() {
        // The presenter is asked to refresh settings after the base class has finished its own
        // teardown.
        super.onDestroy();
        ((SettingsView) getPresenter()).refreshSettings();
    }

    @Override
    public void onGetSilentFlagSwitchResult(boolean silentFlag) {
        // runOnUiThread lets the presenter deliver results from any thread, because the switch is
        // only touched on the main thread.
        runOnUiThread(() -> autoUpdateView.setCheckedState(silentFlag));
    }

    @Override
    protected void onPause() {
        // The finally block makes sure super.onPause still runs if reading the switch or reporting
        // throws.
        try {
            if (autoUpdateView != null) {
                BiReportUtils.setEntryDataMap("oper_key",
                        autoUpdateView.getCheckedState() ? "11202001" : "11202002");
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    public void onSetSilentFlagSwitchResult(boolean silentFlag) {
        runOnUiThread(() -> autoUpdateView.setCheckedState(silentFlag));
    }

    @Override
    public SettingsView createPresenter() {
        return new OtaSilentFlagPresenter();
    }

    public SilentFlagListener getViewImpl() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
