/*
 * Keeps the level, frequency and ear of the current hearing test tone so the tone can be played
 * again, and forwards test tone, ambient sound measurement and enhancement commands to
 * HearingManager and MbbCmdApi. Device replies arrive on IRspListener callbacks and go to the
 * single DataCallback stored by registerNotifyListener, with a byte tag as the first argument so
 * the receiver can tell the replies apart. Screen changes flow the other way: notifyText passes a
 * fragment class name to the TextCallback that the activity presenter installs. All callers share
 * one instance, obtained through getInstance.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingEnhanceEffectSetBean;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.NoiseDetectionListener;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsModel;
import com.huawei.audiodevicekit.hearing.customsettings.callback.StateCallback;
import com.huawei.audiodevicekit.hearing.customsettings.callback.TextCallback;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbHearingCacheInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbHearingCacheInfoManager;
import com.huawei.audiodevicekit.utils.LogUtils;

class HearingCustomSettingsModel extends HearingBaseSettingsModel {
    private static final String TAG = "i0";

    /**
     * Frequency of the last test tone; it starts at 500, and reset puts it back to 500.
     */
    private int testFreq = 500;

    /**
     * Level of the last test tone; it is 0 until startTestAudio or reset sets it, and reset sets
     * it to 60.
     */
    private int testDbVal;

    private boolean isRight;

    private Boolean wearState = false;

    /**
     * While true, restartFragmentIfIdle skips replaying the tone; only setPaused changes it.
     */
    private Boolean paused = false;

    private TextCallback textCallback;

    private StateCallback booleanCallback;

    /**
     * volatile so that the double-checked lock in getInstance never gives another thread a partly
     * built object.
     */
    private static volatile HearingCustomSettingsModel instance;

    private HearingCustomSettingsModel() {
    }

    public static HearingCustomSettingsModel getInstance() {
        // The first check avoids locking once the instance exists, and the second check inside the
        // lock makes two threads racing on first use still create only one instance.
        if (instance == null) {
            synchronized (HearingCustomSettingsModel.class) {
                if (instance == null) {
                    instance = new HearingCustomSettingsModel();
                }
            }
        }
        return instance;
    }

    /**
     * For example, after startTestAudio(45, 1000, true) and setPaused(false), this plays level 45
     * at 1000 with isRight true again.
     */
    public void restartFragmentIfIdle() {
        if (!paused) {
            reStartFragment();
        }
    }

    /**
     * Replays from the stored fields without changing them, and ignores the paused flag.
     */
    public void reStartFragment() {
        LogUtils.d(TAG, "reStartFragment");
        HearingManager.getInstance().startTestAudio(testDbVal, testFreq, isRight);
    }

    /**
     * Does nothing when no StateCallback is held.
     */
    public void notifyBooleanCallback(boolean isSync) {
        if (booleanCallback != null) {
            booleanCallback.onStateChanged(isSync);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Puts the tone fields back to level 60, frequency 500 and isRight false before calling
     * destoryLyraone and clearing the HearingLayer cache.
     */
    public void reset() {
        testDbVal = 60;
        testFreq = 500;
        isRight = false;
        HearingManager.getInstance().destoryLyraone();
        HearingLayer.clearCache();
    }

    public void setWearState(Boolean wearState) {
        this.wearState = wearState;
    }

    /**
     * The listener goes straight to HearingManager, and this model keeps no reference to it.
     */
    public void setNoiseDetectionListener(NoiseDetectionListener listener) {
        HearingManager.getInstance().setNoiseDetectionListener(listener);
    }

    /**
     * 跳转Fragment
     *
     * @param className 跳转Fragment名称
     */
    public void notifyText(String className) {
        // The presenter's callback ignores empty names and shows the named fragment on the UI
        // thread.
        textCallback.onTextReceived(className);
    }

    public void startTestAudio(int dbVal, int freq, Boolean isRight) {
        // The parameters are stored before playing so that reStartFragment can later replay
        // exactly this tone.
        this.testDbVal = dbVal;
        this.testFreq = freq;
        this.isRight = isRight;
        LogUtils.d("startTestAudio", "dbVal = " + dbVal + "freq = " + freq + "isRight = " + isRight);
        HearingManager.getInstance().startTestAudio(dbVal, freq, isRight);
    }

    public void stopAmbientSoundMeasurement() {
        HearingManager.getInstance().stopAmbientSoundMeasuremen();
    }

    @Override
    public String getCurrentMac() {
        return BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac();
    }

    @Override
    public void registerNotifyListener(String commandId, DataCallback dataCallback) {
        callback = dataCallback;
    }

    @Override
    public void unregisterNotifyListener(String commandId) {

    }

    @Override
    public void setEnhanceEffect(int index) {

        // The WDRC bytes are saved for the current MAC before the command is sent, so the database
        // holds them even if the send fails. The reply reaches callback under tag 0x3D.
        HearingManager.getInstance().setLyratoneData();
        byte[] wdrcVal = HearingManager.getInstance().getWdrcVal();
        saveWdrcCache(wdrcVal);
        HearingLayer.clearCache();
        MbbCmdApi.getDefault()
                .setHearingAidEnhanceEffect(getCurrentMac(), (byte) index, wdrcVal,
                        new IRspListener<HearingEnhanceEffectSetBean>() {
                            @Override
                            public void onSuccess(HearingEnhanceEffectSetBean hearingEnhanceEffectSetBean) {
                                // With no callback registered, the reply is dropped with only a
                                // log, including a result that would otherwise trigger a resend.
                                if (callback == null) {
                                    LogUtils.d("dataCallBack = null");
                                    return;
                                }
                                if (hearingEnhanceEffectSetBean.getResult() == 1) {
                                    // result 1: send the enhance effect again
                                    HearingCustomSettingsModel.this.setEnhanceEffect(index);
                                } else {
                                    callback.onDataReceived((byte) 0x3D, hearingEnhanceEffectSetBean);
                                }

                            }

                            @Override
                            public void onFailed(int errCode) {
                                // A failure is only logged and callback is not told, so the caller
                                // gets no reply at all.
                                LogUtils.d(TAG, "setHearingAidEnhanceEffect errorCode = " + errCode);
                            }
                        });
    }

    public void startAmbientSoundMeasurement() {
        HearingManager.getInstance().startAmbientSoundMeasuremen(false, 0);
    }

    public void queryWearStatus() {
        // The answer goes to callback under tag 0x25. It does not update the wearState field,
        // which changes only through setWearState.
        MbbCmdApi.getDefault().wearDetectionStatusQuery(getCurrentMac(), new IRspListener<WearDetectionStatus>() {

            @Override
            public void onSuccess(WearDetectionStatus hearingDetectionStatusSetBean) {
                if (callback == null) {
                    LogUtils.d("dataCallBack = null");
                    return;
                }
                callback.onDataReceived((byte) 0x25, hearingDetectionStatusSetBean);
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.d(TAG, "checkWearState errorCode = " + errCode);
            }
        });
    }

    public void queryBtMainStatus() {
        // The Integer status goes to callback under tag 0x6A, and errors are only logged.
        MbbCmdApi.getDefault().getBtMainStatus(getCurrentMac(), new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (callback == null) {
                    LogUtils.d("dataCallBack = null");
                    return;
                }
                callback.onDataReceived((byte)0x6A, result);
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.i(TAG, "getBtMainStatus： " + errCode);
            }
        });
    }

    public Boolean isHearingLoss() {
        return HearingManager.getInstance().isHearingLoss();
    }

    /**
     * Returns the value last passed to setWearState, which is false at start, or null if null was
     * passed.
     */
    public Boolean getWearState() {
        return wearState;
    }

    public double[] getLyratoneData() {
        return HearingManager.getInstance().getLyratoneData();
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    private void saveWdrcCache(byte[] wdrcVal) {
        // Pairs the WDRC bytes with the current MAC in one record, then hands the record to
        // DbHearingCacheInfoManager.
        DbHearingCacheInfo dbHearingCacheInfo = new DbHearingCacheInfo();
        dbHearingCacheInfo.wdrc = wdrcVal;
        dbHearingCacheInfo.mac = getCurrentMac();
        DbHearingCacheInfoManager.setDbHearingCacheInfo(dbHearingCacheInfo);
    }
}
