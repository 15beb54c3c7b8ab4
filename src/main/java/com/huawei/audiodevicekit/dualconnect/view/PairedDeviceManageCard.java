/*
 * Shows the paired devices of the current Bluetooth accessory as a horizontal list on a card, and
 * lets the user connect or disconnect an entry by tapping it. onCreate reads its options from the
 * Bundle and resolves the current MAC, and it stops early if that MAC fails the check. Otherwise
 * it builds the views and four presenters, each bound to this card through a PresenterUiAdapter,
 * and asks for the cached device list. When the sppConnected flag is set it also queries the
 * dual-connect status and the latest list. The presenters then call back into the view methods
 * below, which edit deviceList in place and notify the adapter. onPause pushes the display list
 * back and reports leave statistics, and onDestroy tears the presenters down.
 */
package com.huawei.audiodevicekit.dualconnect.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiocardpage.card.FeatureCard;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceActionView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceListView;
import com.huawei.audiodevicekit.dualconnect.contract.PairedDeviceStateView;
import com.huawei.audiodevicekit.dualconnect.contract.SwitchView;
import com.huawei.audiodevicekit.dualconnect.adapter.PairedDeviceCardAdapter;
import com.huawei.audiodevicekit.dualconnect.presenter.DualConnectStatusPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlDeviceConnPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlDevicesPresenter;
import com.huawei.audiodevicekit.dualconnect.presenter.PdlListPresenter;
import com.huawei.audiodevicekit.dualconnect.pairing.PairedDevicesManager;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 双连列表主卡片. 
 *
 */
public class PairedDeviceManageCard extends HwAdvancedCardView implements FeatureCard, PairedDeviceListView,
        PairedDeviceStateView, PairedDeviceActionView, SwitchView {
    private static final String TAG = "PdlDeviceManageCard";

    /**
     * Delay in milliseconds before the adapter is reattached after a configuration change.
     */
    private static final int DELAY_TIME = 20;

    private ConstraintLayout promptLayout;

    /**
     * Read from the Bundle with a default of 2. A value above 2 is passed to the connection
     * presenter as a boolean and forwarded to the manage activity.
     */
    private int connCenterAbility;

    private RecyclerView recyclerView;

    /**
     * The list the adapter is built with. Its indices are used as adapter positions, so it is only
     * cleared, filled and edited in place and never reassigned.
     */
    private ArrayList<PairedDeviceInfo> deviceList = new ArrayList<>();

    private PairedDeviceCardAdapter adapter;

    private NewCustomDialog currentDialog;

    /**
     * Gates item taps and showDeviceList. It changes only in onCreate and onConnectStateChanged.
     */
    private boolean sppConnected = false;

    /**
     * True from onResume until onPause. While it is true, failures show a dialog; otherwise they
     * show a toast.
     */
    private boolean cardVisible = false;

    private View titleLayout;

    private HwAdvancedCardView bgCard;

    private DualConnectStatusPresenter cardPresenter;

    private UiAdapter<SwitchView> cardPresenterRef;

    private PdlDevicesPresenter devicePresenter;

    private UiAdapter<PairedDeviceListView> devicePresenterRef;

    private PdlListPresenter sppPresenter;

    private UiAdapter<PairedDeviceStateView> stateRef;

    private PdlDeviceConnPresenter pairedPresenter;

    private UiAdapter<PairedDeviceActionView> pauseRef;

    private String productId;

    private String activityTag;

    private boolean lensOrHeadset;

    /**
     * Set in onCreate before the views and presenters are built. Both the adapter and two of the
     * presenters take it.
     */
    private String currentMac;

    /**
     * constructor for <code>PairedDeviceManageCard</code>
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public PairedDeviceManageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the card layout into this view itself, so the findViewById calls in initView
        // search this card.
        LayoutInflater.from(context).inflate(R.layout.dualconnect_card_pdl_devices, this);
    }

    /**
     * While the card is visible this shows a dialog and keeps it in currentDialog, so it can be
     * refreshed or dismissed later. Otherwise it shows a toast, and a null name is formatted as an
     * empty string.
     */
    private void showConnectDialog(String name) {
        if (cardVisible) {
            currentDialog = PairDialogs.buildCannotConnectDialog(getContext(), name);
            currentDialog.show();
        } else {
            int stringId = R.string.dualconnect_cannot_connect;
            ToastUtils.showShortToast(getResources().getString(stringId, StringUtils.emptyIfNull(name)));
        }
    }

    /**
     * Same visible/not-visible split as showConnectDialog, but for the message used when a device
     * of type 2 reports a failed connection.
     */
    private void showInnerConnFailed() {
        if (cardVisible) {
            currentDialog = PairDialogs.buildCannotConnectWatchDialog(getContext());
            currentDialog.show();
        } else {
            ToastUtils.showShortToast(getResources().getString(R.string.find_device_inner_conn_failed));
        }
    }

    /**
     * Finds the entry with indexOf, which uses equals, and redraws only that position. An object
     * not in the list is ignored.
     */
    private void refreshDeviceItem(PairedDeviceInfo deviceInfo) {
        int index = deviceList.indexOf(deviceInfo);
        if (index >= 0 && index < deviceList.size()) {
            adapter.notifyDeviceChanged(index);
        }
    }

    /**
     * type 1 is the entry event and any other value, such as 2 from onPause, is the leave event. A
     * null or empty list reports nothing. The statistics go to a separate key set when the card is
     * hosted by DeviceDetailActivity.
     */
    private void reportDeviceState(List<PairedDeviceInfo> list, int type) {
        if (list == null || list.size() == 0) {
            return;
        }
        StringBuilder connectedInfo = new StringBuilder();
        StringBuilder disconnectedInfo = new StringBuilder();
        collectDeviceTypes(list, connectedInfo, disconnectedInfo);
        boolean fromExclusive = TextUtils.equals(activityTag, "DeviceDetailActivity");
        reportDeviceCount(type, fromExclusive, list.size());
        reportEntryData(type, fromExclusive, connectedInfo);
        reportDeviceTypes(type, fromExclusive, disconnectedInfo);
    }

    /**
     * Sends the pipe-joined types of the connected devices. The key depends on the event type and
     * the host activity.
     */
    private void reportEntryData(int type, boolean fromExclusive, StringBuilder connectedInfo) {
        if (type == 1) { // 1 代表进入事件
            String key = fromExclusive ? "01116001" : "16101004";
            BiReportUtils.setEntryDataMap(key, connectedInfo.toString());
        } else {
            String key = fromExclusive ? "01216001" : "16201004";
            BiReportUtils.setLeaveDataMap(key, connectedInfo.toString());
        }
    }

    /**
     * Sends the number of devices in the list as a decimal string.
     */
    private void reportDeviceCount(int type, boolean fromExclusive, int count) {
        if (type == 1) { // 1 代表进入事件
            String key = fromExclusive ? "01116003" : "16101006";
            BiReportUtils.setEntryDataMap(key, String.valueOf(count));
        } else {
            String key = fromExclusive ? "01216003" : "16201006";
            BiReportUtils.setLeaveDataMap(key, String.valueOf(count));
        }
    }

    /**
     * Sends the pipe-joined types of the devices that are not connected.
     */
    private void reportDeviceTypes(int type, boolean fromExclusive, StringBuilder disconnectedInfo) {
        if (type == 1) { // 1 代表进入事件
            String key = fromExclusive ? "01116002" : "16101005";
            BiReportUtils.setEntryDataMap(key, disconnectedInfo.toString());
        } else {
            String key = fromExclusive ? "01216002" : "16201005";
            BiReportUtils.setLeaveDataMap(key, disconnectedInfo.toString());
        }
    }

    private void bindListeners() {
        // The title opens the full manage screen and forwards the product id, the lens/headset
        // flag and the connection ability so that screen can pick its texts.
        ViewClickUtils.setSafeClickListener(titleLayout, () -> {
            BiReportUtils.setClickDataMap("oper_key", "01316005");
            Intent intent = new Intent(getContext(), PairedDeviceManageActivity.class);
            intent.putExtra("lens_or_headset", lensOrHeadset);
            intent.putExtra("conn_center_ability", connCenterAbility);
            intent.putExtra("product_id", productId);
            getContext().startActivity(intent);
        });
        // A tap is ignored when not connected, when it comes too fast after the previous click, or
        // when the position is past the end of the list. An entry in state 1 is disconnected, and
        // any other state is connected.
        adapter.setOnItemClickListener(postion -> {
            if (!sppConnected || ClickGuard.getInstance().isFastClick() || postion >= deviceList.size()) {
                return;
            }
            PairedDeviceInfo deviceInfo = deviceList.get(postion);
            if (deviceInfo.getPdlDeviceConnState() == 1) {
                pairedPresenter.disconnectDevice(deviceInfo);
            } else {
                pairedPresenter.connectDevice(deviceInfo);
            }
        });
    }

    /**
     * Marks every entry as state 0 and not in business, then redraws the whole list, because every
     * row may have changed.
     */
    private void showAllDisconnected() {
        LogUtils.i(TAG, "spp->showDisconnected");
        int count = deviceList.size();
        for (int i = 0; i < count; i++) {
            PairedDeviceInfo deviceInfo = deviceList.get(i);
            deviceInfo.setPdlDeviceConnState(0);
            deviceInfo.setInBusiness(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * When there are fewer than two devices the prompt replaces the list. The list becomes
     * INVISIBLE, so it keeps its space in the layout, while the prompt becomes GONE when hidden.
     */
    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            promptLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            promptLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the entries by whether their state is 1 and joins each group's types with "|". For
     * example, types 3, 2, 1 with states 1, 0, 1 give connected "3|1" and disconnected "2".
     */
    private void collectDeviceTypes(List<PairedDeviceInfo> list, StringBuilder connectedInfo,
            StringBuilder disconnectedInfo) {
        for (PairedDeviceInfo deviceInfo : list) {
            if (deviceInfo.getPdlDeviceConnState() == 1) {
                if (connectedInfo.length() > 0) {
                    connectedInfo.append("|");
                }
                connectedInfo.append(deviceInfo.getPdlDeviceType());
            } else {
                if (disconnectedInfo.length() > 0) {
                    disconnectedInfo.append("|");
                }
                disconnectedInfo.append(deviceInfo.getPdlDeviceType());
            }
        }
    }

    /**
     * Needs initPresenters to have run, because it uses two of the presenters.
     */
    private void getData() {
        cardPresenter.queryDualConnectStatus(currentMac);
        sppPresenter.requestLatestDevices();
    }

    private void initView() {
        titleLayout = findViewById(R.id.layout_pdl_devices_title);
        recyclerView = findViewById(R.id.recycler_pdl_devices);
        bgCard = findViewById(R.id.bg_device_card);
        // The inner card takes this card's background colour and radius, and this card becomes
        // transparent, so only one background is drawn.
        bgCard.setClickAnimationEnable(false);
        bgCard.setCardBackgroundColor(getCardBackgroundColor());
        bgCard.setRadius(getRadius());
        setCardBackgroundColor(getResources().getColor(R.color.transparent)); // 使用cardview的背景
        promptLayout = findViewById(R.id.cv_prompt);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new PairedDeviceCardAdapter(deviceList, currentMac);
        recyclerView.setAdapter(adapter);
        bindListeners();
        // The card starts dimmed and locked until showDeviceList gets a list while connected.
        setCardClickable(false);
    }

    /**
     * A disabled card is drawn at 0.38 alpha. Each call installs a new horizontal layout manager
     * whose scrolling follows the flag, which replaces the one set in initView.
     */
    private void setCardClickable(final boolean isClickable) {
        LogUtils.i(TAG, "setCardClickable->" + isClickable);
        float alpha = 1.0f;
        if (!isClickable) {
            alpha = 0.38f;
        }
        setAlpha(alpha);
        bgCard.setClickable(isClickable);
        titleLayout.setEnabled(isClickable);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false) {
            @Override
            public boolean canScrollHorizontally() {
                return isClickable;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Each presenter is wrapped with this view and created here, and onDestroy destroys the same
     * wrappers. currentMac must already be set, because the list and connection presenters take it
     * in their constructors.
     */
    private void initPresenters() {
        cardPresenter = new DualConnectStatusPresenter();
        cardPresenterRef = new PresenterUiAdapter<>(cardPresenter, this);
        cardPresenterRef.create();

        devicePresenter = new PdlDevicesPresenter();
        devicePresenterRef = new PresenterUiAdapter<>(devicePresenter, this);
        devicePresenterRef.create();

        sppPresenter = new PdlListPresenter(currentMac);
        stateRef = new PresenterUiAdapter<>(sppPresenter, this);
        stateRef.create();

        pairedPresenter = new PdlDeviceConnPresenter(currentMac, connCenterAbility > 2);
        pauseRef = new PresenterUiAdapter<>(pairedPresenter, this);
        pauseRef.create();
    }

    /**
     * Adds an entry named after the phone's Bluetooth adapter with type 1, so the card still has a
     * row to show when the query returns nothing.
     */
    private void addLocalDevice(List<PairedDeviceInfo> list) {
        String name = BluetoothAdapter.getDefaultAdapter().getName();
        PairedDeviceInfo deviceInfo = new PairedDeviceInfo();
        deviceInfo.setPdlDeviceName(name);
        deviceInfo.setPdlDeviceType(1);
        list.add(deviceInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i(TAG, "onConfigChanged");
        // An open dialog is refreshed so it picks up the new configuration.
        if (currentDialog != null) {
            currentDialog.refreshDialog();
        }
        if (adapter != null && recyclerView != null) {
            recyclerView.invalidate();
            // The stored parent width is reset, and the list is reattached DELAY_TIME (20 ms)
            // later instead of at once.
            adapter.resetParentWidth();
            recyclerView.postDelayed(() -> adapter.attachToRecyclerView(recyclerView), DELAY_TIME);
        }
    }

    @Override
    public void onCreate(Bundle arg) {
        if (arg != null) {
            sppConnected = arg.getBoolean("isSppConnected");
            activityTag = arg.getString("activity_tag");
            productId = arg.getString("product_id");
            lensOrHeadset = arg.getBoolean("lens_or_headset");
            // conn_center_ability defaults to 2 when the Bundle lacks it. Without a Bundle the
            // fields keep their defaults.
            connCenterAbility = arg.getInt("conn_center_ability", 2);
        }
        // Cleared so that showPairedDevices, which only fills an empty list, accepts the first
        // result.
        deviceList.clear();
        currentMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        if (!BluetoothUtils.checkMac(currentMac)) {
            LogUtils.i(TAG, "onCreate-> mMac not available");
            // Returning here leaves the views, adapter and presenters null. onResume, onPause and
            // onDestroy check for that before using them.
            return;
        }
        initView();
        initPresenters();
        // The cached list is requested whether or not the connection is up, so the card can show
        // devices before the live list arrives.
        devicePresenter.requestDevices(currentMac);
        if (sppConnected) {
            getData();
        }
    }

    @Override
    public void showWarningDialog(final String deviceName, final DialogInterface.OnClickListener listener) {
    }

    @Override
    public void onResume() {
        cardVisible = true;
        // A parent width of zero or less means the adapter was never attached with a measured
        // width, so it is attached again on the next pass of the UI thread.
        if (adapter != null && recyclerView != null && adapter.getParentWidth() <= 0) {
            recyclerView.post(() -> adapter.attachToRecyclerView(recyclerView));
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy");
        // The dialog is dismissed before the presenters, so it cannot outlive the card.
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (devicePresenterRef != null) {
            devicePresenterRef.destroy();
        }
        if (stateRef != null) {
            stateRef.destroy();
        }
        if (pauseRef != null) {
            pauseRef.destroy();
        }
        if (cardPresenterRef != null) {
            cardPresenterRef.destroy();
        }
    }

    @Override
    public void setSwitchCheck(boolean isChecked) {
    }

    @Override
    public void onConnectStateChanged(boolean isConnected) {
        LogUtils.i(TAG, "sppConnected->" + isConnected);
        // A repeated report of the same state is ignored, so the data is not queried twice and the
        // presenters are not released twice.
        if (sppConnected == isConnected) {
            return;
        }
        sppConnected = isConnected;
        if (sppConnected) {
            getData();
        } else {
            // On disconnect the card is dimmed, every entry is shown as disconnected, the empty
            // prompt is hidden and the list and connection presenters are released.
            setCardClickable(false);
            showAllDisconnected();
            setEmptyVisible(false);
            pairedPresenter.release();
            sppPresenter.release();
        }
    }

    @Override
    public void showConfirmDialog(String deviceName, DialogInterface.OnClickListener listener) {
        Resources resources = getResources();
        if (resources == null) {
            LogUtils.i(TAG, "deviceDisconnectWarning -> resources is null");
            return;
        }
        // The dialog cannot be cancelled from outside. Cancel only dismisses it, while confirm
        // reports the click and runs the caller's listener before dismissing.
        currentDialog = new NewCustomDialog.TextBuilder(getContext())
                .setTitle(resources.getString(R.string.dualconnect_disconnect_warning)).setContentText(
                        resources.getString(R.string.dualconnect_disconnect_tips,
                                StringUtils.emptyIfNull(deviceName)))
                .setCancelable(false)
                .addButton(resources.getString(R.string.accessory_audio_ota_cancel),
                        resources.getColor(R.color.audio_functional_blue), (dialog, which) -> dialog.dismiss())
                .addButton(resources.getString(R.string.dualconnect_submit_disconnect),
                        resources.getColor(R.color.accessory_update_red), (dialog, which) -> {
                            BiReportUtils.setClickDataMap("oper_key", "01316004");
                            listener.onClick(dialog, which);
                            dialog.dismiss();
                        })
                .create();
        currentDialog.show();
    }

    @Override
    public void showToast(String toast) {
        // The given text is put into the connecting warning string, not shown on its own.
        ToastUtils.showShortToast(getContext(),
                getResources().getString(R.string.dualconnect_connecting_warning, toast));
    }

    @Override
    public void showPairedDevices(final ArrayList<PairedDeviceInfo> list) {
        // Ignored once the list holds anything, so this cached result never overwrites a list
        // already delivered by showDeviceList.
        if (!deviceList.isEmpty()) {
            return;
        }
        if (list.isEmpty()) {
            LogUtils.d(TAG, "onQueryDeviceResult===");
            // The local device is added to the caller's list before it is copied in.
            addLocalDevice(list);
        }
        LogUtils.d(TAG, "onQueryDeviceResult===" + list.size());
        deviceList.clear();
        deviceList.addAll(list);
        adapter.attachToRecyclerView(recyclerView);
    }

    @Override
    public void showDeviceList(List<PairedDeviceInfo> list) {
        LogUtils.i(TAG, "onPdlDeviceListRefresh->" + sppConnected);
        // A list that arrives while disconnected is dropped, and the card stays dimmed.
        if (!sppConnected) {
            return;
        }
        setCardClickable(true);
        // For example, a list of one device shows the prompt, and two or more show the list.
        setEmptyVisible(list.size() < 2);
        deviceList.clear();
        deviceList.addAll(list);
        adapter.attachToRecyclerView(recyclerView);
        // Each live list is reported as an entry event.
        reportDeviceState(deviceList, 1);
    }

    @Override
    public void showDeviceItemRemoved(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "notifyItemRemoved");
        // The empty prompt is checked again after removal. For example, going from two devices to
        // one shows it.
        int index = deviceList.indexOf(deviceInfo);
        if (index >= 0 && index < deviceList.size()) {
            deviceList.remove(index);
            adapter.attachToRecyclerView(recyclerView);
            setEmptyVisible(deviceList.size() < 2);
        }
    }

    @Override
    public void showDialog(String deviceName, String address, DialogInterface.OnClickListener listener) {
        Resources resources = getResources();
        if (resources == null) {
            LogUtils.i(TAG, "deviceConnectWarning -> resources is null");
            return;
        }
        currentDialog = PairDialogs.buildConnectWarningDialog(getContext(), resources, deviceName, address, listener);
        currentDialog.show();
    }

    @Override
    public void showConnected(PairedDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // Type 2 gets its own failure message, and every other type gets the name-based one.
        if (deviceInfo.getPdlDeviceType() == 2) {
            showInnerConnFailed();
        } else {
            showConnectDialog(deviceInfo.getPdlDeviceName());
        }
    }

    @Override
    public void showDeviceSetting(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void showDeviceRemoved(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void showDisconnected(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void showConnecting(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void showDeviceInfo(PairedDeviceInfo deviceInfo) {
        refreshDeviceItem(deviceInfo);
    }

    @Override
    public void refreshDeviceState(PairedDeviceInfo deviceInfo) {
        LogUtils.i(TAG, "onPdlDeviceStateRefresh->" + sppConnected);
        refreshDeviceItem(deviceInfo);
    }

    /**
     * Moves an entry to index order. For example, with [A, B, C], moving A to 2 gives
     * currentPosition 0, [B, C] after removal, and then an append because 2 is not less than 2,
     * which gives [B, C, A] and a move from 0 to 2. An order out of range, or an entry not in the
     * list, changes nothing.
     */
    @Override
    public void updateDevicePriority(PairedDeviceInfo info, int order) {
        LogUtils.i(TAG, "onDeviceMoved");
        if (order < 0 || order >= deviceList.size()) {
            return;
        }
        int currentPosition = deviceList.indexOf(info);
        if (currentPosition < 0) {
            return;
        }
        deviceList.remove(info);
        if (order < deviceList.size()) {
            deviceList.add(order, info);
        } else {
            deviceList.add(info);
        }
        adapter.notifyDeviceMoved(currentPosition, order);
    }

    @Override
    public void onPause() {
        LogUtils.i(TAG, "onCardPause");
        cardVisible = false;
        if (devicePresenter != null) {
            // Sends the manager's current display list for this MAC to the device presenter, so
            // the list loaded in the next onCreate reflects it.
            devicePresenter.updateDevices(currentMac, PairedDevicesManager.getInstance(currentMac).getDisplayList());
        }
        if (adapter != null) {
            // Reports a leave event (2) with the adapter's own list rather than deviceList.
            reportDeviceState(adapter.getDeviceList(), 2);
        }
    }
}
