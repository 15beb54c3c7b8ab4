/*
 * Android screen that shows one headset's sound-quality settings as cards: HD call, HD record, EQ
 * mode, custom EQ, pick-up and smart HD. initData reads the device mac and product id from the
 * intent, points the shared device singletons at that device, then asks AudioSupportApi for the
 * product config. The config callback sets the support flags, and only after that builds or hides
 * each card. HD call and HD record go through the main presenter, and EQ mode through a separate
 * QualityModePresenter bound with a PresenterUiAdapter; results come back through the view
 * callbacks below. A connection watcher saves the EQ and closes the screen on disconnect, and
 * onDestroy removes the registered listeners.
 */
package com.huawei.audiodevicekit.qualitymode;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiocardpage.view.BaseFeatureCompatActivity;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.qualitymode.contract.EqModeView;
import com.huawei.audiodevicekit.qualitymode.contract.SoundQualityView;
import com.huawei.audiodevicekit.qualitymode.contract.HdCallView;
import com.huawei.audiodevicekit.qualitymode.presenter.HdRecordPresenter;
import com.huawei.audiodevicekit.qualitymode.presenter.QualityModePresenter;
import com.huawei.audiodevicekit.qualitymode.equalizer.EqualizerMode;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.bean.EqModeBean;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.ui.PresenterUiAdapter;
import com.huawei.mvp.ui.UiAdapter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

import java.util.ArrayList;
import java.util.Locale;

public class SoundQualityActivity extends BaseFeatureCompatActivity implements HdCallView, EqModeView {

    private final static String TAG = "SoundQualityActivity";
    /**
     * The support flags stay false until the config callback in checkFunctionAbility fills them,
     * so card code that runs earlier sees every feature as unsupported.
     */
    private boolean supportHdCall;
    private boolean supportHdRecord;
    private boolean supportEqMode;
    private boolean supportEqCustom;
    /**
     * Set only by onHdRecordCapResult; onResume re-reads the HD record state only once the device
     * has reported the capability.
     */
    private boolean hdRecordCapable;
    private String mac;
    private HmTitleBar titleBar;
    private MultiUsageTextView hdCallView;
    private MultiUsageTextView eqFunctionView;
    /**
     * Created only when EQ mode is supported, so it and uiAdapter stay null otherwise; onDestroy
     * checks both for null.
     */
    private QualityModePresenter qualityModePresenter;
    private UiAdapter<EqModeView> uiAdapter;
    // Entry report sent once: index 0 for HD call, index 1 for HD record
    private final boolean[] reportedFlags = {false, false};
    private MultiUsageTextView hdRecordView;
    private EqCustomModeView eqCustomModeView;
    private boolean showTitle;
    private HeadsetPickUpView pickUpView;
    private boolean supportPickup;
    private boolean needAppSetHighQuality;
    private String productId;
    private SmartHdView smartHdView;
    private boolean isSmartHdInQuality;
    private HwColumnLinearLayout columnLayout;
    private BaseTextView qualityTitle;
    /**
     * Starts true but is overwritten by the product config once it loads.
     */
    private boolean supportAddEq = true;
    private boolean jumpPage;
    private boolean fromAudioGenesis;

    /**
     * createPresenter
     */
    @Override
    public SoundQualityView createPresenter() {
        // Every getPresenter() call in this class is cast to SoundQualityView, which relies on
        // this presenter type.
        return new HdRecordPresenter();
    }

    /**
     * getUiImplement
     */
    @Override
    public UiView getUiImplement() {
        return this.asHdCallView();
    }

    /**
     * getResId
     */
    @Override
    protected int getResId() {
        return R.layout.activity_sound_quality;
    }

    /**
     * initView
     */
    @Override
    protected void initView() {
        titleBar = findViewById(R.id.mand_bar_detail);
        pickUpView = findViewById(R.id.headset_pickup);
        smartHdView = findViewById(R.id.smart_hd);
        hdCallView = findViewById(R.id.hd_Call);
        eqFunctionView = findViewById(R.id.eq_function);
        hdRecordView = findViewById(R.id.hd_record);
        eqCustomModeView = findViewById(R.id.eq_custom_mode);
        columnLayout = findViewById(R.id.hw_column_layout);
        qualityTitle = findViewById(R.id.quality_title);
    }

    /**
     * initData
     */
    @Override
    protected void initData() {
        // Missing extras give a null mac or product id; a null or empty product id makes
        // checkFunctionAbility stop before any card is set up.
        mac = getIntent().getStringExtra("mac");
        productId = getIntent().getStringExtra("productId");
        fromAudioGenesis = getIntent().getBooleanExtra("isFromAudioGenesis", false);
        // The device singletons are pointed at this mac and product before the presenters and
        // config lookups below run.
        DeviceManager.getInstance().setDeviceMac(mac);
        DeviceManager.getInstance().setDeviceProductId(productId);
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(mac);
        titleBar.setMenuIconVisibility(false);
        String titleRes = getIntent().getStringExtra("titleRes");
        try {
            // The title string is looked up by its resource name from the intent; if no such
            // resource exists, the exception is logged and the default title stays.
            titleBar.setTitleText(getString(ResourceUtils2.getStringId(titleRes)));
        } catch (Resources.NotFoundException e) {
            LogUtils.d(TAG, "titleRes NotFoundException");
        }
        checkFunctionAbility();
        ((SoundQualityView) getPresenter()).registerNotifyListener(mac);
        // Registered under the key TAG for this mac; onDestroy removes it with the same mac and
        // key.
        AudioBluetoothApi.getInstance().registerStatesListener(mac, TAG, new ConnectStateWatcher(mac));
    }

    private void addHeadsetPickUpView() {
        LogUtils.d(TAG, "addHdRecordView isSupportHdRecord:" + supportPickup);
        if (!supportPickup) {
            return;
        }
        // The pick-up card gets only the mac in its bundle.
        if (null != pickUpView) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            addFeatureCard("hd_record_view", pickUpView, bundle);
        }
    }

    /**
     * The custom EQ card receives the config flags for adding EQs and for page jumping, plus
     * whether the screen was opened from the audio genesis entry.
     */
    private void addEqCustomModeView() {
        if (!supportEqCustom) {
            eqCustomModeView.setVisibility(View.GONE);
            return;
        }
        if (null != eqCustomModeView) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putBoolean("isSupportAdd", supportAddEq);
            bundle.putBoolean("is_jump_eq_sound", jumpPage);
            bundle.putBoolean("isFromAudioGenesis", fromAudioGenesis);
            addFeatureCard("eq_custom_mode", eqCustomModeView, bundle);
        }
    }


    /**
     * The smart HD card is added only when the config places it on this screen, and it gets the
     * product id and the high-quality setting flag.
     */
    private void addSmartHdView() {
        LogUtils.d(TAG, "addSmartHdView isSmartHdInQuality:" + isSmartHdInQuality);
        if (!isSmartHdInQuality) {
            return;
        }
        if (null != smartHdView) {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putString("product_id", productId);
            bundle.putBoolean("is_need_set_app", needAppSetHighQuality);
            addFeatureCard("smart_hd_view", smartHdView, bundle);
        }
    }

    private void checkFunctionAbility() {
        // With no product id, no config is requested, so no card is added, shown or hidden by
        // code.
        if (TextUtils.isEmpty(productId)) {
            LogUtils.e(TAG, "checkFunctionAbility productId is null:");
            return;
        }
        AudioSupportApi.getInstance().getAudioConfig(productId, audioConfigBean -> {
            // A null config or a null soundQuality section leaves every flag and card untouched.
            if (audioConfigBean != null && audioConfigBean.soundQuality != null) {
                if (!audioConfigBean.soundQuality.isColumnLayout) {
                    columnLayout.setColumnType(3);
                }
                // All flags are assigned before the card methods run, because each of those
                // methods reads these fields.
                isSmartHdInQuality = audioConfigBean.soundQuality.isSmartHdInQualityActivity;
                needAppSetHighQuality = audioConfigBean.soundQuality.isNeedAppSetHighQuality;
                supportHdRecord = audioConfigBean.soundQuality.isSupportHdRecord;
                supportPickup = audioConfigBean.soundQuality.isSupportPickup;
                supportHdCall = audioConfigBean.soundQuality.isSupportHdCall;
                supportEqMode = audioConfigBean.soundQuality.isSupportEqMode;
                supportEqCustom = audioConfigBean.soundQuality.isSupportEqCustom;
                supportAddEq = audioConfigBean.isSupportAddEq;
                jumpPage = audioConfigBean.soundQuality.isJumpPage;
                showTitle = audioConfigBean.soundQuality.isShowTitle();
                // The title is hidden when opened from audio genesis or when the config turns it
                // off; for example fromAudioGenesis true with showTitle true still gives GONE.
                qualityTitle.setVisibility(fromAudioGenesis || !showTitle ? View.GONE : View.VISIBLE);
                addHeadsetPickUpView();
                addSmartHdView();
                showHdCallView();
                showEqModeView();
                showHdRecordView();
                addEqCustomModeView();
            }
        });
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a visible custom EQ card is told about the new configuration.
        if (eqCustomModeView.getVisibility() == View.VISIBLE) {
            eqCustomModeView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        ((SoundQualityView) getPresenter()).unregisterNotifyListener(mac);
        if (qualityModePresenter != null) {
            qualityModePresenter.unregisterNotifyListener(mac);
        }
        if (uiAdapter != null) {
            uiAdapter.destroy();
        }
        // Guarded by the same flag as the registration in showHdRecordView, so the callback is
        // only unregistered when it was registered.
        if (supportHdRecord) {
            ((SoundQualityView) getPresenter()).unregisterHdRecordCallback();
        }
        AudioBluetoothApi.getInstance().removeStatesListener(mac, TAG);
        super.onDestroy();
    }

    /**
     * setOnclick
     */
    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());

        hdCallView.setOnCheckedClickListener(() -> {
            // The click sends 0 when the switch reads checked and 1 otherwise, the reverse of
            // onHdCallStateChanged, where 1 means on; for example a checked switch sends 0.
            int profileCall = hdCallView.getCheckedState() ? 0 : 1;
            if (hdCallView.getCheckedState()) {
                // The click report key is chosen from the switch state read at click time.
                BiReportUtils.setClickDataMap("oper_key", "07301002");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "07301001");
            }
            ((SoundQualityView) getPresenter()).setHdCallState(mac, profileCall);
        });
        ViewClickUtils.setOnClickListener(eqFunctionView, () -> {
            BiReportUtils.setClickDataMap("oper_key", "07301009");
            // Opens the EQ adjust dialog through the router and passes this screen's TAG as the
            // page name.
            ARouter.getInstance().build("/eqadjust/activity/EqAdjustDialogActivity")
                    .withString("page_name", TAG).navigation();
        });
        hdRecordView.setOnCheckedClickListener(() -> {
            // Unlike HD call, the checked state is passed to the presenter as is.
            boolean isCheck = hdRecordView.getCheckedState();
            if (isCheck) {
                BiReportUtils.setClickDataMap("oper_key", "24301002");
            } else {
                BiReportUtils.setClickDataMap("oper_key", "24301001");
            }
            ((SoundQualityView) getPresenter()).setHdRecordState(isCheck);
        });
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the HD record state on every return to the screen, but only after the
        // capability has been confirmed.
        if (hdRecordCapable) {
            ((SoundQualityView) getPresenter()).getHdRecordState(mac);
        }
    }

    private void showHdCallView() {
        hdCallView.setVisibility(supportHdCall ? View.VISIBLE : View.GONE);
        if (supportHdCall) {
            ((SoundQualityView) getPresenter()).getHdCallState(mac);
        }
    }

    private void showEqModeView() {
        eqFunctionView.setVisibility(supportEqMode ? View.VISIBLE : View.GONE);
        if (supportEqMode) {
            // The cached mode (default 0) is shown at once; onEqModesLoaded later replaces it with
            // the device's mode and writes that mode back to the cache.
            int mode = SpUtils.getInstance().getInt("currentMode", 0);
            LogUtils.d(TAG, "addEqBaseMode mode:" + mode);
            eqFunctionView.setInfo(getString(EqualizerMode.getNameResByValue(mode)));
            qualityModePresenter = new QualityModePresenter();
            // The adapter binds the EQ presenter to this activity and is created before the first
            // request, so the results can reach onEqModesLoaded.
            uiAdapter = new PresenterUiAdapter<>(qualityModePresenter, this);
            uiAdapter.create();
            qualityModePresenter.getEqCapAndState(mac);
            qualityModePresenter.registerNotifyListener(mac);
        }
    }

    private void showHdRecordView() {
        hdRecordView.setVisibility(supportHdRecord ? View.VISIBLE : View.GONE);
        if (supportHdRecord) {
            // Locale.ROOT keeps the inserted number formatted the same way whatever the user's
            // locale is.
            String display = String.format(Locale.ROOT, getResources().getString(
                    R.string.m1_voice_record_detail), Integer.valueOf(20));
            hdRecordView.setCheckSubName(display, true);
            ((SoundQualityView) getPresenter()).registerHdRecordCallback();
            ((SoundQualityView) getPresenter()).getHdRecordCap(mac);
        }
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        // Leave reports: HD call is guarded by its support flag, and HD record by its current
        // visibility, which onHdRecordCapResult can change.
        if (supportHdCall) {
            BiReportUtils.setLeaveDataMap("oper_key",
                    hdCallView.getCheckedState() ? "07201001" : "07201002");
        }
        if (hdRecordView.getVisibility() == View.VISIBLE) {
            BiReportUtils.setLeaveDataMap("oper_key",
                    hdRecordView.getCheckedState() ? "24201001" : "24201002");
        }
        super.onPause();
    }

    public HdCallView asHdCallView() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * onHdCallStateChanged
     *
     * @param profile profile
     */
    @Override
    public void onHdCallStateChanged(int profile) {
        // Only profile 1 counts as on. The XOR updates the switch only on a mismatch; for example
        // profile 1 with an unchecked switch gives true ^ false, so the switch becomes checked.
        boolean isOn = (profile == 1);
        if (isOn ^ hdCallView.getCheckedState()) {
            hdCallView.setCheckedState(isOn);
        }
        // Only the first state received after the screen opens sends an entry report; later
        // changes update the switch without reporting.
        if (!reportedFlags[0]) {
            reportedFlags[0] = true;
            if (isOn) {
                BiReportUtils.setEntryDataMap("oper_key", "07101001");
            } else {
                BiReportUtils.setEntryDataMap("oper_key", "07101002");
            }
        }
    }

    /**
     * onHdRecordStateChanged
     *
     * @param isOn isOn
     */
    @Override
    public void onHdRecordStateChanged(boolean isOn) {
        LogUtils.d(TAG, "onHdRecordState :" + isOn);
        // Unlike HD call, the switch is set on every callback, even when it already matches.
        hdRecordView.setCheckedState(isOn);
        if (!reportedFlags[1]) {
            reportedFlags[1] = true;
            BiReportUtils.setEntryDataMap("oper_key", isOn
                    ? "24101001" : "24101002");
        }
    }

    /**
     * onHdRecordCapResult
     *
     * @param isOn isOn
     */
    @Override
    public void onHdRecordCapResult(boolean isOn) {
        LogUtils.d(TAG, "onHdRecordCap :" + isOn);
        // The device's capability answer overrides the config-based visibility set in
        // showHdRecordView, and a positive answer triggers a state read.
        hdRecordView.setVisibility(isOn ? View.VISIBLE : View.GONE);
        hdRecordCapable = isOn;
        if (isOn) {
            ((SoundQualityView) getPresenter()).getHdRecordState(mac);
        }
    }

    /**
     * onEqModesLoaded
     *
     * @param isSupport isSupport
     * @param curMode   curMode
     * @param modes     modes
     */
    @Override
    public void onEqModesLoaded(boolean isSupport, int curMode, ArrayList<SelectListItem<EqModeBean>> modes) {
        LogUtils.d(TAG, "onEqCurrentState isSupport:" + isSupport + ",mode:" + curMode);
        // When the device reports no EQ support, the row is hidden even if the config enabled it;
        // otherwise the device's current mode is shown and cached.
        if (!isSupport) {
            eqFunctionView.setVisibility(View.GONE);
        } else {
            eqFunctionView.setVisibility(View.VISIBLE);
            eqFunctionView.setInfo(getString(EqualizerMode.getNameResByValue(curMode)));
            SpUtils.getInstance().putInt("currentMode", curMode);
        }
    }

    /**
     * Watches this device's connection so the screen does not outlive the connection.
     */
    private class ConnectStateWatcher extends ConnectStateListener {
        public ConnectStateWatcher(String mac) {
            super(mac);
        }

        /**
         * A2DP changes leave the screen as it is.
         */
        @Override
        public void onA2dpStateChanged(boolean isConnected) {

        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            if (!isConnected) {
                // The EQ service is resolved through the router; if it cannot be resolved, the EQ
                // is not saved, but the screen still closes.
                EqAdjustService eqAdjustService = (EqAdjustService) ARouter.getInstance().build(
                        "/eqadjust/service/EqAdjustApi").navigation();
                if (eqAdjustService != null) {
                    eqAdjustService.saveEq();
                }
                finish();
            }
        }
    }
}
