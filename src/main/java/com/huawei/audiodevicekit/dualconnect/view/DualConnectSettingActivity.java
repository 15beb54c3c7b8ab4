/*
 * Settings screen with one dual-connect switch for the device whose address arrives in the mac
 * intent extra; without it the screen closes at once. initData builds a
 * DualConnectStatusPresenter, binds it to this view through PresenterUiAdapter and asks for the
 * current status, and the presenter answers through setSwitchCheck and showWarningDialog. A tap
 * asks the presenter for the opposite of the shown state. A connection listener keyed by the
 * address closes the screen one second after a disconnect unless a reconnect comes first, and
 * entry and leave analytics keys record the switch state.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.contract.DualConnectPresenterContract;
import com.huawei.audiodevicekit.dualconnect.contract.SwitchView;
import com.huawei.audiodevicekit.dualconnect.presenter.DualConnectStatusPresenter;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;

/**
 * Double-connect switch page
 */
@Route(path = "/dualconnect/activity/DualConnectSwitchPage")
public class DualConnectSettingActivity extends MyBaseAppCompatActivity<DualConnectPresenterContract, SwitchView>
    implements SwitchView {
    private UiAdapter<SwitchView> presenterHolder;

    private String deviceMac;

    /**
     * True until the first setSwitchCheck after initData, so the entry key is reported once per
     * start.
     */
    private boolean isFirstEntry = false;

    private MultiUsageTextView switchText;

    private NewCustomDialog confirmDialog;

    private DualConnectStatusPresenter dualConnectModel;

    private HmTitleBar titleBar;

    /**
     * A single Runnable instance so removeCallbacks can find and drop an earlier delayed finish.
     */
    private final Runnable finishAction = this::finish;

    /**
     * Main-looper handler so the delayed finish runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getResId() {
        return R.layout.accessory_activity_double_connect;
    }

    @Override
    protected void initData() {
        isFirstEntry = true;
        Intent intent = getIntent();
        String mac = intent == null ? "" : intent.getStringExtra("mac");
        if (TextUtils.isEmpty(mac)) {
            finish();
            return;
        }
        deviceMac = mac;
        dualConnectModel = new DualConnectStatusPresenter();
        presenterHolder = new PresenterUiAdapter<>(dualConnectModel, this);
        presenterHolder.create();
        dualConnectModel.queryDualConnectStatus(mac);
        // Registered under the activity name as tag; onDestroy removes it with the same address
        // and tag.
        AudioBluetoothApi.getInstance().registerStatesListener(
                deviceMac,
                "DualConnectSettingActivity",
                new ConnectStateWatcher(deviceMac)
        );
    }

    @Override
    protected void initView() {
        switchText = (MultiUsageTextView) findViewById(R.id.wifiAuto);
        //Initialize the title bar function
        titleBar = (HmTitleBar) findViewById(R.id.mand_bar_detail);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The field holds the last dialog shown, so it can be refreshed after a configuration
        // change.
        if (confirmDialog != null) {
            confirmDialog.refreshDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //sets the navigation color
        mParallelSupportApi.setBgColor(this.getResources().getColor(R.color.accessory_main_bg));
        //Initialize the navigation bar and status bar
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
    }

    @Override
    protected void onDestroy() {
        if (presenterHolder != null) {
            presenterHolder.destroy();
        }
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, "DualConnectSettingActivity");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // finally ensures super.onPause runs even if reporting throws; the leave key reflects the
        // switch state on leaving.
        try {
            if (switchText != null && switchText.getCheckedState()) {
                BiReportUtils.setLeaveDataMap("oper_key", "12201001");
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "12201002");
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    protected void setOnclick() {
        // Uses titleBar and switchText, so initView must have run first.
        titleBar.setOnIvAppBarNavigateClickListener(view -> finish());
        titleBar.setMenuIconVisibility(false);

        // Sends the opposite of the shown state; the switch itself moves only when setSwitchCheck
        // is called.
        ViewClickUtils.setClickListener(switchText, () ->
                dualConnectModel.setDualConnectStatus(deviceMac, !switchText.getCheckedState(), true));
    }

    @Override
    public void setSwitchCheck(boolean checked) {
        switchText.setCheckedState(checked);
        // Only the first reported state picks the entry key; later calls just move the switch.
        if (isFirstEntry) {
            isFirstEntry = false;
            if (checked) {
                BiReportUtils.setEntryDataMap("oper_key", "12101001");
            } else {
                BiReportUtils.setEntryDataMap("oper_key", "12101002");
            }
        }
    }

    @Override
    public void showWarningDialog(String deviceName, final DialogInterface.OnClickListener confirmListener) {
        final int blueColor = getResources().getColor(R.color.audio_functional_blue);

        NewCustomDialog.TextBuilder textBuilder = new NewCustomDialog.TextBuilder(this);
        // Not cancelable, so the user must pick a button; Continue runs the presenter's listener
        // before dismissing, Cancel only dismisses.
        confirmDialog = textBuilder
                .setCancelable(false)
                .setContentText(getString(R.string.accessory_dual_connect_setting_dialog_content))
                .addButton(getResources().getString(R.string.accessory_audio_ota_cancel), blueColor,
                        (dialog, which) -> dialog.dismiss())
                .addButton(getResources().getString(R.string.m1_fit_level_continue_btn), blueColor,
                        (dialog, which) -> {
                            confirmListener.onClick(dialog, which);
                            dialog.dismiss();
                        })
                .create();
        confirmDialog.show();
    }

    @Override
    public DualConnectPresenterContract createPresenter() {
        return null;
    }

    @Override
    public SwitchView getUiImplement() {
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private class ConnectStateWatcher extends ConnectStateListener {
        public ConnectStateWatcher(String deviceId) {
            super(deviceId);
        }

        @Override
        public void onConnectStateChanged(boolean connected) {
            // Each event first clears a pending finish, so a reconnect within 1000 ms keeps the
            // screen open and repeated disconnects leave only one finish queued.
            mainHandler.removeCallbacks(finishAction);
            if (!connected) {
                mainHandler.postDelayed(finishAction, 1000);
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
        }
    }
}
