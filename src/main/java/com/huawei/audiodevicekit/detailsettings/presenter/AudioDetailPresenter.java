/*
 * Presenter for the device detail settings page. It reads the device fields from the launching
 * Intent, flattens the configured card groups into one list and has the bound SettingsPresenter
 * model build actions for them, then relays view events to that model and model reports back to
 * the view. The model, created by getModel with this object as its SettingsView, reports through
 * the update methods, which post their work to the UI thread. Connection changes from a Bluetooth
 * state listener are debounced on a main-looper Handler before the page is refreshed and support
 * checks rerun. The connection flag and device name are held here and compared before each update
 * so that repeats are skipped.
 */
package com.huawei.audiodevicekit.detailsettings.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothDeviceHelper;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.detailsettings.bean.AudioSettingParam;
import com.huawei.audiodevicekit.detailsettings.bean.BaseCardBean;
import com.huawei.audiodevicekit.detailsettings.bean.CardGroupBean;
import com.huawei.audiodevicekit.detailsettings.constant.AudioSettingConstants;
import com.huawei.audiodevicekit.detailsettings.contract.DetailSettingsPresenter;
import com.huawei.audiodevicekit.detailsettings.contract.DetailSettingsView;
import com.huawei.audiodevicekit.detailsettings.utils.AamConfigHelper;
import com.huawei.audiodevicekit.detailsettings.model.SettingsPresenter;
import com.huawei.audiodevicekit.detailsettings.model.SettingsPresenterImpl;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioDetailPresenter extends ViewAwarePresenter<DetailSettingsView, SettingsPresenter>
        implements DetailSettingsPresenter, SettingsPresenter.SettingsView {
    private static final String TAG = "k";

    /**
     * Filled only by loadSupportCards, which appends the cards of every group to it.
     */
    private final List<BaseCardBean> cardList = new ArrayList<BaseCardBean>();

    private AudioSettingParam audioSettingParam;

    private String deviceName;

    private String productId;

    private String subscript;

    private String macAddress;

    private String modelId;

    private String subModelId;

    /**
     * The last connection state applied to the view. It starts false, so a first report of
     * disconnected changes nothing in handleConnectState.
     */
    private boolean isConnected = false;

    /**
     * Main-looper handler whose message 1 carries a boolean connection state; it handles no other
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handleConnectState(((boolean) msg.obj));
            }
        }
    };

    private class DeviceStateListener extends ConnectStateListener {

        public DeviceStateListener(String macAddress) {
            super(macAddress);
        }

        @Override
        public void onConnectStateChanged(boolean connected) {
            // 连接状态抖动时只处理最后一次变化
            handler.removeMessages(1);
            // Removing any pending message 1 and posting with a 1000 ms delay means, for example,
            // that a false followed by a true 300 ms later yields a single
            // handleConnectState(true).
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = connected;
            handler.sendMessageDelayed(message, 1000);
        }

        /**
         * A2DP changes are not acted on; only the connection state drives the page.
         */
        @Override
        public void onA2dpStateChanged(boolean connected) {
        }
    }

    private void handleConnectState(boolean connected) {
        // Like checkUiDestroy, this treats a true isViewAttached() as a reason to skip UI work.
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            // A repeated state is dropped, and support checks rerun only when the device becomes
            // connected.
            if (this.isConnected == connected) {
                return;
            }
            isConnected = connected;
            getView().refreshState(isConnected);
            if (isConnected) {
                checkActions();
            }
        });
    }

    private void checkActions() {
        getBoundModel().checkSupport();
    }

    private void refreshDeviceName() {
        // The alias from the Bluetooth API wins, and the value from AamConfigHelper is used only
        // when that alias is empty. An empty result, or a name equal to the current one, leaves
        // everything unchanged.
        String aliasName = AudioBluetoothApi.getInstance().getAliasName(macAddress);
        if (TextUtils.isEmpty(aliasName)) {
            aliasName = AamConfigHelper.getDeviceConfig(macAddress);
        }
        if (TextUtils.isEmpty(aliasName) || TextUtils.equals(aliasName, deviceName)) {
            return;
        }
        // A name whose UTF-8 length is over 48 is cut to its first 48 characters; for example, a
        // 60-character ASCII name keeps 48.
        if (ConvertUtils.getUtf8Length(aliasName) > 48) {
            deviceName = aliasName.substring(0, Math.min(48, aliasName.length()));
        } else {
            deviceName = aliasName;
        }
        // Clearing subscript makes getDisplayName return the bare name from then on.
        subscript = "";
        getView().setCardText(AudioSettingConstants.RESET_DEVICE_NAME, getDisplayName());
    }

    /**
     * Appends subscript to the name when it is non-empty; for example, deviceName Phone with
     * subscript (2) shows Phone(2).
     */
    private String getDisplayName() {
        String displayName = deviceName;
        if (!TextUtils.isEmpty(subscript)) {
            displayName = deviceName + subscript;
        }
        return displayName;
    }

    private void loadSupportCards() {
        // Without a setting param, or with no groups, nothing is loaded and the model gets no
        // cards. Null groups and groups without a card list are skipped.
        if (audioSettingParam == null) {
            LogUtils.w(TAG, "setting param null");
            return;
        }
        List<CardGroupBean> groupBeanList = audioSettingParam.getCardGroupBeans();
        if (groupBeanList == null || groupBeanList.size() == 0) {
            LogUtils.w(TAG, "groupBeanList null");
            return;
        }
        for (CardGroupBean cardGroupBean : groupBeanList) {
            if (cardGroupBean == null) {
                continue;
            }
            List<BaseCardBean> mSupportCardList = cardGroupBean.getCardList();
            if (mSupportCardList != null) {
                this.cardList.addAll(mSupportCardList);
            }
        }
        // The keys mirror the intent extras read in handleIntent, so those fields must be set
        // before this runs. A value is null when the intent lacked that extra.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("mac", macAddress);
        paramMap.put("productId", productId);
        paramMap.put("subscript", subscript);
        paramMap.put("modelId", modelId);
        paramMap.put("deviceName", deviceName);
        paramMap.put("subModelId", subModelId);
        // 初始化每个卡片下的功能项
        getBoundModel().loadCards(cardList, paramMap);
        LogUtils.i(TAG, "mSupportCardList:" + cardList.size());
    }

    @Override
    public void loadDeviceConfig(String action) {
        getBoundModel().clickLinkAction(action, productId);
    }

    @Override
    public void updateSetting(String action, String tag, boolean state) {
        getBoundModel().setSwitchState(action, tag, state);
    }

    @Override
    public void initData() {
        getBoundModel().onConfigChange();
    }

    @Override
    public void refreshPage() {
        AudioBluetoothApi.getInstance().removeStatesListener(macAddress, TAG);
    }

    @Override
    public void registerListeners() {
        // The listener is registered under TAG, and refreshPage removes it by the same address and
        // TAG pair.
        AudioBluetoothApi.getInstance().registerStatesListener(macAddress, TAG, new DeviceStateListener(macAddress));
    }

    @Override
    public void unregisterListeners() {
        // An SPP state of 3 counts as connected, and any other value as disconnected.
        int deviceSppState = AudioBluetoothApi.getInstance().getDeviceSppState(macAddress);
        boolean isSppConnected = deviceSppState == 3;
        LogUtils.i(TAG, "refreshData:" + isSppConnected);
        if (isConnected != isSppConnected) {
            isConnected = isSppConnected;
            // The view is updated here only when isViewAttached() is false, the same condition
            // under which the update methods go ahead.
            if (!isViewAttached()) {
                ThreadUtils.runOnUiThread(() -> getView().refreshState(isSppConnected));
            }
        }
        // When connected, this device becomes the current one before the support checks; the name
        // is refreshed either way.
        if (this.isConnected) {
            AudioBluetoothApi.getInstance().currentDeviceSwitchTo(macAddress);
            checkActions();
        }
        refreshDeviceName();
    }

    @Override
    public void updateSwitchState(String action, boolean state) {
        if (isViewAttached()) {
            return;
        }
        // Switch state is shown by enabling or disabling the card.
        ThreadUtils.runOnUiThread(() -> getView().setCardEnabled(action, state));
    }

    @Override
    public void updateSupportState(String action, boolean state) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().setCardVisible(action, state));
    }

    @Override
    public void updateDoubleLine(String action, String tip, String value) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.i(TAG, "onUpdateDoubleLine:" + action + " leftTip:" + tip + " rightTip:" + value);
        // A double-line update is shown as a dialog carrying both texts.
        ThreadUtils.runOnUiThread(() -> getView().showDialog(action, tip, value));
    }

    @Override
    public boolean checkUiDestroy() {
        return isViewAttached();
    }

    @Override
    public Context getUiContext() {
        return getView().getContext();
    }

    @Override
    public void updateRedMark(String action, boolean state) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().updateSwitch(action, state));
    }

    @Override
    public void isClickable(String action, boolean state) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().isClickable(action, state));
    }

    @Override
    public void updateSingleLine(String action, String tip, String value) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().setCardText(action, tip));
    }

    @Override
    public void setCardValue(String action, String actionType) {
        getBoundModel().onCardClick(action, actionType);
    }

    @Override
    public void onActiveVisible(String action, boolean isView) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onActiveVisible(action, isView));
    }

    @Override
    public void onPause() {
        getBoundModel().onPause();
    }

    @Override
    public void release() {
        getBoundModel().release(productId);
    }

    @Override
    public void queryStatus() {
        // Unlike refreshDeviceName, this takes the alias from BluetoothDeviceHelper, applies no
        // length limit and keeps subscript. An invalid MAC, an empty alias or an unchanged name
        // stops it early.
        if (!BluetoothUtils.checkMac(macAddress)) {
            return;
        }
        String alias = BluetoothDeviceHelper.getAlias(macAddress);
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (TextUtils.equals(alias, deviceName)) {
            return;
        }
        deviceName = alias;
        ThreadUtils.runOnUiThread(() -> getView().setCardText(AudioSettingConstants.RESET_DEVICE_NAME, getDisplayName()));
    }

    /**
     * Each call creates a new model with this object as its SettingsView.
     */
    @Override
    public SettingsPresenter getModel() {
        return new SettingsPresenterImpl(this);
    }

    @Override
    public void handleIntent(Intent intent, AudioSettingParam param) {
        // With a null intent the device fields keep their earlier values, but the param is still
        // stored and the cards are still loaded.
        if (intent != null) {
            deviceName = intent.getStringExtra("deviceName");
            macAddress = intent.getStringExtra("mac");
            productId = intent.getStringExtra("productId");
            subscript = intent.getStringExtra("subscript");
            modelId = intent.getStringExtra("modelId");
            subModelId = intent.getStringExtra("subModelId");
        }
        this.audioSettingParam = param;
        // Cards are loaded after the fields are set because loadSupportCards copies those fields
        // into the action parameters.
        loadSupportCards();
    }
}
