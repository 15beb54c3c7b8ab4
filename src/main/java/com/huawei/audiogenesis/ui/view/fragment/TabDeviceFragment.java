/*
 * Drives a device tab made of a draggable device area holding a multi-device view and a function
 * widget, an empty-device layout, find and primary buttons, and an NPS icon with a bubble. User
 * input is forwarded to the presenter, obtained through getPresenter() and cast to HomeView. The
 * presenter calls back through the DeviceCardView methods to update views, open dialogs or start
 * an OTA update. Several callbacks route their view work through runOnUi, which posts to the host
 * activity's UI thread and drops the task when no activity is attached. The lifecycle methods
 * forward fixed sequences of calls to the presenter.
 */
package com.huawei.audiogenesis.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.layer.protocol.mbb.PairedDeviceInfo;
import com.huawei.audiodevicekit.audiodetail.ui.view.dialog.AutoUpdateDialog;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.entity.VersionCheckEntity;
import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.dualconnect.view.PairDialogs;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.NpsBubble;
import com.huawei.audiodevicekit.uikit.widget.RoundTransformation;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiogenesis.contract.DeviceCardView;
import com.huawei.audiogenesis.contract.HomeView;
import com.huawei.audiogenesis.silentflag.SilentFlagDialog;
import com.huawei.audiogenesis.servicecard.WindowFocusListener;
import com.huawei.audiogenesis.presenter.TabDevicePresenter;
import com.huawei.audiogenesis.ui.widget.FuncGroupWidget;
import com.huawei.audiogenesis.ui.widget.HwDeviceGroupView;
import com.huawei.audiogenesis.ui.widget.HwEmptyDeviceLayout;
import com.huawei.audiogenesis.ui.widget.HwMultiDeviceView;
import com.huawei.audiogenesis.ui.widget.ScrollRelativeLayout;
import com.huawei.audiogenesis.ui.widget.animation.DeviceViewAnimator;
import com.huawei.audiogenesis.ui.widget.callback.AnimationCallback;
import com.huawei.audiogenesis.ui.widget.status.ConnectionState;
import com.huawei.audiogenesis.ui.widget.status.ListType;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.EyeGlasses;
import com.huawei.mvp.base.fragment.MyBaseFragment;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import router.core.service.api.ServiceLocator;

public class TabDeviceFragment extends MyBaseFragment
    implements DeviceCardView, WindowFocusListener {
    private static final String TAG = "TabDeviceFragment";

    /**
     * Receives device lists, battery, state and logo updates. It is also linked to the function
     * widget in bindClickListeners.
     */
    private HwMultiDeviceView deviceView;

    private ImageView deviceImage;

    private LinearLayout contentLayout;

    private HwButton primaryButton;

    private HwButton findButton;

    private TextView emptyTextView;

    private HwEmptyDeviceLayout hwEmptyDeviceLayout;

    private TextView deviceTextView;

    private FuncGroupWidget functionWidget;

    /**
     * Holds the last update dialog built by showUpdateDialog. showUpgradeDialog returns early
     * while it is showing, and resetCards dismisses it.
     */
    private BaseAudioDialog dialog;

    /**
     * Drag area that receives both the device view and the function widget in bindClickListeners,
     * and whose UI and mask state follow bindCard and hideAllCards.
     */
    private ScrollRelativeLayout deviceBox;

    private ImageView npsIcon;

    private NpsBubble npsBubble;

    /**
     * Resolved by route path in initViews and may be null. When it is null, the click handlers
     * skip the privacy check and run their normal action.
     */
    private PrivacyStatementApiService privacyStateService;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_tab;
    }

    @Override
    protected void initViews(View rootView) {
        privacyStateService = (PrivacyStatementApiService) ServiceLocator.getService(
            "/privacystatement/service/PrivacyStatementHelper");
        deviceBox = rootView.findViewById(R.id.drag_area);
        deviceView = rootView.findViewById(R.id.device_view);
        deviceImage = rootView.findViewById(R.id.device_image);
        contentLayout = rootView.findViewById(R.id.content);
        primaryButton = rootView.findViewById(R.id.primary_button);
        findButton = rootView.findViewById(R.id.findButton);
        emptyTextView = rootView.findViewById(R.id.empty_text);
        // The page root gets 24 dp side margins and a top margin equal to the status bar height.
        initMargin((LinearLayout) rootView.findViewById(R.id.home_tab_device_page));
        hwEmptyDeviceLayout = rootView.findViewById(R.id.device_empty_layout);
        deviceTextView = rootView.findViewById(R.id.device_text);
        functionWidget = rootView.findViewById(R.id.function_widget);

        ImageView menuImageView = rootView.findViewById(R.id.menu_button);
        // Until the privacy statement is agreed, a menu click calls setVolume(3) on the presenter
        // instead of showHelp.
        ViewClickUtils.setClickListener(menuImageView, () -> {
            if (privacyStateService != null && !privacyStateService.isAgreeStatement()) {
                ((HomeView) getPresenter()).setVolume(3);
                return;
            }
            ((HomeView) getPresenter()).showHelp();
        });

        // NPS入口及气泡
        npsIcon = rootView.findViewById(R.id.nps_icon);
        // Created once per initViews and reused. setNpsState and setNpsVisible show or dismiss it.
        npsBubble = new NpsBubble(getActivity());
        npsIcon.setOnClickListener(v -> {
            // The icon acts only while the bubble is not on screen, so a tap does not repeat the
            // presenter call during a shown bubble.
            if (!npsBubble.isShowing()) {
                ((HomeView) getPresenter()).showDisconnected();
            }
        });

        // The enter button makes the same presenter call as the icon. The reject button only logs
        // and records a click data entry under "oper_key".
        npsBubble.setListener(v -> {
            int id = v.getId();
            if (id == com.huawei.audiodevicekit.datarouter.adapter.R.id.nps_enter) {
                ((HomeView) getPresenter()).showDisconnected();
            } else if (id == com.huawei.audiodevicekit.datarouter.adapter.R.id.nps_reject) {
                LogUtils.i(TAG, "user reject nps");
                BiReportUtils.setClickDataMap("oper_key", "01319002");
            }
        });
        // 绑定按钮
        bindClickListeners();
    }

    /**
     * Hiding the icon also dismisses the bubble, so the bubble does not stay up once its anchor is
     * gone.
     */
    private void setNpsVisible(boolean visible) {
        npsIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible && npsBubble != null) {
            npsBubble.dismiss();
        }
    }

    private void initMargin(LinearLayout rootView) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Requires the root's layout params to be margin params, since the cast throws
        // ClassCastException otherwise. requestLayout makes the new margins apply on the next
        // layout pass.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        lp.setMargins(DensityUtils.dipToPx(24.0f), DensityUtils.getStatusBarHeight(activity),
            DensityUtils.dipToPx(24.0f), 0);
        rootView.requestLayout();
    }

    /**
     * Called last in initViews because every listener and binding here uses views found above.
     */
    private void bindClickListeners() {
        ViewClickUtils.setClickListener(deviceImage, () -> {
            // Same privacy gate as the menu button, but this one calls setVolume(2) instead of
            // showMenu.
            if (privacyStateService != null && !privacyStateService.isAgreeStatement()) {
                ((HomeView) getPresenter()).setVolume(2);
                return;
            }
            ((HomeView) getPresenter()).showMenu();
        });
        // The find button hands itself to the presenter's attachView when clicked.
        ViewClickUtils.setClickListener(findButton, () -> ((HomeView) getPresenter()).attachView(findButton));
        ViewClickUtils.setClickListener(deviceTextView, () -> ((HomeView) getPresenter()).showTitle());

        // Device clicks pass the device name and click flag straight to setDeviceState. Function
        // clicks pass name, card and flag to bindFunction.
        deviceView
            .setDeviceClickListener((name, isClick) -> ((HomeView) getPresenter()).setDeviceState(name, isClick));
        functionWidget.setClickListener((name, card, isClick) -> {
            ((HomeView) getPresenter()).bindFunction(name, card, isClick);
        });
        // Links the device view to the function widget, then gives both views to the drag area.
        deviceView.bindFuncGroupWidget(functionWidget);
        deviceBox.bindViews(deviceView, functionWidget);
    }

    @Override
    public void setDevices(List<PairedDeviceInfo> devices) {
        // The list must not be null, because its size is logged first. This path passes true to
        // setDevices, while setPairedDevices passes false.
        LogUtils.i(TAG, "onDualConnectDevicesChanged -> " + devices.size());
        deviceView.setDevices(devices, true);
    }

    @Override
    public void setPairedDevices(ArrayList<PairedDeviceInfo> devices) {
        LogUtils.i(TAG, "onQueryDeviceResult -> " + devices.size());
        deviceView.setDevices(devices, false);
    }

    @Override
    public void setGestureEnabled(boolean isButton, boolean isEmpty) {
        // On the UI thread, this fades the content layout according to isButton and rebinds the
        // primary button. Its text is set only while the fragment is added, since getString needs
        // an attached fragment. Example: isEmpty true gives add_device_title and a click calls
        // showHelp. False gives accessory_main_reconnect and showConnecting.
        runOnUi(() -> {
            DeviceViewAnimator.animateBtnViewAlpha(contentLayout, isButton);
            int stringResId = isEmpty ? R.string.add_device_title : R.string.accessory_main_reconnect;
            if (isAdded()) {
                primaryButton.setText(getString(stringResId));
            }
            ViewClickUtils.setClickListener(primaryButton, () -> {
                if (isEmpty) {
                    ((HomeView) getPresenter()).showHelp();
                } else {
                    ((HomeView) getPresenter()).showConnecting();
                }
            });
        });
    }

    @Override
    public void setEnabled(boolean isDevice) {
        LogUtils.d(TAG, "onShowTabDeviceList isEmpty ==> " + isDevice);
        // isDevice true shows the empty layout and empty text, and hides the device view, device
        // title and function widget. False shows the device view and title. This method does not
        // make the function widget visible again.
        hwEmptyDeviceLayout.setVisibility(isDevice ? View.VISIBLE : View.INVISIBLE);
        deviceView.setVisibility(isDevice ? View.INVISIBLE : View.VISIBLE);
        if (isDevice) {
            functionWidget.setVisibility(View.INVISIBLE);
        }
        deviceTextView.setVisibility(isDevice ? View.GONE : View.VISIBLE);
        emptyTextView.setVisibility(isDevice ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTab(int productName) {
        deviceView.setDeviceLogo(productName);
    }

    @Override
    public void hideAllCards() {
        LogUtils.i(TAG, "onSwitchDevice");
        // Resets the device view's position with flags false and true, and turns off the drag
        // area's mask state.
        deviceView.moveLocation(false, true);
        deviceBox.updateMaskState(false);
    }

    @Override
    public void setCheckState(boolean isCallBud, boolean isEnter) {
        // The find button is visible only when isCallBud is false and isEnter is true.
        runOnUi(() -> findButton.setVisibility(!isCallBud && isEnter ? View.VISIBLE : View.GONE));
    }

    /**
     * Returns without action when the version info has no component or the OTA service route does
     * not resolve. The callers in showUpdateDialog pass lastId as productType and productModel as
     * productName. The component's name, version ID and URL go to startOta.
     */
    private void startOtaUpdate(VersionCheckEntity versionCheckInfo, String productType, String productName,
        boolean needCheck, boolean isAutoUpdate) {
        VersionCheckResult.Components component = versionCheckInfo.getComponent();
        if (component == null) {
            return;
        }
        final OtaService otaService = (OtaService) ServiceLocator.getService("/ota/service/OTAServiceApi");
        if (otaService == null) {
            LogUtils.e(TAG, "otaService is null");
            return;
        }
        otaService.startOta(getActivity(), productType, productName, true, component.getName(),
            component.getVersionID(), component.getUrl(), needCheck, isAutoUpdate);
    }

    @Override
    public void showDeviceImage(String icon) {
        // A null or empty icon leaves the current image in place. Otherwise Picasso loads the URI
        // with bg_device as placeholder and a rounded transform of 32. clearDevice is called on
        // the presenter in both cases.
        if (!TextUtils.isEmpty(icon)) {
            RequestCreator request = Picasso.get()
                .load(Uri.parse(icon));
            request.placeholder(R.drawable.bg_device);
            request.transform(new RoundTransformation(getContext(), 32));
            request.into(deviceImage);
        }
        ((HomeView) getPresenter()).clearDevice();
    }

    @Override
    public void showStatus(String productName) {
        // Posted to the main thread. Eyeglasses products get the glasses label, and any other
        // result, including null from ProductHelper, gets the buds label.
        ThreadUtils.runOnMainThread(() -> {
            if (ProductHelper.getProduct(productName) instanceof EyeGlasses) {
                findButton.setText(R.string.fiji_find_my_glasses);
            } else {
                findButton.setText(R.string.base_find_my_buds);
            }
        });
    }

    @Override
    public void setFuncGroup(FuncGroupWidget.ItemData itemData) {
        runOnUi(() -> {
            // Updates only the NOISE_CANCELING item. addFuncGroup does the same for
            // SOUND_EFFECT_SETTINGS.
            functionWidget.updateItemData(FuncGroupWidget.FuncItemType.NOISE_CANCELING, itemData);
        });
    }

    @Override
    public void refreshCards() {
        deviceImage.setImageResource(R.drawable.bg_device);
    }

    @Override
    public void addFuncGroup(FuncGroupWidget.ItemData itemData) {
        runOnUi(() -> {
            functionWidget.updateItemData(FuncGroupWidget.FuncItemType.SOUND_EFFECT_SETTINGS, itemData);
        });
    }

    @Override
    public void updateDevice(PairedDeviceInfo deviceInfo, int quickConnectionFlag) {
        // Applies a single device's state change to the device list type, ListType.DEVICE.
        deviceView.onPairedDeviceStateChanged(deviceInfo, quickConnectionFlag, ListType.DEVICE);
    }

    @Override
    public void setDeviceOnline(PairedDeviceInfo deviceInfo, boolean needSendRequestCommand) {
        // The shared NULL_OBJECT is rejected by identity. The method also returns when the device
        // view or its group view is missing.
        if (deviceInfo == PairedDeviceInfo.NULL_OBJECT || deviceView == null) {
            return;
        }
        HwDeviceGroupView hwDeviceGroupView = deviceView.getDeviceGroupView();
        if (hwDeviceGroupView == null) {
            return;
        }
        hwDeviceGroupView.updateConnectingState(deviceInfo, needSendRequestCommand);
    }

    @Override
    public void setDeviceLogo(String deviceModel) {
        deviceView.setDeviceLogo(deviceModel);
    }

    @Override
    public void setNpsState(int npsFlag, String npsUrl) {
        LogUtils.i(TAG, "nps msg = " + npsFlag);
        // Flag 1 shows the icon and opens the bubble anchored to it with the URL. Flag 2 shows
        // only the icon. Any other value dismisses the bubble and hides the icon.
        switch (npsFlag) {
            case 1: {
                //执行nps弹窗
                setNpsVisible(true);
                if (npsBubble != null) {
                    npsBubble.show(npsIcon, npsUrl);
                }
                break;
            }
            case 2: {
                //仅显示NPS入口
                setNpsVisible(true);
                break;
            }
            default: {
                //收起NPS弹窗
                if (npsBubble != null) {
                    npsBubble.dismiss();
                }
                setNpsVisible(false);
            }
        }
    }

    @Override
    public void showConfirm(String lastId, String lastModel,
        DialogInterface.OnClickListener connectListener) {
        // Builds the connect warning dialog from the last device's id and model and shows it at
        // once. connectListener receives the dialog's button clicks.
        PairDialogs.buildConnectWarningDialog(getContext(), getResources(), lastId, lastModel, connectListener).show();
    }

    @Override
    public void showToast(String lastId, String lastModel) {
        // lastId drives both the audio config load and the product id. lastModel is set as the
        // mac, and the NPS entry is hidden.
        functionWidget.loadAudioConfig(lastId);
        deviceView.setProductId(lastId);
        deviceView.setMac(lastModel);
        setNpsVisible(false);
    }

    private void showUpdateDialog(VersionCheckEntity versionCheckInfo, String productId, String lastId,
        String productModel, String showMessage) {
        // The builder instance is a SilentFlagDialog.SilentFlagCheck used through the
        // AutoUpdateDialog.Builder API. showMessage becomes its product type text.
        final AutoUpdateDialog.Builder builder = new SilentFlagDialog.SilentFlagCheck(getContext());
        builder.setVersionInfo(versionCheckInfo);
        builder.setDeviceName(productId);
        builder.setProductId(lastId);
        builder.setProductCode(productModel);
        builder.setListener(new AutoUpdateDialog.DialogActionListener() {
            // Starts true and follows the dialog's auto-update switch, so both buttons pass the
            // latest choice. The update button sends needCheck true and the detail button sends
            // false.
            boolean currentAutoUpdate = true;

            @Override
            public void onUpdateClick() {
                startOtaUpdate(versionCheckInfo, lastId, productModel, true, currentAutoUpdate);
            }

            @Override
            public void onAutoUpdateChanged(boolean isAutoUpdate) {
                this.currentAutoUpdate = isAutoUpdate;
            }

            @Override
            public void onDetailClick() {
                startOtaUpdate(versionCheckInfo, lastId, productModel, false, currentAutoUpdate);
            }
        });
        builder.setProductType(showMessage);
        dialog = builder.create();
        // Shown only when create() returned a dialog. The field keeps the result for the showing
        // checks in showUpgradeDialog and resetCards.
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void showDialog(String connectionId, ConnectionState state) {
        // Any state other than CONNECTED stops the battery animation. connectionId is not read.
        if (state != ConnectionState.CONNECTED) {
            deviceView.stopBatteryAnimation();
        }
    }

    @Override
    public void showBatteryPercent(BatteryPercent batteryPercent) {
        deviceView.setBattery(batteryPercent);
    }

    @Override
    public void showName(String name) {
        if (deviceTextView != null && !TextUtils.isEmpty(name)) {
            // While the presenter reports not connected, the literal prefix is removed from the
            // name before display. A null or empty name leaves the text as it was.
            if (!((HomeView) getPresenter()).isConnected()) {
                name = name.replace("ACME ", "");
            }
            deviceTextView.setText(name);
        }
    }

    public void handleIntent(Intent intent) {
        ((HomeView) getPresenter()).handleIntent(intent);
    }

    @Override
    public void showUpgradeDialog(VersionCheckEntity versionCheckEntity, String productId, String productName,
        String productModel) {
        LogUtils.d(TAG, "showNewVersionDialog==>");
        // No dialog opens without version info, or while an earlier update dialog is still
        // showing.
        if (versionCheckEntity == null) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        resetCards();
        final String showMessage = getString(R.string.check_silent_state);
        // Overseas locales get the oversea variant of the silent-state text. All others get
        // check_silent_state.
        showUpdateDialog(versionCheckEntity, productId, productName, productModel,
            LocaleUtils.isOverseasWithContext() ? getString(R.string.check_silent_state_oversea) : showMessage);
    }

    @Override
    public void resetCards() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void bindCard(ConnectionState state, AnimationCallback callback, boolean refreshTextView) {
        runOnUi(() -> {
            // Both views switch to the new state in the same UI-thread task.
            deviceBox.changeUiState(state);
            deviceView.changeUiState(state, callback, refreshTextView);
        });
    }

    @Override
    public void clearCards() {
        // The explanation dialog opens only when the presenter reports isMuted and the stored flag
        // is still true, which is also its default. Its button clears the flag, so after one press
        // the dialog does not appear again.
        if (((HomeView) getPresenter()).isMuted()
            && SpUtils.getInstance().getBoolean("is_show_anc_explain", true)) {
            new NewCustomDialog.BaseBuilder(getContext())
                .setContentText(getString(R.string.dialog_noise_explain_content))
                .addButton(getString(R.string.accessory_update_state_success),
                    getResources().getColor(com.huawei.audiodevicekit.datarouter.adapter.R.color.audiodevicekit_accent),
                    (dialog, which) -> {
                    dialog.dismiss();
                    SpUtils.getInstance().putBoolean("is_show_anc_explain", false);
                })
                .create()
                .show();
        }
    }

    public DeviceCardView asUiImplement() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        return asUiImplement();
    }

    @Override
    public HomeView createPresenter() {
        return new TabDevicePresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter receives the activity, result code and data, but not the request code.
        super.onActivityResult(requestCode, resultCode, data);
        ((HomeView) getPresenter()).onActivityResult(getActivity(), resultCode, data);
    }

    @Override
    protected void initData() {
        // After the base setup, the presenter is asked to show its loading bar, then hide the
        // menu.
        super.initData();
        ((HomeView) getPresenter()).showLoadingBar();
        ((HomeView) getPresenter()).hideMenu();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDestroy() {
        ((HomeView) getPresenter()).refreshMenu();
        ((HomeView) getPresenter()).clearSelection();
        ((HomeView) getPresenter()).showNoDevice();
        // The presenter calls run before super.onDestroy, while the fragment is still set up.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // After the base resume, the presenter calls run in this fixed order. setAutoPlay(false)
        // here pairs with setAutoPlay(true) in onStop.
        super.onResume();
        ((HomeView) getPresenter()).setAutoPlay(false);
        ((HomeView) getPresenter()).dismissSheet();
        ((HomeView) getPresenter()).hideTitle();
        ((HomeView) getPresenter()).showBattery();
        ((HomeView) getPresenter()).showUpgrade();
        ((HomeView) getPresenter()).refreshCard();
        ((HomeView) getPresenter()).hideUpgrade();
    }

    /**
     * setNoiseCancel(false) and setCheckable(false) run before super.onPause.
     */
    @Override
    public void onPause() {
        ((HomeView) getPresenter()).setNoiseCancel(false);
        ((HomeView) getPresenter()).setCheckable(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((HomeView) getPresenter()).setAutoPlay(true);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so this is null when the fragment is detached. Dialog
        // builders in this class use this value.
        return this.getActivity();
    }

    /**
     * Delegates to Activity.runOnUiThread, which runs the task at once on the UI thread or posts
     * it otherwise. When detached or given null, the task is dropped with an error log.
     */
    public void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (activity == null) {
            LogUtils.e(TAG, "runOnUiThread activity is null");
            return;
        }
        if (runnable == null) {
            LogUtils.e(TAG, "runOnUiThread task is null");
            return;
        }
        activity.runOnUiThread(runnable);
    }
}
