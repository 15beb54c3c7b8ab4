/*
 * Runs the finish page where the user compares enhanced and standard sound and then applies one.
 * Each toggle that turns a mode on sets the model's hearing switch and arms a replay of a bundled
 * clip. The clip restarts from the beginning when onDataReceived gets action 59, and its
 * completion restores the switch to isOpen. Applying a mode writes it to the system config when
 * supported, or to the model otherwise, then saves the gains, releases the player and finishes the
 * fragment. After an apply or release, the player is null, so the toggle methods must not run
 * again.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.base.mvp.FragmentPresenter;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsModel;
import com.huawei.audiodevicekit.hearing.common.HearingApi;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

import java.io.IOException;

/**
 * 客制化结束页面的应用功能页面
 *
 */
public class HearingCustomFinishWithApplyPresenter extends FragmentPresenter<HearingCustomFinishWithApplyFragment,
    HearingCustomSettingsModel> implements HearingBaseSettingsModel.DataCallback {
    private static final String TAG = "g0";

    /**
     * Non-null from construction until stopPlayer runs.
     */
    private MediaPlayer mediaPlayer;

    /**
     * At most one of isEnhancedTone and isStandardTone is true; together they set the play marks
     * in the fragment.
     */
    private Boolean isEnhancedTone = false;

    private Boolean isStandardTone = false;

    /**
     * Set by the prepared listener and cleared whenever the player is stopped; action 59 replays
     * the clip only while it is true.
     */
    private Boolean mediaPlayerPrepared = false;

    /**
     * Switch state to restore after previews; action 58 sets it from the device, and applyEnhanced
     * or applyStandard overwrite it.
     */
    private Boolean isOpen = false;

    /**
     * Armed by a toggle that turns a mode on and cleared when the clip completes; action 59
     * replays the clip only while it is armed.
     */
    private Boolean playAgainAfterSeekTo = false;

    public HearingCustomFinishWithApplyPresenter(HearingCustomFinishWithApplyFragment fragment,
        HearingCustomSettingsModel model) {
        super(fragment, model);
        // The listener is registered before fetchHearingSwitch so that the switch state arriving
        // as action 58 can set isOpen.
        model.registerNotifyListener(TAG, this);
        initPlayer();
        model.fetchHearingSwitch();
    }

    //  初始化MediaPlayer:获取MediaPlayer对象，设置准备监听器与播放完成监听器
    private void initPlayer() {
        // The fragment must already have an activity here, since the constructor calls this
        // method.
        mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.appraise);
        mediaPlayer.setOnPreparedListener(mp -> mediaPlayerPrepared = true);
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            LogUtils.d("setOnCompletionListener");
            // Completion disarms the replay and puts the switch back to the saved isOpen state, so
            // a preview does not leave the other mode active.
            playAgainAfterSeekTo = false;

            if (isOpen) {
                model.setHearingSwitch(1);
            } else {
                model.setHearingSwitch(0);
            }

            isEnhancedTone = false;
            isStandardTone = false;
            if (fragment != null) {
                fragment.updatePlayMarks(isEnhancedTone, isStandardTone);
            }
        });
    }

    //  停止播放并释放mediaplayer对象
    private void stopPlayer() {
        // The player is stopped if it is playing, then released in either case.
        mediaPlayerPrepared = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 保存当前测听的增益值至sp
    private void saveGains() {
        // 保存增益
        int[] gains = HearingManager.getInstance().getGains();
        String macdAddress = BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
        // The preference key is the current MAC encrypted with a key derived from that same MAC,
        // plus a fixed suffix.
        String key = CryptoUtils.encrypt(macdAddress, ConvertUtils.deriveKey(macdAddress))
            + "hearing_test_gains";
        SpUtils.getInstance().putIntArray(key, gains);
    }

    public void applyEnhanced() {
        if (fragment == null) {
            return;
        }

        isOpen = true;
        // On supported systems, the switch and gains go to system config 59 instead of the model
        // switch.
        if (HearingApi.getInstance().isHearingSupported(fragment.getContext())) {
            // 应用客制化增强音，需要打开开关且设置增益值
            int[] gains = HearingManager.getInstance().getGains();
            Bundle config = new Bundle();
            config.putString("mac", BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac());
            config.putIntArray("hearing_test_gains", gains);
            config.putInt("hearing_switch_open", 1);

            Bundle bundle = AamSdkConfig.getInstance().setSystemConfig((byte) 59, config);
            LogUtils.d(TAG, "setResult:" + bundle.getBoolean("setResult"));

        } else {
            model.setHearingSwitch(1);
        }
        // 保存当前测听的增益值至sp
        saveGains();

        // The player is released before the fragment finishes, so no preview keeps playing after
        // the page closes.
        stopPlayer();

        fragment.finishWithModel(true);
    }

    public void applyStandard() {
        if (fragment == null) {
            return;
        }

        // Mirrors applyEnhanced with the switch off; because isOpen is false, release and clip
        // completion restore the off state.
        isOpen = false;
        if (HearingApi.getInstance().isHearingSupported(fragment.getContext())) {
            int[] gains = HearingManager.getInstance().getGains();
            Bundle config = new Bundle();
            config.putString("mac", BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac());
            config.putIntArray("hearing_test_gains", gains);
            config.putInt("hearing_switch_open", 0);

            Bundle bundle = AamSdkConfig.getInstance().setSystemConfig((byte) 59, config);
            LogUtils.d(TAG, "applyStandard setResult:" + bundle.getBoolean("setResult"));
        } else {
            model.setHearingSwitch(0);
        }

        saveGains();
        stopPlayer();
        fragment.finishWithModel(false);
    }

    /**
     * 获取测听数据
     */
    public double[] getGains() {
        return model.getLyratoneData();
    }

    /**
     * 切换增强模式方法
     */
    public void toggleEnhanced() {
        // 停止播放，再次点击后从头播放
        if (mediaPlayer.isPlaying()) {
            // A stopped MediaPlayer must be prepared again before it can start, so the clip is
            // prepared again and plays from the beginning next time.
            mediaPlayer.stop();
            mediaPlayerPrepared = false;
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 切换
        if (isEnhancedTone) { // 当前已经为开启状态
            // Turning a mode off only clears its mark and leaves the switch alone, so the switch
            // keeps the last previewed state until an apply or release sets it.
            isEnhancedTone = false;
        } else { // 当前为关闭状态
            isEnhancedTone = true;
            isStandardTone = false;

            // The replay is armed before the switch changes, so an action 59 arriving afterwards
            // can start the clip.
            playAgainAfterSeekTo = true;

            model.setHearingSwitch(1);
        }

        if (fragment != null) {
            fragment.updatePlayMarks(isEnhancedTone, isStandardTone);
        }
    }

    /**
     * 切换标准模式类似增强的方法
     */
    public void toggleStandard() {
        // 停止播放，再次点击后从头播放
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayerPrepared = false;
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 切换
        if (isStandardTone) {
            // 当前已经为开启状态
            isStandardTone = false;
        } else {
            // 当前为关闭状态
            isStandardTone = true;
            // Selecting standard clears the enhanced mark so that only one preview mark shows.
            isEnhancedTone = false;
            playAgainAfterSeekTo = true;

            model.setHearingSwitch(0);
        }

        if (fragment != null) {
            fragment.updatePlayMarks(isEnhancedTone, isStandardTone);
        }
    }

    @Override
    public void onDataReceived(byte action, Object result) {
        switch (action) {
            case 59:
                // Replays from position 0 only when the player exists, is prepared and a toggle
                // has armed the replay; an illegal player state is logged and ignored.
                if (mediaPlayer != null && mediaPlayerPrepared && playAgainAfterSeekTo) {
                    try {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        LogUtils.e(TAG, "mediaPlayer IllegalStateException");
                    }
                }
                break;
            case 58:
                if (result instanceof HearingSwitchGetBean) {
                    // Open state 0 means off; any other value counts as on.
                    if (((HearingSwitchGetBean) result).getOpenState() == 0) {
                        isOpen = false;
                    } else {
                        isOpen = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setEnvironment(int value) {
        LogUtils.d(TAG, "setHearingSwitchEnvironment enhanceEffectModel" + value);
        model.setEnvironment(value);
    }

    public void release() {
        // Restores the switch to isOpen before teardown so that a preview does not outlive the
        // page.
        if (isOpen) {
            model.setHearingSwitch(1);
        } else {
            model.setHearingSwitch(0);
        }
        // Clearing fragment first makes any completion callback during teardown skip the UI
        // update.
        this.fragment = null;

        unregisterListener();
        stopPlayer();
    }

    public void unregisterListener() {
        model.unregisterNotifyListener(TAG);
    }

}
