/*
 * Hearing enhancement settings screen: a master switch, three environment toggles, a "my effect"
 * entry and a custom tuning entry, all for the device whose mac arrives in the launching intent.
 * initData builds a presenter over a HearingBaseSettingsModel and keeps the presenter's
 * environment state as the single record of the toggles; click handlers change that record and
 * then tell the presenter which item changed. The public update methods redraw the views from
 * presenter results, and a Bluetooth state listener closes the screen when the device disconnects.
 * onDestroy releases the presenter, removes the listener and files the leave report.
 */
package com.huawei.audiodevicekit.hearing.basesettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.BaseFeatureActivity;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.basesettings.model.HearingEnvironmentState;
import com.huawei.audiodevicekit.hearing.common.HearingApi;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomSettingsActivity;
import com.huawei.audiodevicekit.hearing.effectaudition.view.EffectAuditionActivity;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.CustomDialog;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.libresource.helper.FeatureConfigUtil;

/**
 * 听力增强开关、我的效果界面
 *
 */
@SuppressWarnings("PMD.TooManyMethods")
@Route(path = "/hearing/activity/HearingActivity")
public class HearingBaseSettingsActivity extends BaseFeatureActivity{

    private static final String TAG = HearingBaseSettingsActivity.class.getSimpleName();

    /**
     * 开关View
     */
    private MultiUsageTextView switchView;

    /**
     * 我的效果View
     */
    private MultiUsageTextView myEffectView;

    /**
     * 开关layout
     */
    private LinearLayout switchLayout;

    /**
     * 环境增强View
     */
    private MultiUsageTextView environmentView;

    /**
     * 来电增强View
     */
    private MultiUsageTextView callView;

    /**
     * 朗读增强View
     */
    private MultiUsageTextView readView;

    /**
     * 自定义调音View
     */
    private MultiUsageTextView customAppraiseView;

    private ImageView backIcon;

    private HearingBaseSettingsPresenter presenter;

    private String mac;
    private String modelId;
    private String hearingTestKey;

    private CustomDialog exitDialog;

    @Override
    protected int getResId() {
        return R.layout.hearing_basesettings_activity_hearing_base_settings;
    }

    @Override
    protected void initData() {
        LogUtils.d(TAG, "initData");

        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        // Per-device storage key: the mac encrypted with its simplified form, plus a fixed suffix;
        // hasTestHistory reads a boolean under it and startCustomSettings passes it on.
        hearingTestKey = CryptoUtils.encrypt(mac, ConvertUtils.getSimplifiedMac(mac)) + "hearing_has_test";
        modelId = intent.getStringExtra("modelId");

        // Must run before the presenter is built, so HearingManager already holds this model's
        // parameters.
        HearingManager.getInstance().initParam(this, modelId);

        presenter = new HearingBaseSettingsPresenter(this, new HearingBaseSettingsModel());

        // -1 means the extra is absent and the switch view is left as drawn; only 0 and 1 change
        // it, as in setHearingSwitchState.
        int hearingModel = intent.getIntExtra("HEARING_MODEL", -1);
        LogUtils.d(TAG, "hearingModel = " + hearingModel + ", modelId = " + modelId);
        if (hearingModel != -1) {
            setHearingSwitchState(hearingModel);
        }

        boolean isSupportEnvironment = FeatureConfigUtil.isPublicConfigSupported("hearingEnvironmentSupport",
            modelId);
        LogUtils.d(TAG, "isSupportEnvironment = " + isSupportEnvironment);
        // Relies on initView having already bound environmentView, which is hidden below for
        // models without environment support.
        presenter.getEnvironmentState().setChanged(isSupportEnvironment);
        if (!isSupportEnvironment) {
            // 隐藏环境增强
            environmentView.setVisibility(View.GONE);
            // 隐藏之后，关闭环境增强
            presenter.getEnvironmentState().setEnhanceOn(false);
        }

        presenter.registerListener();

        // Registered under TAG for this mac; unregisterConnectStateListener removes it with the
        // same two keys.
        registerConnectStateListener();
    }

    @Override
    protected void initView() {
        LogUtils.d(TAG, "initView");

        BaseTextView titleTv = findViewById(R.id.tv_back_title);
        titleTv.setText(R.string.hearing_experience_optimization);
        backIcon = findViewById(R.id.iv_back);
        backIcon.setContentDescription(getString(R.string.eq_back));

        switchView = findViewById(R.id.mlt_switch);
        environmentView = findViewById(R.id.mlt_environment_enhance);
        callView = findViewById(R.id.mlt_call_enhance);
        readView = findViewById(R.id.mlt_read_enhance);
        customAppraiseView = findViewById(R.id.mlt_custom_appraise);
        myEffectView = findViewById(R.id.mlt_my_effect);
        switchLayout = findViewById(R.id.ll_hearing_switch);

        DensityUtils.setPadLandscapeMargin(this, findViewById(R.id.hw_colum_ll));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used by startCustomSettings, so only that screen's result is
        // handled here.
        if (requestCode == 10001) {
            LogUtils.i(TAG, "onActivityResult resultCode= " + resultCode);
            if (resultCode == 1) {
                // HEARING_MODEL 0 or 1 updates both the presenter and the switch view; any other
                // value, including the -1 default, is ignored.
                int hearingModel = data.getIntExtra("HEARING_MODEL", -1);
                LogUtils.d("hearingModel = " + hearingModel);
                switch (hearingModel) {
                    case 0:
                        // switch off
                        presenter.setHearingSwitchOn(false);
                        setHearingSwitchState(hearingModel);
                        break;
                    case 1:
                        // switch on
                        presenter.setHearingSwitchOn(true);
                        setHearingSwitchState(hearingModel);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A shown exit dialog is redrawn after a configuration change such as rotation.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.refreshDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int hearingModel = intent.getIntExtra("HEARING_MODEL", -1);
        if (hearingModel != -1) {
            setHearingSwitchState(hearingModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen, including back from custom settings or effect audition, asks
        // the presenter to reload the device state.
        presenter.refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        unregisterConnectStateListener();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        // The leave report code is chosen from the switch state as it stands when the screen
        // closes.
        LogUtils.d(TAG, "onDestroy hearingSwitchState = " + presenter.isHearingSwitchOn());
        if(presenter.isHearingSwitchOn()){
            BiReportUtils.setLeaveDataMap("oper_key", "15202001");
        }else{
            BiReportUtils.setLeaveDataMap("oper_key", "15202002");
        }
        presenter.reportEnvironmentBi(presenter.getEnvironmentState(), 0);
        // After the report, the shared hearing state is refreshed and HearingLayer's cache
        // cleared, so the next screen reads fresh data.
        HearingApi.getInstance().refresh();
        HearingLayer.clearCache();
    }

    @Override
    protected void setOnclick() {

        backIcon.setOnClickListener(view -> finish());

        switchView.setOnCheckedClickListener(() -> {
            // Checked means the user is turning it off: the view is updated at once and the
            // presenter resets the switch on the device.
            if (switchView.getCheckedState()) {
                BiReportUtils.setClickDataMap("oper_key", "15301002");
                setHearingSwitchState(0);
                presenter.resetHearingSwitch();
            } else {
                boolean isShowDialogDirectly = hasTestHistory();
                LogUtils.d(TAG, "hasTestHistory = " + isShowDialogDirectly);
                // With no test history the switch does not turn on; custom settings opens instead,
                // and its result (request 10001) decides the switch later.
                if (!isShowDialogDirectly) {
                    startCustomSettings();
                } else {
                    BiReportUtils.setClickDataMap("oper_key", "15301001");
                    setHearingSwitchState(1);
                    presenter.setEnhanceEffect();
                }
            }
        });

        callView.setOnCheckedClickListener(() -> {
            // Each toggle stores the opposite of the state the view shows now, then names the
            // changed item to the presenter: 1 environment, 2 call, 3 read.
            presenter.getEnvironmentState().setSpeechOn(!callView.getCheckedState());
            presenter.setEnvironmentItem(2);
        });

        environmentView.setOnCheckedClickListener(() -> {
            presenter.getEnvironmentState().setEnhanceOn(!environmentView.getCheckedState());
            presenter.setEnvironmentItem(1);
        });

        readView.setOnCheckedClickListener(() -> {
            presenter.getEnvironmentState().setAmbientOn(!readView.getCheckedState());
            presenter.setEnvironmentItem(3);
        });

        myEffectView.setOnClickListener(v -> {
            // Taps do nothing until a test exists; the audition screen gets the mac and the
            // presenter's current gain array.
            if (hasTestHistory()) {
                int[] gains = presenter.getHearingGains();
                BiReportUtils.setClickDataMap("oper_key", "15302010");
                Intent intent = new Intent(HearingBaseSettingsActivity.this, EffectAuditionActivity.class);
                intent.putExtra("mac", mac);
                intent.putExtra("hearing_test_gains", gains);
                startActivity(intent);
            }
        });

        customAppraiseView.setOnClickListener(v -> startCustomSettings());

    }

    /**
     * start custom settings activity
     */
    private void startCustomSettings(){
        Intent intent = new Intent(HearingBaseSettingsActivity.this, HearingCustomSettingsActivity.class);
        if (mac != null) {
            intent.putExtra("mac", mac);
        }
        if(AudioPlayerManager.getInstance(this).isCalling()){
            ToastUtils.showShortToast(R.string.hearing_iscall_toast);
        }else{
            BiReportUtils.setClickDataMap("oper_key", "15301005");
            intent.putExtra("hearingEnvironment", (int) presenter.getEnvironmentState().toByte());
            intent.putExtra("hearingTestKey", hearingTestKey);
            startActivityForResult(intent, 10001);
        }
    }

    /**
     * With hearing support, history means a non-empty gain array from the presenter. Otherwise the
     * stored flag under hearingTestKey is enough. Example: gains null and flag true gives false
     * with support and true without.
     */
    public boolean hasTestHistory(){
        boolean areDbParamsEnabled = true;
        if (HearingApi.getInstance().isHearingSupported(getApplicationContext())) {
            if (presenter.getHearingGains() == null || presenter.getHearingGains().length == 0) {
                areDbParamsEnabled = false;
            }
        } else {
            if ((presenter.getHearingGains() == null || presenter.getHearingGains().length == 0)
                    && !SpUtils.getInstance().getBoolean(hearingTestKey, false)) {
                areDbParamsEnabled = false;
            }
        }
        return areDbParamsEnabled;
    }


    public void registerConnectStateListener() {
        AudioBluetoothApi.getInstance().registerStatesListener(mac, TAG, new BtConnectStateListener(mac));
    }

    public void unregisterConnectStateListener() {
        AudioBluetoothApi.getInstance().removeStatesListener(mac, TAG);
    }

    /**
     * Closes the screen on any disconnect from the watched mac; A2DP changes are ignored.
     */
    private class BtConnectStateListener extends ConnectStateListener{
        public BtConnectStateListener(String mac) {
            super(mac);
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            if (!isConnected) {
                LogUtils.i(TAG, "registerBTConnectStateLister activity finish");
                finish();
            }
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
        }
    }


    /**
     * 设置开关显示
     *
     * @param switchState 开关状态
     */
    public void setHearingSwitchState(final int switchState) {
        runOnUiThread(() -> {
            switch (switchState) {
                case 1:
                    switchView.setCheckedState(true);
                    switchLayout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    switchView.setCheckedState(false);
                    switchLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Runs on the UI thread. When the environment row is hidden, enhancement is forced off in both
     * the given state and the presenter's copy before the checks are drawn.
     */
    public void updateEnhanceStates(HearingEnvironmentState state) {
        runOnUiThread(() -> {
            if (environmentView.getVisibility() == View.GONE) {
                state.setEnhanceOn(false);
                presenter.getEnvironmentState().setEnhanceOn(false);
            }
            environmentView.setCheckedState(state.isEnhanceOn());
            callView.setCheckedState(state.isSpeechOn());
            readView.setCheckedState(state.isAmbientOn());
        });
    }

    /**
     * Touches views directly, so it must be called on the UI thread. The effect entry and the
     * three toggles are enabled only when hasTestHistory is true.
     */
    public void refreshMyEffectEnable() {
        boolean isEnable = hasTestHistory();

        LogUtils.d(TAG, "setMyEffectAble isEnable = " + isEnable);
        myEffectView.setViewEnable(isEnable);
        environmentView.setViewEnable(isEnable);
        callView.setViewEnable(isEnable);
        readView.setViewEnable(isEnable);
    }

    /**
     * The dialog is built once and reused; later calls only show it again if it is hidden.
     */
    public void showExitDialog() {

        if (exitDialog != null) {
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
            return;
        }

        final CustomDialog.Builder builder = new CustomDialog.Builder(HearingBaseSettingsActivity.this)
                .setStyle(CustomDialog.Style.NORMAL_WITHOUT_TITLE);

        builder.setTitle(getResources().getString(R.string.hearing_exit_msg));
        builder.setPositiveButton(getResources().getString(R.string.m1_fit_level_continue_btn),
                (final DialogInterface dialog, final int which) -> {
                    // Confirming turns everything off: views first, then the stored state, then
                    // the environment state is pushed to the device and the switch reset.
                    callView.setCheckedState(false);
                    environmentView.setCheckedState(false);
                    readView.setCheckedState(false);
                    switchView.setCheckedState(false);
                    switchLayout.setVisibility(View.GONE);
                    presenter.getEnvironmentState().setEnhanceOn(false);
                    presenter.getEnvironmentState().setSpeechOn(false);
                    presenter.getEnvironmentState().setAmbientOn(false);

                    presenter.pushEnvironmentState();
                    presenter.resetHearingSwitch();
                    // Only devices with hearing support also get the all-off environment byte sent
                    // to the audio manager.
                    if (HearingApi.getInstance().isHearingSupported(getApplicationContext())) {
                        presenter.setEnhanceEffectToAudioManager(presenter.getEnvironmentState().toByte(), false);
                    }

                    dialog.dismiss();
                });

        builder.setNegativeButton(getResources().getString(R.string.base_cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        exitDialog = builder.create();
        exitDialog.show();

    }
}
