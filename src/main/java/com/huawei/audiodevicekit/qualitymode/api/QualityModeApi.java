/*
 * A process-wide singleton that links the quality-mode service to Bluetooth codec handling. init
 * creates a CodecManager and a QualityModeReceiver. When the receiver fires, the current codec
 * type is read on a background executor and pushed to every registered QualityModeListener. The
 * class also relays codec support results to those listeners and high-quality state changes to
 * CapStateCallback listeners. Methods that use codecManager need init to have run first, because
 * codecManager is created there; static codec lookups go straight to BluetoothCodecHelper.
 */
package com.huawei.audiodevicekit.qualitymode.api;

import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.qualitymode.codec.BluetoothCodecHelper;
import com.huawei.audiodevicekit.qualitymode.codec.CodecConfig;
import com.huawei.audiodevicekit.qualitymode.codec.CodecManager;
import com.huawei.audiodevicekit.qualitymode.codec.CodecStateListener;
import com.huawei.audiodevicekit.qualitymode.codec.QualityModeReceiver;
import com.huawei.audiodevicekit.qualitymode.hdsound.repository.QualityModeRepository;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * QualityModeApi
 */
public class QualityModeApi implements CodecStateListener, CodecManager.HqStateCallback {
    private static final String TAG = "QualityModeApi";

    private QualityModeReceiver qualityReceiver;
    /**
     * Copy-on-write lists let the executor thread iterate over listeners while other threads add
     * or remove them.
     */
    private List<QualityModeService.CapStateCallback> stateListeners = new CopyOnWriteArrayList<>();
    private List<QualityModeService.QualityModeListener> soundCallbacks = new CopyOnWriteArrayList<>();
    private CodecManager codecManager;
    /**
     * Built in the constructor with this instance, and used by observeDevice to query a device's
     * state.
     */
    private QualityModeRepository deviceStateTracker;

    private QualityModeApi() {
        deviceStateTracker = new QualityModeRepository(this);
    }

    private static volatile QualityModeApi instance;

    /**
     * 单例模式
     *
     * @return QualityModeApi
     */
    public static QualityModeApi getInstance() {
        // Double-checked locking: the volatile field makes sure the instance is fully built before
        // other threads see it, and the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (QualityModeApi.class) {
                if (instance == null) {
                    instance = new QualityModeApi();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCodecSupportResult(boolean hdSoundState, boolean isActive, int codecType) {
        LogUtils.i(TAG, "hdSoundState:" + hdSoundState + " isHighQuality:" + isActive + " codecType:" + codecType);
        for (QualityModeService.QualityModeListener stateCallback : soundCallbacks) {
            stateCallback.onCapAndState(hdSoundState, isActive, codecType);
        }
    }

    /**
     * 设置监听
     *
     * @param qualityCallback qualityCallback
     */
    public void setSoundCallback(QualityModeService.QualityMode qualityCallback) {
        // Delegates to codecManager, which exists only after init has run.
        codecManager.addHqActiveListener(qualityCallback);
    }

    public List<String> getCodecList(String name) {
        return BluetoothCodecHelper.getSupportedHighQualityCodecs(name);
    }

    @Override
    public void onHqStateChanged(boolean isSupport, boolean isActive) {
        for (QualityModeService.CapStateCallback connectionListener : stateListeners) {
            connectionListener.onCapState(isSupport, isActive);
        }
    }

    public int getCodecType(String name) {
        return codecManager.getCodecType(name);
    }

    /**
     * 初始化
     */
    public void init(String btdeviceMacAddress) {
        // The manager is created only on the first call, and later calls reuse it even when a
        // different address is passed. The HD notification, however, is registered again on every
        // call.
        if (codecManager == null) {
            codecManager = new CodecManager(btdeviceMacAddress, this);
        }
        codecManager.registerHdNotify(btdeviceMacAddress, TAG);
        if (qualityReceiver == null) {
            qualityReceiver = new QualityModeReceiver();
        }

        // The listener is replaced on every init, so the codec type is read for the address from
        // the latest call.
        qualityReceiver.setListener(() -> {
            // Reading the codec type is timed and done on the shared executor rather than the
            // receiver's thread.
            ExecutorHolder.getInstance().execute(() -> {
                if (codecManager == null) {
                    LogUtils.d(TAG, "qualityModeReceiver codeManager is null");
                    return;
                }
                long startMillis = System.currentTimeMillis();
                int codeType = codecManager.getCodecType(btdeviceMacAddress);
                LogUtils.d(TAG, "codec refresh cost " + (System.currentTimeMillis() - startMillis));
                for (QualityModeService.QualityModeListener stateCallback : soundCallbacks) {
                    LogUtils.i(TAG, "codeCallback++ receive codecType:" + codeType);
                    stateCallback.updateCode(codeType);
                }
            });
        });
        LogUtils.i(TAG, "QualityModeApi registerReceiver");
        // Registered on the application context, which is also where unregisterReceiver removes
        // it.
        qualityReceiver.registerCodecReceiver(ContextUtils.getAppContext().getApplicationContext());
    }

    public boolean isCodecSupported(String name) {
        return BluetoothCodecHelper.supportsHighQualitySound(name);
    }

    /**
     * 观察者
     *
     * @param devId devId
     */
    public void observeDevice(String devId) {
        deviceStateTracker.queryState(devId);
    }

    public void selectCodec(String name) {
        codecManager.bindAamSession(name);
    }

    /**
     * 设置编码标识
     *
     * @param name name
     */
    public void setPreferredCodec(String name) {
        codecManager.bindDevice(name);
    }

    /**
     * Null is ignored. The same listener may be added more than once and is then notified once per
     * addition.
     */
    public void addCallback(QualityModeService.QualityModeListener callback) {
        if (callback != null) {
            soundCallbacks.add(callback);
        }
    }

    /**
     * removeSoundCallback
     *
     * @param qualityCallback qualityCallback
     */
    public void removeSoundCallback(QualityModeService.QualityMode qualityCallback) {
        codecManager.removeHqActiveListener(qualityCallback);
    }

    /**
     * setCodecType
     *
     * @param codeName  codeName
     * @param codecName codecName
     */
    public boolean applyCodec(String codeName, String codecName) {
        // A null config makes the method return false without touching codecManager.
        CodecConfig codecConfig = BluetoothCodecHelper.findCodecConfig(codeName, codecName);
        if (codecConfig == null) {
            LogUtils.i(TAG, "getCodecTypeByCodecName is null");
            return false;
        }
        // Returns codecManager's own result for setting the codec type found in the config.
        return codecManager.setCodecType(codeName, codecConfig.getCodecType());
    }

    public void addConnectionListener(QualityModeService.CapStateCallback callback) {
        if (callback == null) {
            return;
        }
        // Unlike addCallback, a given listener is stored only once.
        if (!stateListeners.contains(callback)) {
            stateListeners.add(callback);
        }
    }

    public void setCodecEnabled(String name, boolean isChecked) {
        // Passes this as the callback, and since onHqStateResult is empty, the reported state is
        // not used.
        codecManager.setHqState(name, isChecked, this);
    }

    @Override
    public void onHqStateResult(int state) {

    }

    public void removeCallback(QualityModeService.QualityModeListener callback) {
        // List.remove drops only the first occurrence, so a listener added twice stays registered
        // once.
        soundCallbacks.remove(callback);
    }

    public void unregisterReceiver() {
        LogUtils.i(TAG, "QualityModeApi unregisterReceiver");
        // Setting the field to null makes the next init build and register a new receiver.
        if (qualityReceiver != null) {
            LogUtils.i(TAG, "unregisterReceiver done");
            ContextUtils.getAppContext().getApplicationContext().unregisterReceiver(qualityReceiver);
            qualityReceiver = null;
        }
    }
}
