/*
 * Drives an earplug fit test. Two seconds after onStart it sets the speaker volume, arms an
 * eight-second timeout (message 99) and asks the model to load check settings. The model reports
 * back through the Callback methods: a settings result of 0 plays the product's detect music, and
 * a result of 2 or the end of that music shows the result screen. Wear, volume and main-status
 * results are forwarded to the view on the UI thread. The shared handler, the detectComplete flag
 * and volumeLevel link these paths, Bluetooth listeners feed fit reports and disconnects to the
 * view, and onStop drops every pending handler task.
 */
package com.huawei.audiodevicekit.fittingdetect.presenter;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.device.base.listener.ConnectStateListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.EarplugFitCheckSettingsResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.FitDetectResult;
import com.huawei.audiobluetooth.layer.protocol.mbb.VolumeDetect;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.fittingdetect.contract.FitDetectPresenter;
import com.huawei.audiodevicekit.fittingdetect.contract.FitDetectView;
import com.huawei.audiodevicekit.fittingdetect.model.FitDetectModel;
import com.huawei.audiodevicekit.fittingdetect.model.FitDetectModelImpl;
import com.huawei.audiodevicekit.fittingdetect.view.MermaidFitLevelActivity;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * getView() here returns a FitDetectPresenter. The class also implements the model Callback, so
 * the model built in createModel reports back to it.
 */
public class MermaidFitLevelPresenter extends ViewAwarePresenter<FitDetectPresenter, FitDetectModel>
    implements FitDetectView, FitDetectModel.Callback {
    private static final String TAG = "MermaidFitLevelPresenter";

    // 播放试听音乐的音量
    private static final int VOLUME_LOW = 10;

    /**
     * Delay in milliseconds for message 99. It is sent both when detection starts and when the
     * detect music begins.
     */
    private static final int PLAY_MUSIC_MS = 8000;

    /**
     * Volume applied by the delayed start in onStart. It starts at VOLUME_LOW and becomes 15 after
     * a volume result of 1, so the change only matters if that result arrives before the delayed
     * task reads it.
     */
    private int volumeLevel = VOLUME_LOW;

    /**
     * Set in setFitCheckEnabled; its negation is passed as the third argument of updateWearState.
     */
    private boolean autoDetect = false;

    /**
     * Cleared when the detect music starts and set in showFitResult. The timeout can call
     * onBackPressed only while it is false.
     */
    private boolean detectComplete = false;

    /**
     * MAC under which showVolumeTip registers the state listener; hideLoading removes that
     * listener with it.
     */
    private String deviceMac;

    /**
     * Stored by showMessage and used to locate detect_music.ogg for the product.
     */
    private String productId;

    /**
     * Tied to the looper of the thread that creates the presenter, so its messages and posted
     * tasks run on that thread.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {
                LogUtils.d(TAG, "handleMessage  isUiDestroy()="
                    + isViewAttached() + "  isDetectComplete()=" + isDetectComplete());
                // Exits the check only when isViewAttached() is false, the test is not complete
                // and no music is active. A timeout that fires during playback therefore leaves
                // the ending to the completion listener.
                if (!isViewAttached() && !isDetectComplete()
                    && !AudioPlayerManager.getInstance(getView().getContext()).isMusicActive()) {
                    LogUtils.d(TAG, "earplugFitCheckExit");
                    onBackPressed();
                }
                LogUtils.d(TAG, "handleMessage END");
            }
        }
    };

    @Override
    public FitDetectModel createModel() {
        // Passes this presenter as the model's callback, so model answers arrive in the on...
        // methods below.
        return new FitDetectModelImpl(this);
    }

    @Override
    public void showMessage(String productId) {
        this.productId = productId;
    }

    @Override
    public void onStart() {
        if (isViewAttached()) {
            return;
        }
        // Audio focus is requested before the delayed volume change and playback.
        AudioPlayerManager.getInstance(getView().getContext()).requestAudioFocus();

        // After 2000 ms, applies volumeLevel and starts detection. If the view is null by then,
        // the step is dropped.
        handler.postDelayed(() -> {
            LogUtils.d(TAG, "mHandler.postDelayed");
            if (getView() == null) {
                return;
            }
            LogUtils.d(TAG, "getUi() != null");
            AudioPlayerManager.getInstance(getView().getContext()).setVolumeIfSpeaker(volumeLevel);
            startFitDetection();
        }, 2000);

        // This runs at once, before the delayed detection task.
        getView().setSoundingEnabled(true);
    }

    // 开始检测
    public void startFitDetection() {
        // The timeout is armed before the isViewAttached check, so it is queued even when settings
        // are not loaded.
        handler.sendEmptyMessageDelayed(99, PLAY_MUSIC_MS);
        if (isViewAttached()) {
            return;
        }
        // The model answers through onSettingsResult or onSettingsFailed.
        getModel().loadSettings();
    }

    // 设置是否自动检测
    @Override
    public void setFitCheckEnabled(boolean isAuto) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "wearDetectionStatusQuery isAuto = " + isAuto + ",isResume = " + getView().isFitCheckReady());
        // The flag must be set before the query, because onWearStatus reads it when the answer
        // comes back.
        setAutoDetect(isAuto);
        getModel().queryWearStatus();
    }

    @Override
    public void onStop() {
        // A null token removes every pending task and message, including the delayed start and all
        // queued 99 timeouts.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "Call earplugFitCheckExit method and Exit the earplug fit detection service.");
        getModel().exitCheck();
    }

    @Override
    public boolean isFitCheckRunning() {
        // True only for in-call or in-communication audio modes; for example, MODE_NORMAL yields
        // false.
        int mode = AudioPlayerManager.getInstance(getView().getContext()).getAudioMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public boolean isDetectComplete() {
        return detectComplete;
    }

    private void setAutoDetect(boolean isAuto) {
        autoDetect = isAuto;
    }

    private boolean isAutoDetect() {
        return autoDetect;
    }

    @Override
    public void onMainStatus(int status) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().onGetBtMainStatusResult(status));
    }

    /**
     * 查询当前佩戴状态结果
     *
     * @param result 佩戴状态查询结果
     */
    @Override
    public void onWearStatus(WearDetectionStatus result) {
        if (isViewAttached()) {
            return;
        }
        // The context is cast to MermaidFitLevelActivity so the update can use its runOnUiThread.
        // A context of another type would throw ClassCastException.
        Activity activity = ((MermaidFitLevelActivity) getView().getContext());
        if (activity == null) {
            return;
        }
        // A state of exactly 1 counts as worn; any other value counts as not worn.
        final boolean leftEarWear = result.getLeftState() == 1;
        final boolean rightEarWear = result.getRightState() == 1;
        activity.runOnUiThread(() -> {
            // The view is fetched again inside the UI task and checked for null before use.
            FitDetectPresenter presenter = getView();
            if (presenter != null) {
                presenter.updateWearState(leftEarWear, rightEarWear, !isAutoDetect());
            }
        });
    }

    @Override
    public void onWearStatusFailed(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onWearDetectionStatusQueryFail errorCode = " + errorCode);
        ThreadUtils.runOnUiThread(() -> {
            FitDetectPresenter presenter = getView();
            if (presenter != null) {
                // A failed query is shown to the view as both ears not worn.
                presenter.updateWearState(false, false, !isAutoDetect());
            }
        });
    }

    @Override
    public void onVolumeResult(VolumeDetect result) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onVolumeDetectSuccess volumeDetect = " + result);
        // Only result 1 raises the playback volume from 10 to 15; any other result keeps the
        // current level.
        if (result.getResult() == 1) {
            this.volumeLevel = 15;
        }
    }

    @Override
    public void onVolumeFailed(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onVolumeDetectFail errorCode = " + errorCode);
    }

    @Override
    public void onSettingsResult(EarplugFitCheckSettingsResult result) {
        if (isViewAttached()) {
            return;
        }
        // Result 0 starts the detect music, 2 goes straight to the result screen, and any other
        // value does nothing.
        switch (result.getResult()) {
            case 0:
                // The path depends on productId, which stays null if showMessage never ran.
                playDetectMusic(ResourceHelper.getInstance().getResourcePath(
                    null, productId, "detect_music.ogg"));
                break;
            case 2:
                showFitResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSettingsFailed(int errorCode) {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "onEarplugFitCheckSettingsFail errorCode = " + errorCode);
        FitDetectPresenter ui = getView();
        if (ui == null) {
            return;
        }
        // Leaves the view in the same state that showFitResult produces: volume level 2, settings
        // shown, sounding disabled.
        ui.showVolumeLevel(2);
        ui.showCheckSettings();
        ui.setSoundingEnabled(false);
    }

    public void playDetectMusic(String fileName) {
        if (isViewAttached()) {
            return;
        }
        AudioPlayerManager.getInstance(getView().getContext()).playAudioInternal(fileName, false, false,
            false);
        // The listener is attached after playback starts; when the track finishes it exits the
        // check and shows the result.
        setMusicCompletionListener();
        setDetectComplete(false);
        // Re-arms the 99 timeout, so a second one can be pending next to the one queued by
        // startFitDetection.
        handler.sendEmptyMessageDelayed(99, PLAY_MUSIC_MS);
    }

    public void setDetectComplete(boolean detectComplete) {
        this.detectComplete = detectComplete;
    }

    public void setMusicCompletionListener() {
        if (isViewAttached()) {
            return;
        }
        AudioPlayerManager.getInstance(getView().getContext())
            .setOnCompletionListener(mMediaPlayer -> {
                if (isViewAttached()) {
                    return;
                }
                LogUtils.d(TAG, "The music playback is complete. The result page is displayed.");
                // The check is exited before the result screen is shown.
                onBackPressed();
                showFitResult();
            });
    }

    // 页面可见状态下，显示测试结果
    public void showFitResult() {
        if (isViewAttached()) {
            return;
        }
        MermaidFitLevelActivity activity = (MermaidFitLevelActivity) getView().getContext();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            FitDetectPresenter presenter = getView();
            if (presenter == null) {
                return;
            }
            presenter.showVolumeLevel(2);
            presenter.setSoundingEnabled(false);
            presenter.showCheckSettings();
        });
        // Set on the calling thread, before the UI task runs, so any later timeout skips
        // onBackPressed.
        setDetectComplete(true);
    }

    @Override
    public void onRetry() {
        if (isViewAttached()) {
            return;
        }
        LogUtils.d(TAG, "Call earplugFitVolumeDetect method.");
        // The answer comes back through onVolumeResult or onVolumeFailed.
        getModel().detectVolume();
    }

    @Override
    public void showVolumeTip() {
        // The MAC is stored so hideLoading can remove this listener under the same TAG key.
        deviceMac = AudioBluetoothApi.getInstance().getCurrentDeviceMac();
        AudioBluetoothApi.getInstance().registerStatesListener(
            deviceMac, TAG, new DeviceStateListener(deviceMac));
    }

    @Override
    public void hideLoading() {
        // Removal happens only when the stored MAC passes checkMac.
        if (BluetoothUtils.checkMac(deviceMac)) {
            AudioBluetoothApi.getInstance().removeStatesListener(deviceMac, TAG);
        }
    }

    @Override
    public void showResultView() {
        if (!isViewAttached()) {
            AudioPlayerManager.getInstance(getView().getContext()).stopPlayer(false, false);
        }
    }

    @Override
    public void showConnectError() {
        if (isViewAttached()) {
            return;
        }
        getModel().queryMainStatus();
    }

    @Override
    public void showSettingsPage() {
        // Removes the notify listener that showDetecting registered under the same key.
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(
            AudioBluetoothApi.getInstance().getCurrentDeviceMac(), "FIT_TEST_PRESENTER");
    }

    @Override
    public void showDetecting() {
        LogUtils.i(TAG, "registerNotifyListener");
        // Registered under FIT_TEST_PRESENTER, the key showSettingsPage uses to unregister it.
        AudioBluetoothApi.getInstance().registerNotifyListener("FIT_TEST_PRESENTER", notifyEvent -> {
            LogUtils.i(TAG, "onNotifyListener  " + ByteConvertUtil.bytesToHex(notifyEvent.getAppData()));
            // Only notifications with service ID 43 and command ID 39 are parsed as fit results;
            // all others are only logged.
            if (notifyEvent.getServiceID() == 43
                && notifyEvent.getCommandID() == 39) {
                if (!isViewAttached()) {
                    FitDetectResult result = MbbAppLayer.parseEarplugFitCheckResultReport(notifyEvent.getAppData());
                    getView().showFitResult(result);
                }
            }
        });
    }

    /**
     * Listens for connection changes of one device. An A2DP or SPP disconnect calls startFitCheck
     * on the view, and an SPP connect registers the notify listener again.
     */
    private class DeviceStateListener extends ConnectStateListener {
        public DeviceStateListener(String deviceMac) {
            super(deviceMac);
        }

        @Override
        public void onA2dpStateChanged(boolean isOnConnected) {
            if (!isOnConnected) {
                if (isViewAttached()) {
                    return;
                }
                LogUtils.i(TAG, "onDeviceA2DPChanged => STATE_DISCONNECTED");
                getView().startFitCheck();
            }
        }

        @Override
        public void onConnectStateChanged(boolean isOnConnected) {
            if (isOnConnected) {
                LogUtils.i(TAG, "SPP => STATE_CONNECTED");
                // Registration waits 1000 ms on the presenter's handler, so onStop also cancels it
                // if it is still pending.
                handler.postDelayed(MermaidFitLevelPresenter.this::showDetecting, 1000);
            } else {
                if (isViewAttached()) {
                    return;
                }
                LogUtils.i(TAG, "onDeviceSppChanged => STATE_DISCONNECTED");
                getView().startFitCheck();
            }
        }
    }
}
