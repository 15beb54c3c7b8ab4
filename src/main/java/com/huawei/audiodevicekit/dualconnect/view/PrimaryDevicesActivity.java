/*
 * Lists the paired devices so the user can choose a primary device, with a synthetic "auto" entry
 * always at the top. A PdlListPresenter supplies the list and state changes through the
 * PairedDeviceStateView callbacks, and each one updates deviceList and notifies the adapter. A
 * separate PdlPrimaryPresenter, created by the base activity through createPresenter, handles taps
 * on entries. A connection listener registered in initData closes the screen one second after the
 * accessory disconnects, unless it reconnects first.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceConnectView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDevicePresenter;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceStateView;
import com.huawei.audiodevicekit.dualconnect.adapter.PrimaryDeviceAdapter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlListPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlPrimaryPresenter;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表界面.
 *
 */
public class PrimaryDevicesActivity extends MyBaseAppCompatActivity implements PairedDeviceStateView,
        PairedDeviceConnectView {
    private static final String TAG = "PrimaryDevicesActivity";

    /**
     * After the first showDeviceList, index 0 holds the shared auto entry and the real devices
     * follow it, so presenter objects map to adapter positions through indexOf.
     */
    private final ArrayList<PairedDeviceInfo> deviceList = new ArrayList<>();

    private PrimaryDeviceAdapter adapter;

    private HmTitleBar titleBar;

    private int connCenterAbility;

    private boolean lensOrHeadset;

    private TextView titleText;

    private PdlListPresenter presenter;

    private UiAdapter<PairedDeviceStateView> presenterRef;
    /**
     * Kept as a single Runnable instance so that removeCallbacks can cancel a finish that is
     * already scheduled.
     */
    private final Runnable finishAction = this::finish;

    /**
     * Bound to the main looper, so the scheduled finish runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String currentMac;

    /**
     * Sets currentMac before the presenter is built, because the presenter takes the MAC in its
     * constructor.
     */
    private void initPresenter() {
        currentMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        presenter = new PdlListPresenter(currentMac);
        presenterRef = new PresenterUiAdapter<>(presenter, this);
        presenterRef.create();
    }

    /**
     * Returns true for a null list or when no entry has priority 1. For example, priorities [0, 1]
     * give false, and [0, 0] give true.
     */
    private boolean isNoPrimaryDevice(List<PairedDeviceInfo> list) {
        if (list == null) {
            return true;
        }
        int count = list.size();
        for (int i = 0; i < count; i++) {
            PairedDeviceInfo deviceInfo = list.get(i);
            if (deviceInfo.getPdlDevicePri() == 1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public PairedDevicePresenter createPresenter() {
        return new PdlPrimaryPresenter();
    }

    @Override
    public void updateDevicePriority(PairedDeviceInfo device, int order) {
    }

    @Override
    public void showDeviceState(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onPrimaryChanged");
        int index = deviceList.indexOf(deviceInfo);
        if (index >= 0 && index < deviceList.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void showDeviceItemRemoved(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onDeviceRemoved");
        int index = deviceList.indexOf(deviceInfo);
        if (index >= 0 && index < deviceList.size()) {
            deviceList.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Rebuilds the list with the auto entry first. It is given priority 1 only when no real device
     * has priority 1. For example, devices with priorities [0, 1] leave auto at 0, and [0, 0] mark
     * auto as 1.
     */
    @Override
    public void showDeviceList(List<PairedDeviceInfo> list) {
        deviceList.clear();
        int noPriorityValue = 0;
        // autoDevice is a static object shared through PairedDevicesManager, so its name and
        // priority are overwritten on every refresh.
        PairedDevicesManager.autoDevice.setPdlDeviceName(getResources().getString(R.string.dualconnect_auto));
        if (isNoPrimaryDevice(list)) {
            noPriorityValue = 1;
        }
        PairedDevicesManager.autoDevice.setPdlDevicePri(noPriorityValue);
        deviceList.add(PairedDevicesManager.autoDevice);
        deviceList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getResId() {
        return R.layout.dualconnect_activity_primary_devices;
    }

    @Override
    public UiView getUiImplement() {
        getUiView();
        return this;
    }

    @Override
    protected void initData() {
        initPresenter();
        currentMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        // The list arrives later through showDeviceList.
        presenter.refreshPairedDevices();
        AudioBluetoothApi.getInstance()
                .registerStatesListener(currentMac, TAG, new DisconnectFinishListener(currentMac));
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            lensOrHeadset = intent.getBooleanExtra("lens_or_headset", false);
            // conn_center_ability defaults to 2, and lens_or_headset defaults to false.
            connCenterAbility = intent.getIntExtra("conn_center_ability", 2);
        }
        titleText = findViewById(R.id.text_title);
        // Above 2, the description depends on the lens/headset flag and the list gets the
        // bonded-devices title. Otherwise only the lens/headset case replaces the description, and
        // any other case keeps the layout's text.
        if (connCenterAbility > 2) {
            String string = lensOrHeadset
                    ? getString(R.string.multi_connect_primary_desc_glass)
                    : getString(R.string.multi_connect_primary_desc_headset);
            titleText.setText(string);

            TextView tvListTitle = findViewById(R.id.tv_list_title);
            String bondedTitle = getString(R.string.dualconnect_devices_bonded);
            tvListTitle.setText(bondedTitle);
        } else if (lensOrHeadset) {
            titleText.setText(getString(R.string.dualconnect_primary_device_desc_equipment));
        }
        titleBar = findViewById(R.id.mand_bar_detail);
        titleBar.setMenuIconVisibility(false);
        RecyclerView pdlDevicesView = findViewById(R.id.recycler_primary_devices);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        pdlDevicesView.setLayoutManager(mLayoutManager);
        pdlDevicesView.setNestedScrollingEnabled(false);
        adapter = new PrimaryDeviceAdapter(deviceList);
        pdlDevicesView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // Fast repeat taps and positions past the end are ignored. A valid tap reports the
            // device type and passes the entry, which may be the auto entry at position 0, to the
            // primary presenter.
            if (!ClickGuard.getInstance().isFastClick() && position < deviceList.size()) {
                BiReportUtils.setClickDataMap("oper_key", "16302001");
                BiReportUtils.setClickDataMap("16302002",
                        String.valueOf(deviceList.get(position).getPdlDeviceType()));
                ((PairedDevicePresenter) getPresenter()).showPrimaryDevice(deviceList.get(position));
            }
        });
        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
    }

    @Override
    public void refreshDeviceState(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onPdlDeviceStateRefresh");
        int index = deviceList.indexOf(deviceInfo);
        if (index >= 0 && index < deviceList.size()) {
            adapter.notifyItemChanged(index);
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
        // Both the presenter and the state listener are released here, before the base class tears
        // the activity down.
        presenterRef.destroy();
        AudioBluetoothApi.getInstance().removeStatesListener(currentMac, TAG);
        super.onDestroy();
    }

    @Override
    protected void setOnclick() {
        // The navigation icon goes through the plain back handling of the superclass.
        titleBar.setOnIvAppBarNavigateClickListener(v -> super.onBackPressed());
    }

    public PairedDeviceConnectView getUiView() {
        return this;
    }

    private class DisconnectFinishListener extends ConnectStateListener {
        public DisconnectFinishListener(String mac) {
            super(mac);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            handler.removeCallbacks(finishAction);
            if (!isConnected) {
                handler.postDelayed(finishAction, 1000L);
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
