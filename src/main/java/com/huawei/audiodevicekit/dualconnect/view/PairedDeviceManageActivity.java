/*
 * Runs the screen that lists the Bluetooth devices paired with the current audio device and lets
 * the user connect, disconnect, unpair, reorder and configure them. initView reads the launch
 * extras and builds the views and the list adapter. initData then creates the presenters, asks the
 * main PdlListPresenter to refresh, and registers a connection listener. The presenters call back
 * through the view interfaces this activity implements; those callbacks update the shared
 * pairedDevices list and the adapter, or show dialogs and toasts. onPause pushes the display list
 * back to PdlDevicesPresenter, and onDestroy releases the presenter adapters and the listener.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiocardpage.view.BaseFeatureCompatActivity;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceListView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceActionView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceRefreshPresenter;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceStateView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceConnectView;
import com.huawei.audiodevicekit.dualconnect.contract.RemoveDeviceView;
import com.huawei.audiodevicekit.dualconnect.adapter.PairedDeviceListAdapter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlDeviceConnPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlDevicesPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlListPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlPrimaryPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlUnpairPresenter;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.dualconnect.util.PdlDeviceUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewMarginUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * paired devices list activity
 *
 */
public class PairedDeviceManageActivity extends BaseFeatureCompatActivity
    implements PairedDeviceStateView, PairedDeviceActionView, PairedDeviceConnectView,
    RemoveDeviceView {

    private static final String TAG = "PairedDeviceManageActivity";

    /**
     * Read once when the activity is constructed; every presenter, the state listener and the
     * PairedDevicesManager lookups are keyed by this MAC.
     */
    private final String deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();

    /**
     * Backing list for the RecyclerView; the same object is handed to PairedDeviceListAdapter, so
     * it is always modified in place and never reassigned.
     */
    private final ArrayList<PairedDeviceInfo> pairedDevices = new ArrayList<>();

    /**
     * Kept as a single instance so handler.removeCallbacks can cancel exactly the pending finish
     * posted by DeviceStateListener.
     */
    private final Runnable finishTask = this::finish;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String extendParam;
    /**
     * Set in initView so only the first updatePrimaryCardVisibility call reports the primary card
     * exposure; later switch toggles do not report again.
     */
    private boolean reportPending = false;
    private PairedDeviceListAdapter deviceAdapter;
    /**
     * The four UiAdapter fields wrap, in order, PdlPrimaryPresenter, PdlDeviceConnPresenter,
     * PdlUnpairPresenter and PdlDevicesPresenter; see initPresenters for how each is paired with a
     * view.
     */
    private UiAdapter<PairedDeviceConnectView> statePresenter;
    private UiAdapter<PairedDeviceActionView> settingPresenter;
    private UiAdapter<RemoveDeviceView> eventPresenter;
    private UiAdapter<PairedDeviceListView> connectPresenter;
    private PdlDevicesPresenter model;
    private PdlDeviceConnPresenter listPresenter;
    private PdlUnpairPresenter settingModel;
    private HwAdvancedCardView primaryCard;
    private TextView secondaryText;
    private HmTitleBar titleBar;
    private DualConnectSwitchCard switchCard;
    private TextView valueText;
    private TextView valueTitle;
    private LinearLayout valueLayout;
    private NewCustomDialog dialog;
    /**
     * Starts as the raw display width from initView and is reduced in place by adjustTitleWidth.
     */
    private int windowWidth = 0;
    private boolean lensOrHeadset;
    /**
     * True only between onResume and onPause; it decides whether failures are shown as a dialog or
     * as a toast.
     */
    private boolean resumed = false;
    /**
     * Defaults to 2 when the extra is missing; any value above 2 switches the list, the settings
     * button and the secondary text to the alternative behaviour.
     */
    private int connCenterAbility;
    private String productId;

    @Override
    protected int getResId() {
        return R.layout.dualconnect_activity_pdl_manage;
    }

    @Override
    public PairedDeviceRefreshPresenter createPresenter() {
        return new PdlListPresenter(deviceMac);
    }

    @Override
    public UiView getUiImplement() {
        // The returned view is the activity itself; the result of getActivityView is not used.
        getActivityView();
        return this;
    }

    public PairedDeviceStateView getActivityView() {
        return this;
    }

    @Override
    protected void setOnclick() {
        // Opens PrimaryDevicesActivity, forwarding the same two launch flags this screen was
        // started with.
        ViewClickUtils.setOnClickListener(findViewById(R.id.layout_primary_device), () -> {
            BiReportUtils.setClickDataMap("oper_key", "16301003"); // 常用IV设备点击:16301003

            Intent intent = new Intent(this, PrimaryDevicesActivity.class);
            intent.putExtra("lens_or_headset", lensOrHeadset);
            intent.putExtra("conn_center_ability", connCenterAbility);
            startActivity(intent);
        });
        // setOnclick dereferences deviceAdapter, so it depends on initView (via setupViews) having
        // created the adapter first.
        deviceAdapter.setOnItemClickListener(position -> {
            // The bound check guards against a click arriving for a position that a concurrent
            // refresh has already removed.
            if (!ClickGuard.getInstance().isFastClick() && position < pairedDevices.size()) {
                PairedDeviceInfo device = pairedDevices.get(position);
                // State 1 is treated as connected, so the click toggles: a connected device is
                // disconnected and any other state triggers a connect.
                if (device.getPdlDeviceConnState() == 1) {
                    BiReportUtils.setClickDataMap("oper_key", "01316004");
                    BiReportUtils.setClickDataMap("oper_key", "16301005"); // 已连接状态点击：16301005
                    listPresenter.disconnectDevice(device);
                } else {
                    BiReportUtils.setClickDataMap("oper_key", "01316003");
                    BiReportUtils.setClickDataMap("oper_key", "16301004"); // 未连接状态点击：16301004
                    listPresenter.connectDevice(device);
                }
            }
        });
        deviceAdapter.setOnItemSettingClickListener(position -> {
            if (!ClickGuard.getInstance().isFastClick() && position < pairedDevices.size()) {
                PairedDeviceInfo device = pairedDevices.get(position);
                // With connCenterAbility above 2 the unpair presenter handles the tap using only
                // the device address; otherwise a separate settings screen is opened.
                if (connCenterAbility > 2) {
                    settingModel.showDeviceName(device.getPdlDeviceAddr());
                } else {
                    BiReportUtils.setClickDataMap("oper_key", "16301006"); // 设置按钮的点击:16301006
                    openSingleDeviceSettings(device);
                }
            }
        });
    }

    /**
     * Passes the device's address, name and its two permission flags so SinglePairedDeviceActivity
     * can render without another query.
     */
    private void openSingleDeviceSettings(PairedDeviceInfo deviceInfo) {
        Intent intent = new Intent(this, SinglePairedDeviceActivity.class);
        intent.putExtra("device_mac", deviceInfo.getPdlDeviceAddr());
        intent.putExtra("device_name", deviceInfo.getPdlDeviceName());
        intent.putExtra("conn_center_ability", connCenterAbility);
        intent.putExtra("allow_audio_auto_switch", deviceInfo.isAllowAudioAutoSwitch());
        intent.putExtra("allow_back_conn", deviceInfo.getPdlDeviceBackConnPermit());
        intent.putExtra("lens_or_headset", lensOrHeadset);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Must come before the refresh and before any click, because listPresenter, settingModel
        // and model are only assigned here.
        initPresenters();
        ((PairedDeviceRefreshPresenter) getPresenter()).refreshPairedDevices();
        AudioBluetoothApi instance = AudioBluetoothApi.getInstance();
        // Registered under TAG; onDestroy removes it with the same MAC and TAG pair.
        instance.registerStatesListener(deviceMac, TAG, new DeviceStateListener(deviceMac));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause clearing the flag, so dialogs are only built while the activity is
        // in the foreground.
        resumed = true;
    }

    @Override
    public void showSwitchState(boolean state) {
    }

    @Override
    public void showConnecting(PairedDeviceInfo deviceInfo) {
    }

    @Override
    public void showConnected(PairedDeviceInfo deviceInfo) {
        // A null device is ignored; type 2 devices get the inner-connection failure message and
        // all others a message naming the device.
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfo.getPdlDeviceType() == 2) {
            showInnerConnectFailedDialog();
        } else {
            showConnectFailedDialog(deviceInfo.getPdlDeviceName());
        }
    }

    private void showConnectFailedDialog(String deviceName) {
        // When not resumed a short toast is shown instead, with a null name replaced by an empty
        // string.
        if (resumed) {
            dialog = PairDialogs.buildCannotConnectDialog(getContext(), deviceName);
            dialog.show();
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.dualconnect_cannot_connect,
                StringUtils.emptyIfNull(deviceName)));
        }
    }

    private void showInnerConnectFailedDialog() {
        if (resumed) {
            dialog = PairDialogs.buildCannotConnectWatchDialog(getContext());
            dialog.show();
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.find_device_inner_conn_failed));
        }
    }

    @Override
    public void showDisconnected(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void removeDeviceWarning(DialogInterface.OnClickListener listener) {
        // Every dialog is stored in the dialog field so onConfigurationChanged can refresh the
        // latest one.
        dialog = PairDialogs.buildUnpairDialog(this, listener);
        dialog.show();
    }

    @Override
    public void showDialog(String leftName, String rightName, DialogInterface.OnClickListener listener) {
        // Two-button, non-cancelable dialog naming both devices; only the second button forwards
        // to the presenter's listener.
        dialog = new NewCustomDialog.TextBuilder(this)
            .setTitle(getString(R.string.dualconnect_connect_device_warning))
            .setContentText(getString(R.string.dualconnect_connect_device_tips,
                StringUtils.emptyIfNull(leftName), StringUtils.emptyIfNull(rightName)))
            .setCancelable(false)
            .addButton(getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                })
            .addButton(getString(R.string.hwmusic_not_connect),
                getResources().getColor(R.color.audio_functional_blue), (dialogInterface, which) -> {
                    // The presenter listener runs before the dialog is dismissed, so it still
                    // receives a live DialogInterface.
                    listener.onClick(dialogInterface, which);
                    dialogInterface.dismiss();
                })
            .create();

        dialog.show();
    }

    @Override
    public void showToast(String deviceName) {
        ToastUtils.showShortToast(this,
            getResources().getString(R.string.dualconnect_connecting_warning, deviceName));
    }

    @Override
    public void showConfirmDialog(String deviceName, DialogInterface.OnClickListener listener) {
        // Disconnect confirmation; the confirm button is drawn in red and, like showDialog, calls
        // the listener before dismissing.
        dialog = new NewCustomDialog.TextBuilder(this)
            .setTitle(getString(R.string.dualconnect_disconnect_warning))
            .setContentText(getString(R.string.dualconnect_disconnect_tips,
                StringUtils.emptyIfNull(deviceName)))
            .setCancelable(false)
            .addButton(getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue), (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                })
            .addButton(getString(R.string.dualconnect_submit_disconnect),
                getResources().getColor(R.color.accessory_update_red), (dialogInterface, which) -> {
                    listener.onClick(dialogInterface, which);
                    dialogInterface.dismiss();
                })
            .create();

        dialog.show();
    }

    /**
     * move a device to a new position in the list
     */
    @Override
    public void updateDevicePriority(PairedDeviceInfo deviceInfo, int newPri) {
        LogUtils.i(TAG, "onDeviceMoved");
        // newPri must be a valid index in the current list, and a device that is not in the list
        // is ignored.
        if (newPri < 0 || newPri >= pairedDevices.size()) {
            return;
        }
        if (pairedDevices.indexOf(deviceInfo) < 0) {
            return;
        }
        // After removal the list is one shorter. Example: four devices, moving index 0 to newPri 3
        // leaves size 3, 3 is not below 3, so the device is appended and ends at index 3.
        pairedDevices.remove(deviceInfo);
        if (newPri < pairedDevices.size()) {
            pairedDevices.add(newPri, deviceInfo);
        } else {
            pairedDevices.add(deviceInfo);
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        lensOrHeadset = intent.getBooleanExtra("lens_or_headset", false);
        // Missing extras default to false, 2 and null, which then flow into the Bundle for the
        // switch card and into the presenters.
        connCenterAbility = intent.getIntExtra("conn_center_ability", 2);
        productId = intent.getStringExtra("product_id");

        // Raw display width in pixels; adjustTitleWidth later subtracts the side spacing from it.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        // 页面曝光埋点待上报
        reportPending = true;
        secondaryText = findViewById(R.id.tv_item_secondary_text);
        titleBar = findViewById(R.id.mand_bar_detail);
        // The navigation icon calls the superclass onBackPressed directly.
        titleBar.setOnIvAppBarNavigateClickListener(v -> super.onBackPressed());
        titleBar.setMenuIconVisibility(false);

        switchCard = findViewById(R.id.switch_dual_connect);
        Bundle bundle = new Bundle();
        bundle.putString("prodId", productId);
        bundle.putBoolean("lens_or_headset", lensOrHeadset);
        bundle.putInt("conn_center_ability", connCenterAbility);

        DensityUtils.setPadLandscapeMargin(this,
            findViewById(R.id.hw_colum_ll));

        valueLayout = findViewById(R.id.layout_value);
        valueText = findViewById(R.id.tv_value_item_value);
        valueTitle = findViewById(R.id.tv_value_item_title);
        primaryCard = findViewById(R.id.layout_primary_device);

        ImageView icon = findViewById(R.id.iv_item_icon);
        icon.setImageResource(R.drawable.ic_public_collect);

        valueTitle.setText(R.string.dualconnect_primary_device);

        // Only the threshold above 2 hides the secondary prompt; setupViews may still set its text
        // for lens or headset devices.
        if (connCenterAbility > 2) {
            secondaryText.setVisibility(View.GONE);
        }

        // Creates the adapter, so setupViews must run before anything that touches deviceAdapter.
        setupViews(intent, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParallelSupportApi.setBgColor(getResources().getColor(R.color.accessory_main_bg));
        mParallelSupportApi.initNavigationAndStatus(isDarkMode);
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, "onDestroy");
        // All four adapters created in initPresenters are destroyed here; the main presenter from
        // createPresenter is not handled in this method.
        connectPresenter.destroy();
        settingPresenter.destroy();
        statePresenter.destroy();
        eventPresenter.destroy();
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
        // switchCard.onCreate ran only when the card was made visible, so onDestroy is called
        // under the same condition.
        if (switchCard.getVisibility() == View.VISIBLE) {
            switchCard.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Reporting runs inside try so that super.onPause, the resumed flag and the device list
        // update in finally happen even if reporting throws.
        try {

            if (primaryCard != null) {
                if (primaryCard.getVisibility() == View.VISIBLE) {
                    BiReportUtils.setLeaveDataMap("oper_key", "16201001");
                } else {
                    BiReportUtils.setLeaveDataMap("oper_key", "16201002");
                }
            }
            // 页面离开时的埋点上报
            if (deviceAdapter != null && deviceAdapter.getDeviceList() != null
                && deviceAdapter.getDeviceList().size() > 0) {
                // Leave-page report of the primary device text, computed the same way as the value
                // shown on the card.
                BiReportUtils.setLeaveDataMap("16201003",  // 主耳机设备类型的数据
                    PdlDeviceUtils.getPrimaryDeviceText(deviceAdapter.getDeviceList(),
                        getResources().getString(R.string.dualconnect_auto)));
                reportDeviceStats(deviceAdapter.getDeviceList(), 2);
            }
        } finally {
            super.onPause();
            resumed = false;
            // Hands the manager's current display list to PdlDevicesPresenter each time the screen
            // leaves the foreground.
            model.updateDevices(deviceMac, PairedDevicesManager.getInstance(deviceMac).getDisplayList());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void initPresenters() {
        model = new PdlDevicesPresenter();
        // This adapter has no view attached; PdlDevicesPresenter is used only for the
        // updateDevices call in onPause.
        connectPresenter = new PresenterUiAdapter<>(model, null);
        connectPresenter.create();
        // The boolean argument reuses the same connCenterAbility above 2 threshold as the adapter
        // and the click handlers.
        listPresenter = new PdlDeviceConnPresenter(deviceMac, connCenterAbility > 2);
        settingPresenter = new PresenterUiAdapter<>(listPresenter, this);
        settingPresenter.create();
        // The local variable shadows the field of the same name; the field is assigned explicitly
        // through this.
        PdlPrimaryPresenter statePresenter = new PdlPrimaryPresenter();
        this.statePresenter = new PresenterUiAdapter<>(statePresenter, this);
        this.statePresenter.create();
        settingModel = new PdlUnpairPresenter();
        eventPresenter = new PresenterUiAdapter<>(settingModel, this);
        eventPresenter.create();
    }

    @Override
    public void showDeviceList(List<PairedDeviceInfo> deviceList) {
        LogUtils.i(TAG, "onPdlDeviceListRefresh");
        refreshDeviceList(deviceList);
    }

    /**
     * update primary device name
     */
    @Override
    public void showDeviceState(PairedDeviceInfo deviceInfo) {
        // Only a device with priority 1 updates the primary device value text; other devices are
        // ignored.
        if (deviceInfo.getPdlDevicePri() == 1) {
            valueText.setText(deviceInfo.getPdlDeviceName());
        }
    }

    @Override
    public void showDeviceInfo(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void showDeviceSetting(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void refreshDeviceState(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onPdlDeviceStateRefresh");
        // indexOf matches by equals, so an info object not already in the list is silently
        // ignored.
        int pos = pairedDevices.indexOf(deviceInfo);
        if (pos < 0 || pos >= pairedDevices.size()) {
            return;
        }
        deviceAdapter.notifyItemChanged(pos);
    }

    @Override
    public void showDeviceItemRemoved(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "notifyItemRemoved");
        // Removes the item and notifies RecyclerView by position rather than rebinding the whole
        // list.
        int pos = pairedDevices.indexOf(deviceInfo);
        if (pos < 0 || pos >= pairedDevices.size()) {
            return;
        }
        pairedDevices.remove(pos);
        deviceAdapter.notifyItemRemoved(pos);
        // When the removed item was last, the new last item is rebound as well. Example: three
        // items, removing position 2 leaves size 2, so position 1 is refreshed.
        if (pos == pairedDevices.size()) {
            deviceAdapter.notifyItemChanged(pairedDevices.size() - 1);
        }
    }

    @Override
    public void showDeviceRemoved(PairedDeviceInfo deviceInfo) {
        // Update display status
        refreshDeviceItem(deviceInfo);
    }

    private void initTitleFromParam() {
        if (getIntent() != null) {
            extendParam = getIntent().getStringExtra("extendParam");
        }
        // extendParam holds a string resource name; -1 from the lookup means it was not found and
        // the default title stays.
        if (!TextUtils.isEmpty(extendParam)) {
            int stringId = ResourceUtils2.getStringId(extendParam);
            if (stringId != -1) {
                titleBar.setTitleText(stringId);
            }
        }
    }

    private void setupViews(Intent intent, Bundle bundle) {
        // When the switch is hidden its onCreate is never called and the primary card loses its
        // margins to sit at the top.
        boolean hideDualConn = intent.getBooleanExtra("is_hide_audio_switch", false);
        if (hideDualConn) {
            switchCard.setVisibility(View.GONE);
            ViewMarginUtils.setMargins(primaryCard, 0, 0, 0, 0);
        } else {
            switchCard.setVisibility(View.VISIBLE);
            switchCard.onCreate(bundle);
            switchCard.setOnCheckedChangeListener((buttonView, isChecked) -> {
                updatePrimaryCardVisibility(isChecked);
            });
        }
        // Initial visibility comes from the manager's preference; afterwards only the switch's
        // checked state changes it.
        updatePrimaryCardVisibility(
            PairedDevicesManager.getInstance(deviceMac).isPreferLatest());
        if (lensOrHeadset) {
            secondaryText.setText(getResources()
                .getString(R.string.dualconnect_list_prompt_equipment));
        }

        initTitleFromParam();
        adjustTitleWidth();

        RecyclerView recyclerView = findViewById(R.id.recycler_pdl_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter receives pairedDevices itself, which is why every change goes through that
        // list followed by a notify call.
        deviceAdapter = new PairedDeviceListAdapter(pairedDevices, connCenterAbility > 2);
        recyclerView.setAdapter(deviceAdapter);
    }

    private void updatePrimaryCardVisibility(boolean show) {
        primaryCard.setVisibility(show ? View.VISIBLE : View.GONE);
        // Reports show or hide exposure only once per initView, then clears the flag.
        if (reportPending) {
            reportPending = false;
            // 主设备卡片曝光: 16101001 显示 / 16101002 隐藏
            BiReportUtils.setEntryDataMap("oper_key",
                show ? "16101001" : "16101002");
        }
    }

    private void refreshDeviceList(List<PairedDeviceInfo> deviceList) {
        // Clearing and refilling keeps the object the adapter was given; a whole-list notify
        // follows because positions may all differ.
        pairedDevices.clear();
        pairedDevices.addAll(deviceList);
        deviceAdapter.notifyDataSetChanged();
        // The primary device text uses the localized "auto" string as the fallback passed to
        // PdlDeviceUtils.
        valueText.setText(PdlDeviceUtils.getPrimaryDeviceText(deviceList,
            getResources().getString(R.string.dualconnect_auto)));
        // 页面埋点上报数据更新
        BiReportUtils.setEntryDataMap("16101003", // 主耳机设备的类型: 16101003
            PdlDeviceUtils.getPrimaryDeviceText(deviceList,
                getResources().getString(R.string.dualconnect_auto)));

        BiReportUtils.setEntryDataMap("16101003", // 主耳机设备的类型: 16101003
            PdlDeviceUtils.getPrimaryDeviceText(deviceList,
                getResources().getString(R.string.dualconnect_auto)));

        // Passes 1 so the counts and type lists go to the entry-page report keys.
        reportDeviceStats(pairedDevices, 1);
    }

    private void refreshDeviceItem(PairedDeviceInfo deviceInfo) {
        // Shared by several view callbacks: rebinds a single row if the device is present,
        // otherwise does nothing.
        int pos = pairedDevices.indexOf(deviceInfo);
        if (pos < 0 || pos >= pairedDevices.size()) {
            return;
        }
        deviceAdapter.notifyItemChanged(pos);
    }

    private void reportDeviceStats(List<PairedDeviceInfo> devices, int type) {
        // Builds pipe-separated lists of device types, split by whether the connection state
        // equals 1.
        StringBuilder connectedDevice = new StringBuilder();
        StringBuilder disConnectedDevice = new StringBuilder();

        // An empty or null list reports nothing at all, not even a zero count.
        if (devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                PairedDeviceInfo device = devices.get(i);
                if (device.getPdlDeviceConnState() == 1) {
                    connectedDevice.append(device.getPdlDeviceType()).append("|"); // 已连接的设备类型
                } else {
                    disConnectedDevice.append(device.getPdlDeviceType()).append("|"); // 未连接的设备类型
                }
            }
            // 设备个数
            if (type == 1) {
                // type 1 writes entry-page keys; any other value, such as 2 from onPause, writes
                // the leave-page keys.
                BiReportUtils.setEntryDataMap("16101006", String.valueOf(devices.size()));
            } else {
                BiReportUtils.setLeaveDataMap("16201006", String.valueOf(devices.size()));
            }

            String connectedTypes = connectedDevice.toString();
            // Drops the trailing separator. Example: connected types 1 and 3 build "1|3|", which
            // becomes "1|3"; with no connected device the value stays empty.
            if (connectedTypes.length() > 1) {
                connectedTypes = connectedDevice.substring(0, connectedDevice.length() - 1);
            }

            if (type == 1) {
                BiReportUtils.setEntryDataMap("16101004", connectedTypes);
            } else {
                BiReportUtils.setLeaveDataMap("16201004", connectedTypes);
            }

            String disconnectedTypes = disConnectedDevice.toString();
            // Same trimming as for connected types, checked on the builder length, which equals
            // the string length.
            if (disConnectedDevice.length() > 1) {
                disconnectedTypes = disConnectedDevice.substring(0, disConnectedDevice.length() - 1);
            }
            if (type == 1) {
                BiReportUtils.setEntryDataMap("16101005", disconnectedTypes);
            } else {
                BiReportUtils.setLeaveDataMap("16201005", disconnectedTypes);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Lets the last created dialog re-lay itself out for the new configuration.
        if (dialog != null) {
            dialog.refreshDialog();
        }

        // Forwarded only when visible, matching the condition under which the switch card was
        // created.
        if (switchCard.getVisibility() == View.VISIBLE) {
            switchCard.onConfigurationChanged(newConfig);
        }
    }

    private void adjustTitleWidth() {
        // Mutates windowWidth, so the result depends on this running once per initView. Example: a
        // 1080 px wide display at density 3 loses 252 px, leaving 828.
        windowWidth -= DensityUtils.dipToPx(84.0f);
        // Continuing the example: the value column gets at least 281 px (34% of 828, truncated)
        // and the title at most 547 px.
        int valueWidth = (int) (windowWidth * 0.34f);
        valueTitle.setMaxWidth(windowWidth - valueWidth);
        valueLayout.setMinimumWidth(valueWidth);
    }

    /**
     * Inner class so it can reach the activity's handler and finishTask; the base class is
     * constructed with the MAC being watched.
     */
    private class DeviceStateListener extends ConnectStateListener {
        public DeviceStateListener(String mac) {
            super(mac);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            // Any state change first cancels a pending finish, so a reconnect within the delay
            // keeps the screen open.
            handler.removeCallbacks(finishTask);
            if (!isConnected) {
                // On disconnect the activity closes after 1000 ms unless a later state change
                // cancels it first.
                handler.postDelayed(finishTask, 1000);
            }
        }

        @Override
        public void onA2dpStateChanged(boolean connected) {

        }
    }
}
