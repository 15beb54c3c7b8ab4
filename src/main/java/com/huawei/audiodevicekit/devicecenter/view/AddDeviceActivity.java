/*
 * Drives the screen that scans for nearby audio devices over Bluetooth, lists the devices the
 * presenter reports, and connects to or opens the detail page for a tapped device. The presenter
 * calls back through the ScanView methods to report scan start, each found device, scan end and
 * connection progress. onConfigurationChanged reruns initView, initData and setOnclick in that
 * order, and setOnclick needs the list adapter and message handler that initData creates. A
 * connection attempt posts a delayed handler message that acts as a 15-second timeout. That
 * timeout and the progress callback both act only while the loading dialog is showing. Every
 * dialog is closed through one shared dismiss path on rotation and on destroy.
 */
package com.huawei.audiodevicekit.devicecenter.view;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.devicecenter.R;
import com.huawei.audiodevicekit.devicecenter.contract.DeviceCenterView;
import com.huawei.audiodevicekit.devicecenter.contract.ScanView;
import com.huawei.audiodevicekit.devicecenter.adapter.ScanDeviceAdapter;
import com.huawei.audiodevicekit.devicecenter.adapter.SupportDeviceAdapter;
import com.huawei.audiodevicekit.devicecenter.devicemanager.DeviceListManager;
import com.huawei.audiodevicekit.devicecenter.entity.AddDeviceProgress;
import com.huawei.audiodevicekit.devicecenter.entity.ProgressMachine;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceNameUtil;
import com.huawei.audiodevicekit.devicecenter.helper.DeviceSyncHelper;
import com.huawei.audiodevicekit.devicecenter.presenter.AddDevicePresenter;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.net.model.HeadsetModel;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbMainHelp;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbMainHelpDaoManager;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.DialogUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.HwButtonBarLayout;
import com.huawei.audiodevicekit.uikit.widget.RadarImageView;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialogEx;
import com.huawei.audiodevicekit.uikit.widget.dialog.ICustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.STYLE;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.AssetJsonUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.permission.LocationPermissionUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 扫描蓝牙及查找设备界面
 */
@Route(path = "/devicecenter/activity/AddDeviceActivity")
public class AddDeviceActivity extends MyBaseAppCompatActivity implements ScanView {
    public static final String TAG = AddDeviceActivity.class.getSimpleName();

    /**
     * Shared Bluetooth API, used here to stop BLE scans whenever the radar stops or the screen
     * goes away.
     */
    protected final AudioBluetoothApi audioBluetoothApi = AudioBluetoothApi.getInstance();

    /**
     * Set by getResId and onConfigurationChanged; showEmptyView reads it to choose between hiding
     * the whole radar block (vertical) and only stopping the radar animation (horizontal).
     */
    protected boolean isVerticalLayout = true;

    protected LinearLayout scanRadarLayout;

    protected RadarImageView radarImage;

    protected BaseTextView scanTips;

    protected BaseTextView scanStatus;

    protected RecyclerView scanResultList;

    protected ScanDeviceAdapter scanDeviceAdapter;

    protected LinearLayout supportDevicesLayout;

    protected HmTitleBar titleBar;

    protected BaseTextView notFoundDeviceHelp;

    protected BaseTextView helpText;

    protected BaseTextView hintText;

    protected RecyclerView bottomRecyclerView;

    protected HwButton scanAgainButton;

    protected HwButtonBarLayout buttonBarLayout;

    protected ScanDeviceAdapter secondaryScanAdapter;

    protected HwButton manualAddButton;

    /**
     * False while a scan runs (showScanning) and true once showEmptyView has seen a scan end;
     * while true, a state 0 from the Bluetooth callback does not start a new refresh.
     */
    protected boolean isScanFinished = false;

    /**
     * 此flag用于记录扫描结束已处理过
     */
    private boolean isScanHandled = false;

    private LinearLayout detailLayout;

    /**
     * Created in initData; startDeviceConnection posts the timeout message to it, so no device may
     * be connected before initData has run.
     */
    private ActivityHandler messageHandler = null;

    private ProgressBar progressBar;

    private RecyclerView supportDeviceList;

    private SupportDeviceAdapter supportDeviceAdapter;

    private NewCustomDialog bluetoothDialog;

    /**
     * Holds the dialog built by showPairingDialog so rotation and destroy can close it.
     */
    private CustomDialogEx locationDialog;

    /**
     * Holds whatever DialogUtils returns for the location explanation; the previous instance is
     * passed back in on each call.
     */
    private CustomDialogEx permissionDialog;

    /**
     * A new instance is created on every showLoadingDialog call; its showing state is the signal
     * that a connection attempt is still pending, both for the timeout message and for
     * showDeviceList.
     */
    private AlertDialog loadingDialog;

    /**
     * 本次蓝牙设备监听的状态
     */
    private int lastBtState = 0;

    /**
     * Set once navigation to the detail page has been issued, so a second showDeviceDetail call
     * before the activity closes does not route twice.
     */
    private boolean isGoDetailActivity = false;

    /**
     * Holds the activity only weakly, so a pending 15-second message does not keep a closed
     * activity in memory; only the message code 4100 is acted on.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<AddDeviceActivity> activityRef;

        public ActivityHandler(AddDeviceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddDeviceActivity activity = activityRef.get();
            super.handleMessage(msg);
            // The activity can be collected while the delayed message waits; in that case the
            // message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 4100:
                    // If the loading dialog has already gone, the connection finished or was
                    // handled earlier, so the timeout does nothing.
                    if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
                        return;
                    }
                    activity.dismissLoadingDialog();
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String mac = bundle.getString("mac");
                        // When the SPP state for this MAC equals 3, the MAC is passed to the
                        // presenter's showMessage and the failure toast is skipped.
                        if (AudioBluetoothApi.getInstance().getDeviceSppState(mac) == 3) {
                            ((DeviceCenterView) activity.getPresenter()).showMessage(mac);
                            break;
                        }
                    }

                    // Otherwise a failure toast appears only if the progress machine does not
                    // report a connection by the time the timeout fires.
                    if (!((DeviceCenterView) activity.getPresenter()).getProgressMachine()
                                                                     .getProgressResult()
                                                                     .isConnected()) {
                        ToastUtils.showShortToast(activity,
                            activity.getResources().getString(R.string.hwmusic_connect_fail));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wires the scan-again button and the tappable tip text; called from setOnclick after the
     * views exist.
     */
    private void setViewListeners() {
        ViewClickUtils.setOnClickListener(scanAgainButton, () -> {
            // A rescan needs the adapter on; with Bluetooth off the user only gets a toast and
            // nothing else changes.
            if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
                Toast.makeText(
                        AddDeviceActivity.this, R.string.open_bluetooth_state, Toast.LENGTH_SHORT)
                    .show();
                return;
            }
            // Restores the 24dp list margin on phones, because showEmptyView sets it to 0 when
            // results were shown.
            if (!DensityUtils.isPad(this)) {
                setListTopMargin(24);
            }
            if (buttonBarLayout != null) {
                // One button while scanning, against the two that showEmptyView sets once a scan
                // ends.
                buttonBarLayout.changeButtonNum(1);
            }
            // The running radar and BLE scan are stopped before the presenter refreshes, so two
            // scans never overlap.
            radarImage.stopScan();
            audioBluetoothApi.stopBleScan();
            ((DeviceCenterView) getPresenter()).refreshDevices();
            supportDevicesLayout.setVisibility(View.GONE);
            scanResultList.setVisibility(View.VISIBLE);
            notFoundDeviceHelp.setVisibility(View.GONE);
        });
        // The tip is only clickable after initLocationServiceView enables it; which settings page
        // opens depends on which keyword string the current tip text contains, checked in the
        // order location service, location permission, Bluetooth.
        ViewClickUtils.setOnClickListener(scanTips, () -> {
            String tipsText = scanTips.getText().toString().trim();
            if (!TextUtils.isEmpty(tipsText)) {
                if (tipsText.contains(
                        getResources().getString(R.string.device_location_service))) {
                    openLocationSettings();
                } else if (tipsText.contains(
                        getResources().getString(R.string.device_location_permission))) {
                    openAppDetailSettings();
                } else if (tipsText.contains(
                        getResources().getString(R.string.device_bluetooth_service))) {
                    Intent bluetoothIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // A negative request code means Android returns no result, so coming back from
                    // Bluetooth settings never reaches onActivityResult.
                    startActivityForResult(bluetoothIntent, -1);
                } else {
                    LogUtils.d(TAG, "mTipsText = " + tipsText);
                }
            }
        });
    }

    /**
     * 读取asset文件名称
     *
     * @param names - 全局名称
     */
    @SuppressWarnings("unchecked")
    private void loadSupportedNamesFromAssets(List<String> names, String countrycode) {
        // Gson TypeToken captures the generic list type so the JSON asset is parsed as a list of
        // HeadsetModel entries.
        Type type = new TypeToken<List<HeadsetModel>>() {}.getType();
        List<HeadsetModel> headsetList = (List<HeadsetModel>) AssetJsonUtils.loadAssetObject(
            getApplicationContext(), "headset_model.json", type);
        // A missing or empty asset list leaves names unchanged, so the support list is shown
        // empty.
        if (headsetList != null && headsetList.size() > 0) {
            for (HeadsetModel headset : headsetList) {
                if (headset != null && TypeUtils.isSupportDevice(headset.getDeviceId())) {
                    String deviceSpreadingName = headset.getDeviceNameSpreading();
                    // Devices whose uppercased spreading name counts as internal are skipped
                    // before any name is added.
                    if (!TextUtils.isEmpty(deviceSpreadingName) && DeviceNameUtil.isInternalName(
                        deviceSpreadingName.toUpperCase(Locale.ROOT))) {
                        continue;
                    }
                    // The region code is compared after uppercasing, so "cn" selects the plain
                    // spreading name just as "CN" does; an empty code does too, and any other code
                    // such as "DE" selects the English field.
                    if (TextUtils.isEmpty(countrycode) || "CN".equals(countrycode
                                                                           .toUpperCase(
                                                                               Locale
                                                                                   .ROOT))) {
                        addName(names, headset.getDeviceNameSpreading());
                    } else {
                        addName(names, headset.getDeviceNameSpreadingEn());
                    }
                }
            }
        }
    }

    /**
     * 读取数据库名称
     *
     * @param mainHelpList 数据库存储表
     * @param names 全局名称
     * @param countrycode - 区域码
     */
    private void addSupportedNamesFromDb(List<DbMainHelp> mainHelpList, List<String> names,
            String countrycode) {
        // Same filtering and region rule as the asset path, applied to the database rows.
        for (DbMainHelp mainHelp : mainHelpList) {
            if (mainHelp != null && TypeUtils.isSupportDevice(mainHelp.getDeviceId())) {
                String deviceSpreadingName = mainHelp.getDeviceNameSpreading();
                if (!TextUtils.isEmpty(deviceSpreadingName) && DeviceNameUtil.isInternalName(
                    deviceSpreadingName.toUpperCase(Locale.ROOT))) {
                    continue;
                }
                if (TextUtils.isEmpty(countrycode) || "CN".equals(countrycode.toUpperCase(
                    Locale.ROOT))) {
                    addName(names, mainHelp.getDeviceNameSpreading());
                } else {
                    addName(names, mainHelp.getDeviceNameSpreadingEn());
                }
            }
        }
    }

    /**
     * Each dismiss helper checks for null and showing first, so this can run when some dialogs
     * were never created.
     */
    private void dismissAllDialogs() {
        dismissLoadingDialog();
        dismissBluetoothDialog();
        dismissLocationDialog();
        dismissPermissionDialog();
    }

    private void dismissBluetoothDialog() {
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            bluetoothDialog.dismiss();
        }
    }

    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Handles a tap on a scanned row: a device that is both stored in the database and already
     * bonded goes straight to its detail page, and every other case starts a connection.
     */
    private void onDeviceItemClick(DeviceInfo device) {
        if (device == null) {
            LogUtils.d(TAG, "setOnItemClickListener--device == null");
            return;
        }
        final String mac = device.getDeviceBtMac();
        if (TextUtils.isEmpty(mac)) {
            LogUtils.d(TAG, "setOnItemClickListener--mac == null");
            return;
        }
        DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
        Set<String> bondedDevices = AudioBluetoothApi.getInstance().getBondedDevices();
        // Scanning is stopped before any connection or navigation, so the radar and BLE scan do
        // not keep running behind the dialog.
        radarImage.stopScan();
        AudioBluetoothApi.getInstance().stopBleScan();
        // 点击item的时候显示Dialog消息
        showLoadingDialog();
        // All three checks must pass; for example a MAC found in the database but missing from the
        // bonded set still takes the connection path.
        if (deviceMessage != null && bondedDevices != null && bondedDevices.contains(mac)) {
            // 设备信息保存在数据库中并且已绑定
            dismissLoadingDialog();
            DeviceInfo info = DeviceSyncHelper.toDeviceInfo(deviceMessage);
            if (info != null) {
                String name = device.getDeviceName();
                // The name seen in the scan overwrites the stored name, and the row is saved back;
                // an empty scanned name keeps the stored one.
                if (!TextUtils.isEmpty(name)) {
                    info.setDeviceName(name);
                    deviceMessage.setDeviceName(name);
                    DbDeviceMessageDaoManager.updateDevice(deviceMessage);
                }
                showDeviceDetail(info);
            } else {
                // If the stored row cannot be turned into a DeviceInfo, the device is treated as
                // new and a connection is started.
                startDeviceConnection(mac, device);
                LogUtils.d(TAG, "deviceInfo is  null");
            }
        } else {
            startDeviceConnection(mac, device);
        }
    }

    /**
     * 初始化显示支持设备列表
     */
    private void initSupportDevices() {
        // Database rows take precedence; the bundled asset is read only when the query returns
        // null or no rows.
        List<DbMainHelp> mainHelpList = DbMainHelpDaoManager.queryAllDevice();
        final List<String> names = new ArrayList<>();
        String countrycode = ProductInfo.getInstance().getCountryCode();
        if (mainHelpList != null && mainHelpList.size() > 0) {
            addSupportedNamesFromDb(mainHelpList, names, countrycode);
        } else {
            loadSupportedNamesFromAssets(names, countrycode);
        }
        supportDeviceAdapter = new SupportDeviceAdapter(names);
        supportDeviceList.setLayoutManager(new LinearLayoutManager(this));
        supportDeviceList.setAdapter(supportDeviceAdapter);
    }

    /**
     * Called from the Bluetooth status callback only when the state differs from the last one
     * seen.
     */
    protected void handleBtStateChange(int state) {
        LogUtils.d(TAG, "btStatusChangeView:state = " + state);
        // State 0 refreshes the scan unless a scan has already finished on this screen.
        if (state == 0) {
            if (!isScanFinished) {
                scanResultList.setVisibility(View.VISIBLE);
                ((DeviceCenterView) getPresenter()).refreshDevices();
            } else {
                LogUtils.d(TAG, "btStatusChangeView:isScanFinished = true");
            }
        } else if (state == 1) {
            scanResultList.setVisibility(View.GONE);
            AudioBluetoothApi.getInstance().stopBleScan();
            radarImage.stopScan();
            initLocationServiceView(
                getContext().getResources().getString(R.string.device_bluetooth_service));
        } else {
            LogUtils.d(TAG, "state = " + state);
        }
        LogUtils.d(TAG, "btStatusChangeView-end");
    }

    /**
     * Tells the presenter which MAC was picked, then arms the timeout; only the "mac" entry of the
     * bundle is read back by the handler.
     */
    protected void startDeviceConnection(String mac, DeviceInfo device) {
        ((DeviceCenterView) getPresenter()).onDeviceSelected(mac);
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("productId", device.getDeviceProductId());
        bundle.putString("deviceName", device.getSpreadingName());
        msg.setData(bundle);
        msg.what = 4100;
        // Fires 15000 ms later; if progress has closed the loading dialog by then, the handler
        // ignores it.
        messageHandler.sendMessageDelayed(msg, 15000L);
    }

    /**
     * Appends the name as given; null, empty or repeated names are kept.
     */
    private void addName(List<String> names, String deviceNameSpreading) {
        names.add(deviceNameSpreading);
    }

    @Override
    public DeviceCenterView createPresenter() {
        return new AddDevicePresenter();
    }

    /**
     * 进入设备详情
     *
     * @param deviceInfo 设备信息
     */
    @Override
    public void showDeviceDetail(DeviceInfo deviceInfo) {
        // Runs on the UI thread so the method can be called from any thread.
        runOnUiThread(() -> {
            if (deviceInfo == null) {
                LogUtils.d(TAG, "deviceInfo is null");
                return;
            }
            // On this product path the connection is started, which also arms the timeout, before
            // routing to the home page and closing; isGoDetailActivity is neither checked nor set
            // here.
            if (ProductInfo.getInstance().isAudioGenesis()) {
                startDeviceConnection(deviceInfo.getDeviceBtMac(), deviceInfo);
                ARouter.getInstance()
                    .build("/genesisapp/activity/GenesisHomeActivity")
                    .withString("deviceName", deviceInfo.getDeviceName())
                    .withString("subscript", deviceInfo.getSubscript())
                    .withString("mac", deviceInfo.getDeviceBtMac())
                    .withString("productId", deviceInfo.getDeviceProductId())
                    .withString("subModelId", deviceInfo.getDeviceSubModelId())
                    .navigation();
                finish();
                return;
            }
            if (isGoDetailActivity) {
                LogUtils.d(TAG, "isGoDetailActivity is true");
                return;
            }
            String deviceId = deviceInfo.getDeviceId();
            DeviceMessage deviceMessage = null;
            // When the DeviceInfo has no id, it is looked up from the stored row for the same MAC;
            // with no row the id stays empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceMessage = DbDeviceMessageDaoManager.queryDevice(deviceInfo.getDeviceBtMac());
                if (deviceMessage != null) {
                    deviceId = deviceMessage.getDevId();
                }
            }
            // 进入设备详情
            StringBuilder nameBuilder = new StringBuilder();
            // The subscript is appended without a separator, so a name "Buds" with subscript "2"
            // is passed on as "Buds2".
            nameBuilder.append(deviceInfo.getDeviceName());
            if (!TextUtils.isEmpty(deviceInfo.getSubscript())) {
                nameBuilder.append(deviceInfo.getSubscript());
            }
            ARouter.getInstance()
                .build("/pagerender/activity/DeviceDetailActivity")
                .withString("mac", deviceInfo.getDeviceBtMac())
                .withString("fm", "fm")
                .withString("productId", deviceInfo.getDeviceProductId())
                .withString("deviceName", nameBuilder.toString())
                .withString("deviceId", deviceId)
                .navigation();
            finish();
            // Set after finish so any further call during shutdown returns at the guard above.
            isGoDetailActivity = true;
        });
    }

    @Override
    public void showScanning() {
        // Resets the screen for a new scan: clears the list, re-arms showEmptyView through
        // isScanHandled and starts the radar.
        LogUtils.d(TAG, "initScanView--start");
        isScanFinished = false;
        scanAgainButton.setVisibility(View.GONE);
        scanDeviceAdapter.clearDevices();
        isScanHandled = false;
        scanRadarLayout.setVisibility(View.VISIBLE);
        scanTips.setVisibility(View.VISIBLE);
        scanStatus.setVisibility(View.VISIBLE);
        scanTips.setText(getResources().getString(R.string.scaning_tip_all_new));
        scanStatus.setText(getResources().getString(R.string.add_device_scaning));
        radarImage.startScan();
        // The tip shown during a scan is not actionable, so clicks are turned off until
        // initLocationServiceView enables them.
        scanTips.setEnabled(false);
        LogUtils.d(TAG, "initScanView--end");
    }

    /**
     * 将扫描到的设备加入列表
     *
     * @param device 设备信息
     */
    @Override
    public void showConnectResult(DeviceInfo device) {
        // Adds a device reported by the scan to the list, if it has a spreading name and its MAC
        // is not listed yet.
        LogUtils.d(TAG, "pushDeviceToAdapter--start");
        if (TextUtils.isEmpty(device.getSpreadingName())) {
            LogUtils.d(TAG, "pushDeviceToAdapter--getSpreadingName is null");
            return;
        }
        List<DeviceInfo> tempList = scanDeviceAdapter.getDeviceList();
        if (tempList != null && tempList.size() > 0) {
            // Duplicates are found by a linear scan on MAC; a second report for the same MAC is
            // dropped even if other fields differ.
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getDeviceBtMac().equals(device.getDeviceBtMac())) {
                    return;
                }
            }
        }
        LogUtils.d(
            TAG, "pushDeviceToAdapter:mac=" + BluetoothUtils.convertMac(device.getDeviceBtMac()));
        scanDeviceAdapter.addDevice(device);
        LogUtils.d(TAG, "pushDeviceToAdapter--end");
    }

    /**
     * 打开应用详情页面
     */
    public void openAppDetailSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI points the settings page at this app; result code 4099 is handled
            // in onActivityResult.
            String pkg = "package:" + getPackageName();
            intent.setData(Uri.parse(pkg));
            startActivityForResult(intent, 4099);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "ActivityNotFoundException error");
        }
    }

    /**
     * 打开位置设置
     */
    public void openLocationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Result code 4097 leads to a refresh in onActivityResult if location is then switched
            // on.
            startActivityForResult(intent, 4097);
        } catch (ActivityNotFoundException e) {
            LogUtils.d(TAG, "ActivityNotFoundException error");
        }
    }

    /**
     * The list's layout params must be LinearLayout params, or the cast fails; the value is given
     * in dp and converted to pixels.
     */
    protected void setListTopMargin(float marginValue) {
        LinearLayout.LayoutParams params =
            (LinearLayout.LayoutParams) scanResultList.getLayoutParams();
        params.topMargin = DensityUtils.dipToPx(marginValue);
        scanResultList.setLayoutParams(params);
    }

    /**
     * 非华为手机或EMUI 10.1以下弹出位置权限说明弹框，然后申请位置权限
     */
    @Override
    public void hideScanning() {
        // Before Android M there are no runtime permissions, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Non-Huawei phones always get the explanation dialog before the permission request.
        if (!SystemUtils.isHuaweiDevice()) {
            LogUtils.d(TAG, "requestLocationPermission is not hw phone");
            showLocationWarnDialog(getString(R.string.location_permission_description),
                ProductInfo.getInstance().isHuaweiMusic() ?
                    getString(R.string.location_permission_description_detail)
                    : getString(R.string.use_location_des));
        } else {
            LogUtils.d(TAG,
                "EmuiVersion:" + DeviceUtils.getEmuiVersion()
                    + "--compareResult:" + "10.1".compareTo(DeviceUtils.getEmuiVersion()));
            // On Huawei phones the explanation appears only when the EMUI version string sorts
            // before "10.1", for example "10.0", since '1' comes after '0'.
            if ("10.1".compareTo(DeviceUtils.getEmuiVersion()) > 0) {
                showLocationWarnDialog(getString(R.string.location_permission_description),
                    ProductInfo.getInstance().isHuaweiMusic() ?
                        getString(R.string.location_permission_description_detail)
                        : getString(R.string.use_location_des));
            }
        }
        // Q and later request fine location, older versions coarse location; both use code 4098,
        // which onRequestPermissionsResult handles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d(TAG, "request ACCESS_FINE_LOCATION");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                4098);
        } else {
            LogUtils.d(TAG, "request ACCESS_COARSE_LOCATION");
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                4098);
        }
    }

    public void showLocationWarnDialog(String title, String description) {
        // The current dialog is passed in and the returned one is stored, so later calls and
        // dismissPermissionDialog act on the latest instance.
        permissionDialog =
            DialogUtils.showLocationWarnDialog(getContext(), title, description, permissionDialog);
    }

    /**
     * Closing this dialog also disarms the pending timeout and the progress handling, since both
     * check whether it is showing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getResId() {
        // Tablets in landscape get the horizontal layout and everything else gets the vertical
        // one; isVerticalLayout is set as a side effect for showEmptyView.
        LogUtils.d(TAG, "getResId-start");
        int resId;
        boolean isPad = AppUtils.isPadDevice(this);
        if (isPad && getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE) {
            isVerticalLayout = false;
            resId = R.layout.activity_add_device_horizontal_new;
        } else {
            isVerticalLayout = true;
            resId = R.layout.activity_add_device_vertical_new;
        }
        return resId;
    }

    @Override
    public UiView getUiImplement() {
        return this.getSelfView();
    }

    @Override
    protected void initData() {
        // Builds the list adapter and handler, registers the Bluetooth status callback, then
        // either asks for Bluetooth to be enabled or starts a refresh.
        LogUtils.d(TAG, "initData-start");
        detailLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Must exist before any row can be tapped, since startDeviceConnection posts to it.
        messageHandler = new ActivityHandler(this);
        scanDeviceAdapter = new ScanDeviceAdapter(this, new ArrayList<>());
        scanResultList.setLayoutManager(new LinearLayoutManager(this));
        scanResultList.setAdapter(scanDeviceAdapter);
        // 判断当前设备是否支持蓝牙功能
        if (BluetoothManager.getInstance().getBluetoothAdapter() == null) {
            // finish does not end this method, so the rest of the setup still runs on a device
            // without Bluetooth.
            ToastUtils.showShortToast(this,
                getResources().getString(R.string.hwmusic_bt_not_supported));
            finish();
        }
        DeviceListManager.getInstance()
                         .setBtStatusCallback(serviceState -> {
                             // Repeated states are ignored; lastBtState starts at 0, so an initial
                             // report of 0 is skipped, while a change from 0 to 1 runs
                             // handleBtStateChange(1) and only then stores 1.
                             if (lastBtState == serviceState) {
                                 return;
                             }
                             handleBtStateChange(serviceState);
                             lastBtState = serviceState;
                         });
        // With Bluetooth off the tip points at the Bluetooth service and the enable dialog opens;
        // no scan is requested until state changes or the user rescans.
        if (!BluetoothManager.getInstance().isBtAdapterEnable()) {
            initLocationServiceView(
                getContext().getResources().getString(R.string.device_bluetooth_service));
            showBluetoothEnableDialog();
        } else {
            ((DeviceCenterView) getPresenter()).refreshDevices();
        }
        LogUtils.d(TAG, "initData-end");
    }

    @Override
    public void initLocationServiceView(String value) {
        // Shows a tip asking the user to enable the given service, with the service name
        // highlighted and tappable.
        LogUtils.d(TAG, "initLocationServiceView-start");
        scanRadarLayout.setVisibility(View.VISIBLE);
        radarImage.startScan();
        String tips = getContext().getString(R.string.device_ensure_enabled);
        String keyWord = value;
        // The keyword is formatted into the template and then searched for, so its position in the
        // final text gives the span; for a keyword 9 characters long found at index 7, the span
        // covers 7 to 16.
        String replaceStr = String.format(Locale.ROOT, tips, keyWord);
        SpannableStringBuilder builder = new SpannableStringBuilder(replaceStr);
        int beginIndex = replaceStr.indexOf(keyWord);
        int endIndex = replaceStr.indexOf(keyWord) + keyWord.length();
        // If the keyword is not found, the text, status and clickability stay unchanged and the
        // radar started above keeps spinning.
        if (beginIndex >= 0 && endIndex > 0) {
            builder.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.emui_control_highlight)),
                beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TypefaceSpan(
                    getContext().getResources().getString(R.string.emui_text_font_family_medium)),
                beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scanTips.setText(builder);
            scanStatus.setText(getResources().getString(R.string.add_device_scaning_stop));
            radarImage.stopScan();
            // Enabling the tip lets the click handler in setViewListeners open the matching
            // settings page.
            scanTips.setEnabled(true);
        }
        LogUtils.d(TAG, "initLocationServiceView-end");
    }

    @Override
    protected void initView() {
        // Binds every view field from the current layout; it also runs again after a rotation, so
        // each field then points at the new layout's views.
        LogUtils.d(TAG, "initView-start");
        scanRadarLayout = findViewById(R.id.scan_radar_layout);
        buttonBarLayout = findViewById(R.id.ll_btn);
        titleBar = findViewById(R.id.title_bar);
        radarImage = findViewById(R.id.scan_radar);
        scanResultList = findViewById(R.id.rv_scan_result);
        scanTips = findViewById(R.id.scan_tips);
        scanStatus = findViewById(R.id.scan_status);
        manualAddButton = findViewById(R.id.bt_manually_add);
        scanAgainButton = findViewById(R.id.bt_scann_again);

        detailLayout = findViewById(R.id.ll_detail);
        progressBar = findViewById(R.id.waiting_dialog_progress_bar);
        supportDevicesLayout = findViewById(R.id.ll_support_devices);
        supportDeviceList = findViewById(R.id.rv_support_devices);
        notFoundDeviceHelp = findViewById(R.id.not_found_device_help);

        LogUtils.d(TAG, "initView-end");
        titleBar.setOnIvAppBarNavigateClickListener(v -> finish());
        titleBar.setMenuIconVisibility(false);
        // Phones get a 24dp gap above the results list; tablets keep the layout's own margin.
        if (!DensityUtils.isPad(this)) {
            setListTopMargin(24);
        }

        // The supported-device list is filled up front, though it is only shown when a scan finds
        // nothing.
        initSupportDevices();
    }

    @Override
    public void showEmptyView() {
        // Handles the end of a scan: shows the rescan button and then either the supported-device
        // list (no results) or the results list alone.
        LogUtils.d(TAG, "onScanFinish--start");
        // A scan end is ignored while the last reported state is 1, Bluetooth off.
        if (lastBtState == 1) {
            return;
        }
        isScanFinished = true;
        scanAgainButton.setVisibility(View.VISIBLE);
        if (buttonBarLayout != null) {
            buttonBarLayout.changeButtonNum(2);
        }
        // isScanHandled makes the layout switch run once per scan; showScanning clears it for the
        // next one.
        if (scanDeviceAdapter != null && !isScanHandled) {
            isScanHandled = true;
            // With no devices found the tips explain this and the supported-device list replaces
            // the empty results list.
            if (scanDeviceAdapter.getItemCount() <= 0) {
                scanTips.setText(getResources().getString(R.string.hwmusic_device_found_finish));
                scanStatus.setText(getResources().getString(R.string.hwmusic_device_not_found));
                radarImage.stopScan();
                supportDevicesLayout.setVisibility(View.VISIBLE);
                scanResultList.setVisibility(View.GONE);
                // Rebuilds the support adapter from the database or asset so the list is current
                // when shown.
                initSupportDevices();
            } else {
                // The vertical layout drops the radar block to make room for the list; the
                // horizontal layout keeps it visible but stopped.
                if (isVerticalLayout) {
                    scanRadarLayout.setVisibility(View.GONE);
                } else {
                    radarImage.stopScan();
                }
                scanTips.setVisibility(View.GONE);
                scanStatus.setVisibility(View.GONE);
                supportDevicesLayout.setVisibility(View.GONE);
                scanResultList.setVisibility(View.VISIBLE);
                if (!DensityUtils.isPad(this)) {
                    // On phones the list moves up to the top once the radar is gone; the rescan
                    // button restores 24dp.
                    setListTopMargin(0);
                }
            }
        }
        LogUtils.d(TAG, "onScanFinish--end");
    }

    @Override
    public void showPairingDialog(String message, String okStr) {
        // Builds a location prompt that cannot be cancelled by touch; the positive button opens
        // location settings (4097) and both buttons close it.
        String cancelStr =
            getResources().getString(R.string.base_cancel);
        CustomDialogEx.BuilderEx builder = new CustomDialogEx.BuilderEx(this);
        builder.setStyle(STYLE.NORMAL_NEW).setCancelable(false);
        builder.setNegativeButton(cancelStr, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(okStr, (dialog, which) -> {
            openLocationSettings();
            dialog.dismiss();
        });
        builder.setMessage(message);
        ICustomDialog mCustomDialog = builder.create();
        // Only a CustomDialogEx is sized and shown; any other result from the builder is not shown
        // and locationDialog keeps its old value.
        if (mCustomDialog instanceof CustomDialogEx) {
            locationDialog = (CustomDialogEx) mCustomDialog;
            DensityUtils.setDialogAttributes(locationDialog.getWindow(), this);
            locationDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each settings screen opened by this activity ends here; a refresh follows only when the
        // condition it was opened for now holds.
        super.onActivityResult(requestCode, resultCode, data);
        if (4097 == requestCode) {
            if (LocationPermissionUtils.isLocationSwitchOn(this)) {
                ((DeviceCenterView) getPresenter()).refreshDevices();
            }
        } else if (4099 == requestCode
            || 4098 == requestCode) {
            if (LocationPermissionUtils.isLocationGranted(AddDeviceActivity.this)) {
                ((DeviceCenterView) getPresenter()).refreshDevices();
            }
        } else {
            LogUtils.d(TAG, "requestCode = " + requestCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the whole screen for the new orientation: dialogs are closed first, then the
        // matching layout is set and the views, data and listeners are bound again, which creates
        // a new adapter and starts a new refresh.
        super.onConfigurationChanged(newConfig);
        LogUtils.d(TAG, "onConfigurationChanged:orientation=" + newConfig.orientation);
        LogUtils.d(TAG, "onConfigurationChanged=screenHeightDp="
            + newConfig.screenHeightDp + "---screenWidthDp=" + newConfig.screenWidthDp);
        dismissAllDialogs();
        // Uses DensityUtils.isPad here, whereas getResId uses AppUtils.isPadDevice to choose the
        // same layouts.
        boolean isPad = DensityUtils.isPad(this);
        if (isPad && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isVerticalLayout = false;
            setContentView(R.layout.activity_add_device_horizontal_new);
        } else {
            isVerticalLayout = true;
            setContentView(R.layout.activity_add_device_vertical_new);
        }
        initView();
        initData();
        setOnclick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mParallelSupportApi.setSupportParallel(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Ends all activity: the presenter's progress is dismissed, scans stop, pending timeout
        // messages are removed and every dialog is closed before the base class is destroyed.
        LogUtils.d(TAG, "onDestroy--start");
        ((DeviceCenterView) getPresenter()).dismissProgress();
        if (scanDeviceAdapter != null) {
            // The list is emptied without notifying the RecyclerView, since its views are going
            // away.
            scanDeviceAdapter.clearDevicesWithoutNotify();
        }
        audioBluetoothApi.stopBleScan();
        radarImage.stopScan();
        if (messageHandler != null) {
            // Passing null removes every pending message, including a waiting 15-second timeout.
            messageHandler.removeCallbacksAndMessages(null);
        }
        dismissAllDialogs();
        LogUtils.d(TAG, "onDestroy--end");
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode,
        Configuration newConfig) {
        // Only entering multi-window mode reacts: open Bluetooth and location dialogs are resized,
        // then the screen is rebuilt through onConfigurationChanged; leaving it does nothing here.
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        LogUtils.d(TAG, "isInMultiWindowMode=" + isInMultiWindowMode);
        LogUtils.d(TAG, "isInMultiWindowMode:orientation=" + newConfig.orientation);
        LogUtils.d(TAG, "isInMultiWindowMode=screenHeightDp="
            + newConfig.screenHeightDp + "---screenWidthDp=" + newConfig.screenWidthDp);
        if (isInMultiWindowMode) {
            if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                DensityUtils.setDialogAttributes(bluetoothDialog.getWindow(), this);
            }
            if (locationDialog != null && locationDialog.isShowing()) {
                DensityUtils.setDialogAttributes(locationDialog.getWindow(), this);
            }
            onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only code 4098 from hideScanning is handled: a grant triggers a refresh, and the
        // explanation dialog closes whenever a result arrives with permissions in it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (4098 == requestCode) {
            if (LocationPermissionUtils.isLocationGranted(AddDeviceActivity.this)) {
                ((DeviceCenterView) getPresenter()).refreshDevices();
            }
            // Android can deliver an empty permissions array when the request is interrupted; in
            // that case the explanation dialog stays open.
            if (permissions.length > 0) {
                dismissPermissionDialog();
            }
        } else {
            LogUtils.d(TAG, "requestCode = " + requestCode);
        }
    }

    @Override
    protected void onResume() {
        LogUtils.d(TAG, "onResume-start");
        super.onResume();
    }

    /**
     * 更新设备连接状态
     */
    @Override
    public void updateDeviceState(String mac, boolean isConnected) {
        // Any state update closes the loading dialog; the row is updated only when the MAC passes
        // the format check.
        dismissLoadingDialog();
        if (BluetoothUtils.checkMac(mac)) {
            LogUtils.d(TAG, "updateDevicePreference");
            scanDeviceAdapter.updateDeviceStatus(mac, isConnected);
        }
    }

    /**
     * 更新添加设备进度
     */
    @Override
    public void showDeviceList() {
        // Progress is only acted on while the dialog is showing; a stored, bonded device connects
        // without one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        // Only two stages act on the screen: device info obtained, which closes the dialog and
        // marks the connected device's row, and saved, which closes the dialog; the other stages
        // are only logged, and once the dialog is closed later calls return at the check above.
        ProgressMachine progressMachine = ((DeviceCenterView) getPresenter()).getProgressMachine();
        if (progressMachine.getProgressResult().isConnected()) {
            LogUtils.d(TAG, "updateAddDeviceProgress-isConnected");
        }
        if (progressMachine.getProgressResult().isDeviceInfoObtained()) {
            dismissLoadingDialog();
            DeviceInfo deviceInfo = ((DeviceCenterView) getPresenter()).getConnectedDevice();
            if (deviceInfo != null) {
                String deviceBtMac = deviceInfo.getDeviceBtMac();
                scanDeviceAdapter.updateDeviceStatus(deviceBtMac, true);
            }
            LogUtils.d(TAG, "updateAddDeviceProgress-isDeviceInfoObtained");
        }
        if (progressMachine.getProgressResult().isUploaded()) {
            LogUtils.d(TAG, "updateAddDeviceProgress-isUploaded");
        }
        if (progressMachine.getProgressResult().isSaved()) {
            dismissLoadingDialog();
            LogUtils.d(TAG, "updateAddDeviceProgress-isSaved");
        }
        if (progressMachine.getProgress() == AddDeviceProgress.ADD_DEVICE_FINISH) {
            LogUtils.d(TAG, "updateAddDeviceProgress-AddDeviceFinish");
        }
    }

    @Override
    protected void setOnclick() {
        // Manual adding leaves this screen and opens the system Bluetooth settings instead.
        ViewClickUtils.setOnClickListener(manualAddButton, () -> {
            finish();
            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        });
        // Requires the adapter from initData; each row tap goes to onDeviceItemClick, and the row
        // position is not used.
        scanDeviceAdapter.setOnDeviceClickListener((position, device) -> onDeviceItemClick(device));
        setViewListeners();
    }

    public void showLoadingDialog() {
        // The dialog theme follows dark mode.
        int style =
            AppUtils.isDarkModeEnabledWithContext(this) ? R.style.dark_dialog_style : R.style
                .custom_dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, style);
        loadingDialog = builder.create();
        Window window = loadingDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes;
            window.setBackgroundDrawable(new ColorDrawable());
            // The dialog cannot be cancelled, and the key listener consumes the back and search
            // keys, so only code paths close it.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) ->
                keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
            // The dialog is shown before its window attributes and content view are applied.
            loadingDialog.show();
            if (DensityUtils.isPad(this)) {
                attributes = window.getAttributes();
                if (attributes == null) {
                    return;
                }
                // On tablets the dialog is 448dp wide and sits at the bottom; the offset converts
                // the dimension from pixels to whole dp and back, so 50px at density 3.0 becomes
                // 16dp and then 48px.
                int width = DensityUtils.dipToPx(this, 448);
                attributes.width = width;
                // 底部间距取自emui_dimens_dialog_bottom
                DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(window);
                float density = displayMetrics.density;
                int bottomDp = (int) (getResources().getDimensionPixelSize(R.dimen
                    .emui_dimens_dialog_bottom) / density);
                int y = DensityUtils.dipToPx(this, bottomDp);
                attributes.gravity = Gravity.BOTTOM;
                attributes.y = y;
                window.setAttributes(attributes);
            } else {
                DensityUtils.setDialogAttributes(window, this);
            }
            loadingDialog.setContentView(R.layout.adding_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            LogUtils.d(TAG, "showLoadingDialog window is null");
        }
    }

    public ScanView getSelfView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void showBluetoothEnableDialog() {
        // Built once and reused on later calls; the allow button turns the adapter on directly,
        // and this dialog does not itself start a refresh.
        if (bluetoothDialog == null) {
            int colorAccent = getResources().getColor(R.color.audio_functional_blue);
            // The message text depends on the product type, and the generic version includes the
            // app name.
            String content = ProductInfo.getInstance().isHuaweiMusic() ?
                getString(R.string.add_device_start_bt_warn) :
                getString(R.string.open_bluetooth_warn, AppUtils.getAppName());
            bluetoothDialog = new NewCustomDialog.TextBuilder(this).setCancelable(false)
                .setContentText(content)
                .addButton(getString(R.string.base_cancel), colorAccent,
                    (dialog, which) -> dialog.dismiss())
                .addButton(getString(R.string.request_allow_text), colorAccent,
                    (dialog, which) -> {
                        BluetoothManager.getInstance().setBtAdapterEnable(true);
                        dialog.dismiss();
                    })
                .create();
        }
        bluetoothDialog.show();
    }
}
