/*
 * Shows the settings page for one paired device named by intent extras, with a back-connection
 * switch and an unpair entry. A switch click goes to a DeviceListPresenter, which calls
 * requestPrimary or requestUnpair depending on the checked state. An unpair click goes to the
 * PdlUnpairPresenter from createPresenter, and removeDeviceWarning shows the confirm dialog.
 * initData registers a PairedDevicesManager observer and a connection listener, both keyed by the
 * current device's MAC. The observer keeps the switch in step with the permit, the listener closes
 * the page one second after a disconnect, and onDestroy removes both under the same MAC and tag.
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

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.contract.DualConnectBaseView;
import com.huawei.audiodevicekit.dualconnect.contract.DeviceNamePresenter;
import com.huawei.audiodevicekit.dualconnect.contract.RemoveDeviceView;
import com.huawei.audiodevicekit.dualconnect.listener.DeviceListListener;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.presenter.DeviceListPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlUnpairPresenter;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.interfaces.ContextHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;

/**
 * 配对设备详情管理界面，展示设备名称等
 */
public class SinglePairedDeviceActivity extends MyBaseAppCompatActivity implements RemoveDeviceView,
    DualConnectBaseView, ContextHolder {
    /**
     * MAC of the device that was current when initData registered; onDestroy must unregister under
     * this same key.
     */
    private String currentMac;

    private MultiUsageTextView switchView;

    private DeviceListPresenter pairedController;

    private UiAdapter<DualConnectBaseView> presenterRef;

    private HmTitleBar titleBar;

    private String deviceMac = "";

    private String deviceName = "";

    /**
     * A value of 1 checks the switch and any other value unchecks it. It defaults to 1 when the
     * extra is absent.
     */
    private int allowBackConn;

    /**
     * Kept so that configuration changes can refresh the dialog and onDestroy can dismiss it.
     */
    private NewCustomDialog unpairDialog;

    private boolean isLensOrHeadset;

    /**
     * A single Runnable instance, so that removeCallbacks can cancel the pending finish that
     * postDelayed queued.
     */
    private final Runnable finishRunnable = this::finish;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * With no intent, deviceMac stays "" and initData finishes the page. A missing string extra
     * yields null, which TextUtils.isEmpty also treats as empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            deviceMac = intent.getStringExtra("device_mac");
            deviceName = intent.getStringExtra("device_name");
            allowBackConn = intent.getIntExtra("allow_back_conn", 1);
            isLensOrHeadset = intent.getBooleanExtra("lens_or_headset", false);
        }
    }

    /**
     * Binds the presenter to this view and creates it; onDestroy destroys it only if this ran.
     */
    private void initPresenter() {
        pairedController = new DeviceListPresenter();
        presenterRef = new PresenterUiAdapter<>(pairedController, this);
        presenterRef.create();
    }

    @Override
    public DeviceNamePresenter createPresenter() {
        return new PdlUnpairPresenter();
    }

    @Override
    protected int getResId() {
        return R.layout.dualconnect_activity_single_setting;
    }

    /**
     * The getPairedView result is discarded; this activity itself is the UI implementation.
     */
    @Override
    public UiView getUiImplement() {
        getPairedView();
        return this;
    }

    @Override
    protected void initData() {
        // Extras must be read before anything else. On an early finish, no presenter or listener
        // is set up, which is why onDestroy checks for null.
        readIntentExtras();
        if (TextUtils.isEmpty(deviceMac)) {
            LogUtils.i("SinglePairedDeviceActivity", "device is null, finish");
            finish();
            return;
        }

        // Relies on initView having already assigned switchView and titleBar.
        switchView.setCheckedState(allowBackConn == 1);
        if (isLensOrHeadset) {
            switchView.setCheckSubName(getResources().getString(R.string.dualconnect_auto_connect_desc_equipment), true);
        }
        titleBar.setTitleText(deviceName);
        this.initPresenter();

        // currentMac is read once here. If the current device changes later, this page stays bound
        // to the old key.
        currentMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        PairedDevicesManager.getInstance(currentMac).addObserver(this, new DeviceListListener<PairedDeviceInfo>() {
            @Override
            public void onItemUpdated(PairedDeviceInfo info, int key) {
                // The manager reports items for every paired device, so updates for other
                // addresses are dropped.
                if (!TextUtils.equals(info.getPdlDeviceAddr(), deviceMac)) {
                    return;
                }
                // Only key 4 refreshes the permit and switch; other keys are ignored.
                if (key == 4) {
                    allowBackConn = info.getPdlDeviceBackConnPermit();
                    switchView.setCheckedState(allowBackConn == 1);
                }
            }

            @Override
            public void onListUpdated(ArrayList<PairedDeviceInfo> list) {
            }

            @Override
            public void onItemMoved(PairedDeviceInfo info, int position) {
            }

            @Override
            public void onItemRemoved(PairedDeviceInfo info) {
            }
        });
        AudioBluetoothApi.getInstance().registerStatesListener(currentMac, "SinglePairedDeviceActivity",
            new ConnectStateWatcher(currentMac));

        // The entry event records the switch state as first shown, after the intent value has been
        // applied.
        if (switchView.getCheckedState()) {
            BiReportUtils.setEntryDataMap("oper_key", "16103001");
        } else {
            BiReportUtils.setEntryDataMap("oper_key", "16103002");
        }
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.mand_bar_detail);
        titleBar.setOnIvAppBarNavigateClickListener(v -> SinglePairedDeviceActivity.super.onBackPressed());
        titleBar.setMenuIconVisibility(false);
        switchView = findViewById(R.id.sw_dual_connect);
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (unpairDialog != null) {
            unpairDialog.refreshDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParallelSupportApi.setBgColor(getResources().getColor(R.color.accessory_main_bg));
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
    }

    @Override
    protected void onDestroy() {
        if (presenterRef != null) {
            presenterRef.destroy();
        }
        if (unpairDialog != null) {
            unpairDialog.dismiss();
        }
        // Unregisters from the device that was current at registration, using the same tag as
        // registration.
        if (currentMac == null) {
            // Covers an early finish in initData, when currentMac was never set.
            currentMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        }
        PairedDevicesManager.getInstance(currentMac).removeObserver(this);
        AudioBluetoothApi.getInstance().removeStatesListener(currentMac, "SinglePairedDeviceActivity");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A null switchView counts as unchecked. The finally block makes super.onPause run even if
        // reporting throws.
        try {
            if (null != switchView && switchView.getCheckedState()) {
                BiReportUtils.setLeaveDataMap("oper_key", "16203001");
            } else {
                BiReportUtils.setLeaveDataMap("oper_key", "16203002");
            }
        } finally {
            super.onPause();
        }
    }

    @Override
    public void removeDeviceWarning(DialogInterface.OnClickListener listener) {
        // Replaces any earlier dialog reference; the listener runs only on confirm.
        unpairDialog = PairDialogs.buildUnpairDialog(this, listener);
        unpairDialog.show();
    }

    @Override
    protected void setOnclick() {
        findViewById(R.id.tv_unpair).setOnClickListener(view ->
            ((DeviceNamePresenter) getPresenter()).showDeviceName(deviceMac));
        // Clicks are throttled to one per 100 ms. A checked switch calls requestPrimary and an
        // unchecked one calls requestUnpair.
        ViewClickUtils.setThrottledClickListener(switchView.getSwitchViewHotZone(), 100L, () -> {
            if (switchView.getCheckedState()) {
                BiReportUtils.setClickDataMap("oper_key", "16303001");
                pairedController.requestPrimary(deviceMac);
            } else {
                BiReportUtils.setClickDataMap("oper_key", "16303002");
                pairedController.requestUnpair(deviceMac);
            }
        });
    }

    public RemoveDeviceView getPairedView() {
        return this;
    }

    /**
     * The key is ignored; any state report closes the page.
     */
    @Override
    public void showSwitchState(boolean key) {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean shouldShowTitleBar() {
        return true;
    }

    private class ConnectStateWatcher extends ConnectStateListener {
        public ConnectStateWatcher(String deviceMacAddr) {
            super(deviceMacAddr);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            // 设备断开后延迟关闭页面，重新连上则取消
            handler.removeCallbacks(finishRunnable);
            if (!isConnected) {
                handler.postDelayed(finishRunnable, 1000L);
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
            // ignore
        }
    }
}
