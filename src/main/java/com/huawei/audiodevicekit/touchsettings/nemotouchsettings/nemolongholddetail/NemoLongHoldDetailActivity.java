/*
 * Lets the user pick the long-press function of one earbud and, when noise control is picked,
 * which noise-control options apply to it. Clicks go to NemoLongHoldPresenter, which writes to the
 * device and then re-queries; the results return through updateHoldFuncView and
 * updateNoiseControlView, which redraw the checked items from scratch. The functions of both ears
 * are cached in fields so a click can ask before moving short audio off its only ear. onResume
 * refreshes both values each time, and a connection listener closes the page about a second after
 * the device disconnects.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiodevicekit.bigdata.operations.LongHoldOperation;
import com.huawei.audiodevicekit.bigdata.operations.NoiseControlOperation;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.dorymarlin.DoryMarlinService;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.api.MusicApiHelper;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SystemPropertiesUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.base.activity.MyBaseAppCompatActivity;
import com.huawei.mvp.ui.UiView;
import router.core.service.api.ServiceLocator;

import java.util.Locale;

/**
 * 长按指定功能选择Activity
 *
 */
public class NemoLongHoldDetailActivity extends MyBaseAppCompatActivity implements NemoLongHoldView {
    /**
     * Also serves as the key under which the connection listener is registered in initData and
     * removed in onDestroy, so both calls must use the same value.
     */
    private static final String TAG = NemoLongHoldDetailActivity.class.getSimpleName();

    /**
     * 1 is the left ear and 2 the right, going by the strings chosen for each; it stays 1 when the
     * intent has no side extra, and any other value makes onHoldItemClicked only log.
     */
    private int side = 1;

    private String productId;

    private HmTitleBar titleBar;

    private MultiUsageTextView noiseControlView;

    private MultiUsageTextView wakeUpVoiceView;

    private MultiUsageTextView shortAudioView;

    private MultiUsageTextView heartTempView;

    private MultiUsageTextView listenerMusicView;

    private MultiUsageTextView longClickNoneView;

    private LinearLayout noiseControlLayout;

    /**
     * Function code of this page's ear as last reported by the device; onPause reports it on
     * leaving.
     */
    private int holdFunction;

    /**
     * Both ears' codes are kept so onHoldItemClicked can tell whether short audio, code 15, is set
     * on just one ear.
     */
    private int leftHoldFunction;

    private int rightHoldFunction;

    private String deviceMac;

    /**
     * Last noise-control mode from the device, read again in onPause for the leave report.
     */
    private int noiseControlMode = 0;

    private MultiUsageTextView ancCloseView;

    private MultiUsageTextView ancNoiseControlView;

    private MultiUsageTextView ancPassthroughView;

    /**
     * Held as one instance so removeCallbacks can cancel a finish posted earlier; a fresh lambda
     * would not match.
     */
    private final Runnable finishRunnable = this::finish;
    /**
     * Bound to the main looper, so the delayed finish runs on the UI thread whatever thread
     * reports the disconnect.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 启动Activity
     *
     * @param context 上下文
     * @param side 左右耳Side
     * @param productId 产品ID
     * @param action Action
     */
    public static void start(Context context, int side, String productId, int action) {
        Intent intent = new Intent(context, NemoLongHoldDetailActivity.class);
        intent.putExtra("side", side);
        intent.putExtra("productId", productId);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras and MAC are read before super.onCreate so side, productId and deviceMac
        // already hold their values if the base class runs initView and initData during its setup.
        Intent intent = getIntent();
        if (intent != null) {
            side = intent.getIntExtra("side", 1);
            productId = intent.getStringExtra("productId");
        }
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
    }

    @Override
    protected void initData() {
        AudioBluetoothApi.getInstance().registerStatesListener(deviceMac, TAG, new ConnectStateHandler(deviceMac));
    }

    @Override
    protected void onPause() {
        // The false argument marks a leave record, against true for the entry record in
        // updateNoiseControlView, and side == 1 picks the left-ear variant of the type.
        String type =
            BiReportUtils.getTouchSettingTypeFromArray(NoiseControlOperation.values(), noiseControlMode,
                side == 1, false);
        // The mode is recorded only while noise control is the selected long-press function.
        if (noiseControlView.getCheckedState()) {
            BiReportUtils.setLeaveDataMap("oper_key", type);
            LogUtils.i(TAG, "bigData leave = " + type);
        }
        // The hold function is reported on every pause, paired with the once-only entry report in
        // updateHoldFuncView.
        reportLeave(holdFunction);
        super.onPause();
    }

    @Override
    public void updateConfig(ConfigBean config) {
        // The config comes from an asynchronous lookup and may be null; the heart-temp item then
        // keeps its layout visibility.
        if (config == null) {
            return;
        }
        // The heart-temp item is only touched for the right ear, when the config supports the
        // heart-rate gesture and the locale is not overseas; in every other case its visibility is
        // left as the layout set it.
        if (config.isSupportHeartRateGesture() && !LocaleUtils.checkOverseas(this) && side == 2) {
            // Within that case it is hidden only when all three system checks hold, and shown
            // otherwise.
            if (SystemUtils.isHuaweiDevice() && SystemPropertiesUtils.isHarmonyOs() && !SystemPropertiesUtils.isHarmonyOsBrand()) {
                heartTempView.setVisibility(View.GONE);
            } else {
                heartTempView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // Both queries run on every resume, so values changed while another screen was in front
        // are redrawn when the user returns.
        super.onResume();
        ((NemoLongHoldPresenter) getPresenter()).queryHoldFunction();
        ((NemoLongHoldPresenter) getPresenter()).queryNoiseControl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NemoLongHoldPresenter presenter = (NemoLongHoldPresenter) getPresenter();
        // Selects listen-to-music, code 14, after the privacy agreement unless it is already the
        // checked function, which avoids a needless write.
        NemoLongHoldPresenterImpl.PermissionCallback callback =
            () -> setHoldFunctionIfUnchecked(listenerMusicView, (byte) 14);
        // The presenter calls the callback only for a successful result of request 1 that carries
        // none of the known refusal codes.
        presenter.handlePermissionResult(callback, getContext(), requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        ((NemoLongHoldPresenter) getPresenter()).loadAudioConfig(productId);
        listenerMusicView = findViewById(R.id.nemo_listener_music);
        // If the music-recognition function is banned the item is hidden and no support query is
        // sent; otherwise showListenerMusic sets its visibility from the query result.
        if (!AudioBanApi.getInstance().isBanFuncion("music_reconize")) {
            ((NemoLongHoldPresenter) getPresenter()).queryListenerMusic();
        } else {
            listenerMusicView.setVisibility(View.GONE);
            LogUtils.d(TAG, "listener music is ban !!!");
        }
        titleBar = findViewById(R.id.title_bar);
        titleBar.setMenuIconVisibility(false);

        // isLeftEar decides between left- and right-ear titles; the noise subtitle below uses the
        // same choice.
        titleBar.setTitleText(getString((((NemoLongHoldPresenter) getPresenter()).isLeftEar()
            ? R.string.m1_touch_settings_pressed_left_subtitle_new
            : R.string.m1_touch_settings_pressed_right_subtitle_new)));
        TextView noiseControlSubTitle = findViewById(R.id.noise_control_sub_title);
        noiseControlSubTitle
                .setText(getString(((NemoLongHoldPresenter) getPresenter()).isLeftEar()
                        ? R.string.hold_left_ear_noise_control_sub_title
                        : R.string.hold_right_ear_noise_control_sub_title));
        noiseControlView = findViewById(R.id.nemo_noise_control);
        wakeUpVoiceView = findViewById(R.id.nemo_wake_up_voice);
        heartTempView = findViewById(R.id.nemo_heart_temp);
        shortAudioView = findViewById(R.id.nemo_short_audio);
        noiseControlLayout = findViewById(R.id.ll_noise_control);
        longClickNoneView = findViewById(R.id.nemo_long_click_none);

        ancNoiseControlView = findViewById(R.id.nemo_anc_noise_control);
        ancCloseView = findViewById(R.id.nemo_anc_close);
        ancPassthroughView = findViewById(R.id.nemo_anc_passthrough);

        String supportString = getString(R.string.hero_listener_music_desc, "EMUI 11.0");
        listenerMusicView.setCheckSubName(supportString, true);
        supportString = getString(R.string.short_audio_support);
        heartTempView.setCheckSubName(supportString, true);
    }

    @Override
    protected void setOnclick() {
        titleBar.setOnIvAppBarNavigateClickListener(v -> onBackPressed());

        // Option indexes 0, 1 and 2 stand for the noise-control, close and passthrough items; the
        // presenter maps each to a device value.
        ViewClickUtils.setOnClickListener(ancNoiseControlView,
                () -> ((NemoLongHoldPresenter) getPresenter()).onNoiseControlClicked(0, ancNoiseControlView));

        ViewClickUtils.setOnClickListener(ancCloseView,
                () -> ((NemoLongHoldPresenter) getPresenter()).onNoiseControlClicked(1, ancCloseView));

        ViewClickUtils.setOnClickListener(ancPassthroughView,
                () -> ((NemoLongHoldPresenter) getPresenter()).onNoiseControlClicked(2, ancPassthroughView));

        // Each hold item passes its function code; onHoldItemClicked ignores a click on the item
        // that is already checked.
        ViewClickUtils.setOnClickListener(noiseControlView, () -> onHoldItemClicked(noiseControlView, 10));

        ViewClickUtils.setOnClickListener(wakeUpVoiceView,
                () -> onHoldItemClicked(wakeUpVoiceView, 0));

        ViewClickUtils.setOnClickListener(heartTempView, () -> {
            DoryMarlinService mDoryMarlinService =
                    (DoryMarlinService) ServiceLocator.getService("/dorymarlin/service/DoryMarlinServiceApi");
            // The service path runs only when the service exists and ProductInfo reports smart
            // life; otherwise heart-temp, code 17, is chosen directly like any other item.
            if (mDoryMarlinService != null && ProductInfo.getInstance().isSmartLife()) {
                // If already enabled, the service performs its action and code 17 is selected
                // through its callback.
                if (mDoryMarlinService.isEnabled()) {
                    mDoryMarlinService.performAction(this, deviceMac, true,
                        () -> onHoldItemClicked(heartTempView, 17));
                } else {
                    // If not, the privacy statement comes first; DoryMarlinPrivacyCallback then
                    // runs the same action through runHeartTempMeasure once the user agrees.
                    mDoryMarlinService.showPrivacyStatement(this, new DoryMarlinPrivacyCallback(this, mDoryMarlinService));
                }
            } else {
                onHoldItemClicked(heartTempView, 17);
            }
        });

        ViewClickUtils.setOnClickListener(listenerMusicView, () -> {
            // With the music product the click only opens the privacy dialog and selects nothing;
            // other products select code 14 straight away.
            if (ProductInfo.getInstance().isHuaweiMusic()) {
                showPrivacyDialog();
            } else {
                onHoldItemClicked(listenerMusicView, 14);
            }
        });

        // -1 cast to a byte has the bits of 255, the code updateHoldFuncView checks for no
        // function.
        ViewClickUtils.setOnClickListener(longClickNoneView, () -> onHoldItemClicked(longClickNoneView, -1));

    }

    @Override
    public NemoLongHoldPresenter createPresenter() {
        return new NemoLongHoldPresenterImpl();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getSide() {
        return side;
    }

    @Override
    protected int getResId() {
        return R.layout.nemo_long_hold_detail_activity;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void updateHoldFuncView(int function, int left, int right) {
        // Every item is unchecked and the short-audio item and noise panel hidden first, so at
        // most the reported function ends up checked; an unknown code leaves all unchecked.
        resetCheckedStates();
        this.holdFunction = function;
        this.leftHoldFunction = left;
        this.rightHoldFunction = right;
        // Example: a page given function 10 checks the noise item and opens the noise panel, while
        // given 15 it shows the otherwise hidden short-audio item.
        switch (function) {
            case 10:
                LogUtils.i(TAG, "FUNC_NOISE_CONTROL");
                MultiUsageTextView v = noiseControlView;
                v.setCheckedState(true);
                noiseControlLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                LogUtils.i(TAG, "VOICE_ASSISTANT");
                MultiUsageTextView wakeup = wakeUpVoiceView;
                wakeup.setCheckedState(true);
                break;
            case 14:
                LogUtils.i(TAG, "MUSIC_READ");
                MultiUsageTextView musicRead = listenerMusicView;
                musicRead.setCheckedState(true);
                break;
            case 15:
                LogUtils.i(TAG, "SHORT_AUDIO");
                shortAudioView.setVisibility(View.VISIBLE);
                MultiUsageTextView shortAudio = shortAudioView;
                shortAudio.setCheckedState(true);
                if (LocaleUtils.isOverseasWithContext()) {
                    String subString = getString(R.string.short_audio_oversea_support);
                    shortAudioView.setCheckSubName(subString, true);
                }
                // Checked after the overseas case, so when both hold this text replaces the
                // overseas one; 2.0 fills the format placeholder of the support string.
                if (!MetaDataUtils.isCustomEventSupported(this)) {
                    String supportString = String.format(Locale.getDefault(),
                                              getResources().getString(R.string.short_audio_support),
                                              2.0);
                    shortAudioView.setCheckSubName(supportString, true);
                }
                break;
            case 17:
                LogUtils.i(TAG, "HEART_TEMP");
                MultiUsageTextView heartTemp = heartTempView;
                heartTemp.setCheckedState(true);
                break;
            case 255:
                LogUtils.i(TAG, "FUNC_NO_FUNCTION");
                MultiUsageTextView longClickNone = longClickNoneView;
                longClickNone.setCheckedState(true);
                break;
            default:
                LogUtils.d(TAG, "updateHoldFuncView:" + function);
                break;
        }
        // Entry is reported once, for the first function the device reports, then the flag is
        // cleared.
        if (isFirstEnterForBigData) {
            reportEntry(function);
            isFirstEnterForBigData = false;
        }
    }

    @Override
    public void showListenerMusic(boolean isSupport) {
        LogUtils.d(TAG, "updateListenerMusic:" + isSupport);
        listenerMusicView.setVisibility(isSupport ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateNoiseControlView(int value) {
        // Grays from the previous mode are lifted first, since the cases below only gray items and
        // never un-gray them.
        enableNoiseControlViews();
        noiseControlMode = value;
        // Modes 0 and 2 uncheck or check all three options; modes 1, 3 and 4 gray out two options
        // and leave one clickable, passthrough, close and noise control respectively.
        switch (value) {
            case 0:
                LogUtils.i(TAG, "NOISE_CONTROL_MODE_0");
                ancNoiseControlView.setCheckedState(false);
                ancPassthroughView.setCheckedState(false);
                ancCloseView.setCheckedState(false);
                break;
            case 1:
                LogUtils.i(TAG, "NOISE_CONTROL_MODE_1");
                ancNoiseControlView.setGrayAndUnClickable(true);
                ancCloseView.setGrayAndUnClickable(true);
                ancPassthroughView.setCheckedState(false);
                break;
            case 2:
                LogUtils.i(TAG, "NOISE_CONTROL_MODE_2");
                ancNoiseControlView.setCheckedState(true);
                ancCloseView.setCheckedState(true);
                ancPassthroughView.setCheckedState(true);
                break;
            case 3:
                LogUtils.i(TAG, "NOISE_CONTROL_MODE_3");
                ancNoiseControlView.setGrayAndUnClickable(true);
                ancCloseView.setCheckedState(false);
                ancPassthroughView.setGrayAndUnClickable(true);
                break;
            case 4:
                LogUtils.i(TAG, "NOISE_CONTROL_MODE_4");
                ancNoiseControlView.setCheckedState(false);
                ancCloseView.setGrayAndUnClickable(true);
                ancPassthroughView.setGrayAndUnClickable(true);
                break;
            default:
                LogUtils.i(TAG, "updateNoiseControlView:" + value);
                break;
        }

        // The noise mode is reported on entry once, and only when noise control is the selected
        // hold function at that moment.
        if (isFirstNoiseEnterForBigData && noiseControlView.getCheckedState()) {
            String type =
                BiReportUtils.getTouchSettingTypeFromArray(NoiseControlOperation.values(), value,
                    side == 1, true);
            LogUtils.i(TAG, "bigData enter = " + type);
            BiReportUtils.setEntryDataMap("oper_key", type);
            isFirstNoiseEnterForBigData = false;
        }
    }

    @Override
    public boolean isNoiseControlUnchecked() {
        // Used by the presenter to decide what a noise-option click sends; both read the checked
        // states last drawn by updateNoiseControlView.
        return !ancNoiseControlView.getCheckedState() && !ancCloseView.getCheckedState()
               && !ancPassthroughView.getCheckedState();
    }

    @Override
    public boolean isNoiseControlAllChecked() {
        return ancNoiseControlView.getCheckedState() && ancCloseView.getCheckedState()
               && ancPassthroughView.getCheckedState();
    }

    public NemoLongHoldView getView() {
        return this;
    }

    @Override
    public UiView getUiImplement() {
        getView();
        return this;
    }

    private void onHoldItemClicked(MultiUsageTextView view, int value) {
        // Selecting the current function again sends nothing.
        if (view.getCheckedState()) {
            return;
        }
        if (getSide() == 1) {
            // When short audio, code 15, is on this ear only, changing it would leave no ear with
            // short audio, so the user is asked first.
            if (leftHoldFunction == 15
                && rightHoldFunction != 15) {
                showConfirmDialog(value, R.string.m1_touch_settings_pressed_left_subtitle_new);
            } else {
                ((NemoLongHoldPresenter) getPresenter()).setHoldFunction((byte) value);
            }
        } else if (getSide() == 2) {
            if (leftHoldFunction != 15
                && rightHoldFunction == 15) {
                showConfirmDialog(value, R.string.m1_touch_settings_pressed_right_subtitle_new);
            } else {
                ((NemoLongHoldPresenter) getPresenter()).setHoldFunction((byte) value);
            }
        } else {
            LogUtils.d(TAG, "set long state index error!");
        }
    }

    private void setHoldFunctionIfUnchecked(MultiUsageTextView textView, byte function) {
        // Avoids re-sending a function that the latest device state already shows as selected.
        if (!textView.getCheckedState()) {
            ((NemoLongHoldPresenter) getPresenter()).setHoldFunction(function);
        }
    }

    /**
     * 恢复降噪选项为可点击状态
     */
    public void enableNoiseControlViews() {
        ancNoiseControlView.setGrayAndUnClickable(false);
        ancCloseView.setGrayAndUnClickable(false);
        ancPassthroughView.setGrayAndUnClickable(false);
    }

    private void resetCheckedStates() {
        noiseControlView.setCheckedState(false);
        wakeUpVoiceView.setCheckedState(false);
        heartTempView.setCheckedState(false);
        shortAudioView.setCheckedState(false);
        listenerMusicView.setCheckedState(false);
        longClickNoneView.setCheckedState(false);
        shortAudioView.setVisibility(View.GONE);
        noiseControlLayout.setVisibility(View.GONE);
    }

    private void showConfirmDialog(int value, int selectTitle) {
        // The cancel button keeps this ear on short audio by sending 15 again, and the reset
        // button sends the new value. Example: on the left page with left 15 and right 0, clicking
        // wake-up asks first, and reset then sends 0.
        new NewCustomDialog.TextBuilder(this)
            .setContentText(getResources().getString(R.string.short_audio_dialog_content_dora_close,
                getResources().getString(selectTitle), getResources().getString(R.string.short_audio)))
            .addButton(getResources().getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audiodevicekit_accent), (dialog, which) -> {
                    dialog.dismiss();
                    ((NemoLongHoldPresenter) getPresenter()).setHoldFunction((byte) 15);
                }).addButton(getResources().getString(R.string.short_audio_reset), true, (dialog, which) -> {
                dialog.dismiss();
                ((NemoLongHoldPresenter) getPresenter()).setHoldFunction((byte) value);
            }).setTitle(getResources().getString(R.string.short_audio_hints)).create().show();
    }

    private void showPrivacyDialog() {
        MusicApiHelper.showPrivacyStatementDialog(this);
    }

    private void reportEntry(int function) {
        // true marks an entry record, against false in reportLeave, and side == 1 selects the
        // left-ear variant of the type.
        String type = BiReportUtils.getTouchSettingTypeFromArray(LongHoldOperation.values(), function, side == 1, true);
        BiReportUtils.setEntryDataMap("oper_key", type);
    }

    private void reportLeave(int function) {
        String type = BiReportUtils.getTouchSettingTypeFromArray(LongHoldOperation.values(), function, side == 1, false);
        BiReportUtils.setLeaveDataMap("oper_key", type);
    }

    /**
     * 执行心率体温测量
     *
     * @param mDoryMarlinService DoryMarlinService
     */
    public void runHeartTempMeasure(DoryMarlinService mDoryMarlinService) {
        // Same action and callback as the enabled branch in setOnclick, so heart-temp is selected
        // only through the service's callback.
        mDoryMarlinService.performAction(this, deviceMac, true,
            () -> onHoldItemClicked(heartTempView, 17));
    }

    private class ConnectStateHandler extends ConnectStateListener {
        public ConnectStateHandler(String mac) {
            super(mac);
        }

        @Override
        public void onA2dpStateChanged(boolean isConnected) {
            // do nothing
        }

        @Override
        public void onConnectStateChanged(boolean isConnected) {
            // Every state change first cancels a pending finish; a disconnect then schedules a new
            // one 1000 ms out. Example: a disconnect followed by a reconnect within a second keeps
            // the page open.
            handler.removeCallbacks(finishRunnable);
            if (!isConnected) {
                handler.postDelayed(finishRunnable, 1000L);
            }
        }
    }

}
