/*
 * Add-device screen that splits scanned audio devices into two lists: devices not yet bonded go in
 * the primary list, and devices already bonded to the phone go in the secondary list. Scan results
 * arrive through showConnectResult. It drops any device whose MAC is already listed, and any
 * device of another product when a productId extra was passed in. Clicking an item stops scanning,
 * then either opens the stored detail for a saved, bonded device or starts a connection. When
 * scanning ends, showEmptyView chooses which views to show from how many items each list holds,
 * and click handlers report events through BiReportUtils.
 */
package com.huawei.audiodevicekit.devicecenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.devicecenter.contract.DeviceCenterView;
import com.huawei.audiodevicekit.devicecenter.adapter.ScanDeviceAdapter;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceSyncHelper;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 音频应用添加设备界面
 *
 */

public class AudioAppAddDeviceActivity extends AddDeviceActivity {
    private static final String TAG2 = AudioAppAddDeviceActivity.class.getSimpleName();

    /**
     * Hidden while scanning and shown by showEmptyView when productId is non-null. A click reports
     * an event and navigates to the home activity.
     */
    private HwButton cancelButton;

    /**
     * Product filter from the launching intent. It starts empty, but getStringExtra can replace it
     * with null. Hiding manual add checks only for non-null, while list filtering and the event
     * ids check for non-empty.
     */
    private String productId = "";

    @Override
    protected void initView() {
        super.initView();
        // These fields come from the parent class and are bound here to this screen's views, so
        // later handlers in this class can use them.
        helpText = findViewById(R.id.available_devices);
        hintText = findViewById(R.id.bonded_interconnected_devices);
        bottomRecyclerView = findViewById(R.id.bonded_interconnected_scan_result);
        titleBar.setMenuIconVisibility(true);
        titleBar.setMenuIconDrawable(getResources().getDrawable(R.drawable.ic_public_help),
            getString(R.string.not_found_device_help));
        cancelButton = findViewById(R.id.bt_cancel);
        // On phones the list's top margin is set to 0; on pads the existing margin is left
        // unchanged.
        if (!DensityUtils.isPad(this)) {
            setListTopMargin(0);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The bonded-devices adapter is created here, and setOnclick and showConnectResult use it
        // without a null check.
        secondaryScanAdapter = new ScanDeviceAdapter(this, new ArrayList<>());
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bottomRecyclerView.setAdapter(secondaryScanAdapter);
        // The filter is read after the adapters are set up. hideEmptyTip then hides manual add
        // whenever the extra was present, even if it is empty.
        productId = getIntent().getStringExtra("productId");
        hideEmptyTip();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void setOnclick() {
        // 打开FAQ
        titleBar.setOnIvMenuIconClickListener(view -> {
            openFaqHelp();
        });
        // Manual add reports an event, opens the supported-products screen and then stops the BLE
        // scan.
        ViewClickUtils.setOnClick(manualAddButton, () -> {
                BiReportUtils.setClickDataMap("oper_key", "46301004");
                Intent intent = new Intent(this, SupportedProductsActivity.class);
                startActivity(intent);
                AudioBluetoothApi.getInstance().stopBleScan();
            }
        );
        cancelButton.setOnClickListener(view -> {
            BiReportUtils.setClickDataMap("oper_key", "46302006");
            ARouter.getInstance().build("/genesisapp/activity/GenesisHomeActivity").navigation();
        });
        // 点击一级列表item
        scanDeviceAdapter.setOnDeviceClickListener((position, deviceInfo) -> {
                // The event id reported depends on the filter: an empty productId reports the
                // first id, otherwise the second.
                String eventId = "46301001";
                if (!TextUtils.isEmpty(productId)) {
                    eventId = "46302003";
                }
                BiReportUtils.setClickDataMap("oper_key", eventId);
                onDeviceItemClick(position, deviceInfo);
            }
        );
        // 点击二级列表item
        secondaryScanAdapter.setOnDeviceClickListener((position, deviceInfo) -> {
                    // The same choice as for the primary list, using the pair of ids that belongs
                    // to the bonded list.
                    String eventId;
                    if (TextUtils.isEmpty(productId)) {
                        eventId = "46301002";
                    } else {
                        eventId = "46302004";
                    }
                    BiReportUtils.setClickDataMap("oper_key", eventId);
                    onDeviceItemClick(position, deviceInfo);
                }
        );
        // The scan-again button and the scan tip get their listeners in a separate method.
        setViewListeners();
    }

    private void setViewListeners() {
        ViewClickUtils.setOnClick(scanAgainButton, () -> {
            // With the Bluetooth adapter off, the button only shows a toast: no views are reset
            // and no refresh starts.
            if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
                Toast.makeText(AudioAppAddDeviceActivity.this, R.string.open_bluetooth_state, Toast.LENGTH_SHORT).show();
            } else {
                if (!DensityUtils.isPad(this)) {
                    setListTopMargin(0);
                }
                if (buttonBarLayout != null) {
                    buttonBarLayout.changeButtonNum(1);
                }
                // The radar animation and BLE scan are stopped before the presenter refreshes. The
                // views then return to the scanning layout, with the support list, help link and
                // cancel button hidden.
                radarImage.stopScan();
                audioBluetoothApi.stopBleScan();
                ((DeviceCenterView) getPresenter()).refreshDevices();
                supportDevicesLayout.setVisibility(View.GONE);
                scanResultList.setVisibility(View.VISIBLE);
                notFoundDeviceHelp.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                hideEmptyTip();
            }
        });
        // 点击提示跳转到对应设置
        ViewClickUtils.setOnClick(scanTips, () -> {
                // The tip text decides where to go. It is checked against the location-service,
                // location-permission and Bluetooth-service strings in that order, so a tip
                // containing more than one goes to the first match. An empty or unmatched tip does
                // nothing.
                String scanTipStr = scanTips.getText().toString().trim();
                if (TextUtils.isEmpty(scanTipStr)) {
                    return;
                }
                if (scanTipStr.contains(getResources().getString(R.string.device_location_service))) {
                    openLocationSettings();
                } else if (scanTipStr.contains(getResources().getString(R.string.device_location_permission))) {
                    openAppDetailSettings();
                } else if (scanTipStr.contains(getResources().getString(R.string.device_bluetooth_service))) {
                    Intent btIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    startActivityForResult(btIntent, -1);
                }
            }
        );
    }

    /**
     * 判断设备是否已经添加到列表（重复性）
     *
     * @param deviceInfoList deviceInfoList
     * @param deviceInfo deviceInfo
     * @return boolean
     */
    private boolean containsDevice(List<DeviceInfo> deviceInfoList, DeviceInfo deviceInfo) {
        // Compares MACs one by one through the list; a null or empty list counts as not containing
        // the device.
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                if (deviceInfoList.get(i).getDeviceBtMac().equals(deviceInfo.getDeviceBtMac())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onDeviceItemClick(int position, DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtils.d(TAG2, "setOnItemClickListener--device == null");
            return;
        }
        String deviceMac = deviceInfo.getDeviceBtMac();
        if (TextUtils.isEmpty(deviceMac)) {
            LogUtils.d(TAG2, "setOnItemClickListener--mac is null");
            return;
        }
        // Scanning stops on every click that has a MAC, whichever branch follows.
        radarImage.stopScan();
        AudioBluetoothApi.getInstance().stopBleScan();
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceMac);
        Set<String> bondedDevices = AudioBluetoothApi.getInstance().getBondedDevices();
        // The stored detail opens only when the device has a saved record and is still in the
        // bonded set. In every other case, including a null bonded set, a connection is started.
        if (deviceMessage != null && bondedDevices != null && bondedDevices.contains(deviceMac)) {
            DeviceInfo deviceInfoFromDb = DeviceSyncHelper.toDeviceInfo(deviceMessage);
            if (deviceInfoFromDb != null) {
                // A non-empty advertised name replaces the stored name in both the detail shown
                // and the database row.
                String newSpreadingName = deviceInfo.getDeviceName();
                if (!TextUtils.isEmpty(newSpreadingName)) {
                    deviceInfoFromDb.setDeviceName(newSpreadingName);
                    deviceMessage.setDeviceName(newSpreadingName);
                    DbDeviceMessageDaoManager.updateDevice(deviceMessage);
                }
                showDeviceDetail(deviceInfoFromDb);
                return;
            } else {
                showLoadingDialog();
                startDeviceConnection(deviceMac, deviceInfo);
                LogUtils.d(TAG2, "deviceInfo is  null");
                return;
            }
        }
        showLoadingDialog();
        startDeviceConnection(deviceMac, deviceInfo);
    }

    /**
     * 指定了产品时隐藏手动添加入口
     */
    private void hideEmptyTip() {
        // Any non-null productId hides the button, even an empty one.
        if (productId != null) {
            manualAddButton.setVisibility(View.GONE);
        }
    }

    private void setupHelpLink() {
        ClickableSpan helpLinkClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                openFaqHelp();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // The link is drawn in the accent colour with no underline.
                textPaint.setColor(AudioAppAddDeviceActivity.this.getResources().getColor(R.color.audiodevicekit_accent));
                textPaint.setUnderlineText(false);
            }
        };
        // The help phrase is inserted into the longer tip, and its position in the result becomes
        // the clickable range. For example, the tip "Can't find? Get help" with the phrase "Get
        // help" makes indices 12 to 20 clickable.
        String tip = getResources().getString(R.string.not_found_device_help);
        String tipText = getResources().getString(R.string.not_found_devices_to_connect_tips, tip);
        int linkStartIndex = tipText.indexOf(tip);
        int linkEndIndex = linkStartIndex + tip.length();
        SpannableString spannableString = new SpannableString(tipText);
        spannableString.setSpan(helpLinkClick, linkStartIndex, linkEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notFoundDeviceHelp.setMovementMethod(LinkMovementMethod.getInstance());
        notFoundDeviceHelp.setText(spannableString);
    }

    /**
     * 设置不同视图显示状态（scanTips、scanStatus、supportDevicesLayout、helpText、scanResultList、hintText、
     * bottomRecyclerView）
     *
     */
    private void setViewVisibilities(int scanTipsVisibility, int scanStatusVisibility, int supportDevicesVisibility,
                                    int helpTextVisibility, int scanResultVisibility, int hintTextVisibility,
                                    int bottomListVisibility) {
        scanTips.setVisibility(scanTipsVisibility);
        scanStatus.setVisibility(scanStatusVisibility);
        supportDevicesLayout.setVisibility(supportDevicesVisibility);
        helpText.setVisibility(helpTextVisibility);
        scanResultList.setVisibility(scanResultVisibility);
        hintText.setVisibility(hintTextVisibility);
        bottomRecyclerView.setVisibility(bottomListVisibility);
    }

    /**
     * 更新搜索界面
     *
     */
    private void updateScanViews(boolean isVerticalLayout) {
        // In vertical layout the whole radar block is hidden; otherwise only the animation stops
        // and the radar stays visible.
        if (isVerticalLayout) {
            scanRadarLayout.setVisibility(View.GONE);
        } else {
            radarImage.stopScan();
        }
    }

    private void openFaqHelp() {
        // Opens the FAQ page through ARouter with a fixed knowledge id and with titles taken from
        // string resources.
        ARouter.getInstance().build("/helpandservice/activity/FaqWebViewActivity")
            .withString("knowledgeId", "zh-cn00766454")
            .withString("pageTitle", getString(R.string.not_found_device_help))
            .withString("resourceTitle", getString(R.string.find_device_no_find)).navigation();
    }

    @Override
    protected void handleBtStateChange(int blueToothState) {
        LogUtils.d(TAG2, "btStatusChangeView:state = " + blueToothState);
        // State 0 triggers a refresh only while a scan is still unfinished. State 1 hides both
        // lists, stops scanning and shows the Bluetooth-service prompt. Any other state is only
        // logged.
        if (blueToothState == 0 && !isScanFinished) {
            scanResultList.setVisibility(View.VISIBLE);
            bottomRecyclerView.setVisibility(View.VISIBLE);
            ((DeviceCenterView) getPresenter()).refreshDevices();
            return;
        } else if (blueToothState == 1) {
            scanResultList.setVisibility(View.GONE);
            bottomRecyclerView.setVisibility(View.GONE);
            AudioBluetoothApi.getInstance().stopBleScan();
            radarImage.stopScan();
            getContext();
            initLocationServiceView(getResources().getString(R.string.device_bluetooth_service));
        }
        LogUtils.d(TAG2, "btStatusChangeView-end");
    }

    @Override
    public void showScanning() {
        super.showScanning();
        // The bonded list is cleared at the start of each scan, after the parent's update, and the
        // tip then switches to the scanning text.
        if (secondaryScanAdapter != null) {
            secondaryScanAdapter.clearDevices();
        }
        scanTips.setText(getResources().getString(R.string.scaning_tip));
    }

    @Override
    public void showEmptyView() {
        LogUtils.d(TAG2, "onScanFinish--start");
        super.showEmptyView();
        // With a product id present, the cancel button replaces manual add and the button bar
        // changes to two buttons.
        if (productId != null) {
            manualAddButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            if (buttonBarLayout != null) {
                buttonBarLayout.changeButtonNum(2);
            }
        }
        if (scanDeviceAdapter == null || secondaryScanAdapter == null) {
            return;
        }
        // The layout depends on which lists have items. If both are empty, only the not-found
        // status shows. If only the primary list has items, only that list shows. If only the
        // bonded list has items, the list container, bonded header and bonded list show. If both
        // have items, everything shows, including the help text.
        if (scanDeviceAdapter.getItemCount() <= 0 && secondaryScanAdapter.getItemCount() <= 0) {
            radarImage.stopScan();
            scanStatus.setText(getResources().getString(R.string.hwmusic_device_not_found));
            setViewVisibilities(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
        } else if (scanDeviceAdapter.getItemCount() > 0 && secondaryScanAdapter.getItemCount() <= 0) {
            updateScanViews(isVerticalLayout);
            setViewVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        } else if (secondaryScanAdapter.getItemCount() > 0 && scanDeviceAdapter.getItemCount() <= 0) {
            updateScanViews(isVerticalLayout);
            setViewVisibilities(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        } else {
            updateScanViews(isVerticalLayout);
            setViewVisibilities(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.VISIBLE);
        }
        // Unless an adapter is null, the help link is shown and its text rebuilt each time this
        // runs.
        notFoundDeviceHelp.setVisibility(View.VISIBLE);
        setupHelpLink();
        LogUtils.d(TAG2, "onScanFinish--end");
    }

    @Override
    public void showConnectResult(DeviceInfo deviceInfo) {
        LogUtils.d(TAG2, "pushDeviceToAdapter--start");
        // Checks run in this order: a device with no spreading name is dropped, then one already
        // in either list by MAC, then one from another product when a filter is set.
        if (TextUtils.isEmpty(deviceInfo.getSpreadingName())) {
            LogUtils.d(TAG2, "pushDeviceToAdapter--getSpreadingName is null");
            return;
        }
        if (containsDevice(scanDeviceAdapter.getDeviceList(), deviceInfo) || containsDevice(secondaryScanAdapter.getDeviceList(),
            deviceInfo)) {
            // 已经添加到了列表，不做处理
            return;
        }
        if (!TextUtils.isEmpty(productId) && !productId.equals(deviceInfo.getDeviceProductId())) {
            return;
        }
        Set<String> bondedDevices = AudioBluetoothApi.getInstance().getBondedDevices();
        // A locally set Bluetooth alias, when present, replaces the advertised spreading name
        // shown in the list.
        String addSpreadName = BluetoothDeviceHelper.getAlias(deviceInfo.getDeviceBtMac());
        if (!TextUtils.isEmpty(addSpreadName)) {
            deviceInfo.setSpreadingName(addSpreadName);
        }
        // A bonded device goes to the secondary list and shows that list's header. Any other
        // device goes to the primary list and hides the help text.
        if (bondedDevices.contains(deviceInfo.getDeviceBtMac())) {
            secondaryScanAdapter.addDevice(deviceInfo);
            hintText.setVisibility(View.VISIBLE);
            bottomRecyclerView.setVisibility(View.VISIBLE);
        } else {
            scanDeviceAdapter.addDevice(deviceInfo);
            helpText.setVisibility(View.GONE);
            scanResultList.setVisibility(View.VISIBLE);
        }
        LogUtils.d(TAG2, "pushDeviceToAdapter--end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (secondaryScanAdapter != null) {
            // The bonded list is emptied without notifying its views, because the activity is
            // being destroyed.
            secondaryScanAdapter.clearDevicesWithoutNotify();
        }
    }

}
