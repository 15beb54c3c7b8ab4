/*
 * Decides whether a headset's high-quality sound mode can be offered and reports the codec type to
 * a CodecStateListener, asking an AAM-backed provider first and a local CodecControllerImpl as
 * fallback. bindDevice uses cached support and switch values, or queries the device when either is
 * missing, and also requires phone support from BluetoothCodecHelper or AAM. setHqState writes the
 * headset switch and then switches the phone codec through the provider that applies. A separate
 * path keeps QualityMode listeners informed of an HQ card state from AAM, mapped to 0, 1 or 2.
 */
package com.huawei.audiodevicekit.qualitymode.codec;

import android.os.Bundle;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.SmartHDResult;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.devicecenter.devicemanager.DeviceCapabilityManager;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 负责通道选择
 */
public class CodecManager {

    private static final String TAG = "CodecManager";
    private static final String ADD_CODEC_TAG = "CodecManager";

    /**
     * CopyOnWriteArraySet ignores duplicate listeners and lets notifyHqActive iterate while others
     * add or remove.
     */
    private final CopyOnWriteArraySet<QualityModeService.QualityMode> hqListeners;
    private CodecStateListener callback;
    /**
     * AAM-backed provider; its enabled flag tells setHqState which provider switches codecs.
     */
    private BaseCodecProvider aamProvider;
    private BaseCodecProvider localProvider;
    private String mac;
    /**
     * When false, setHqState only reads back the codec type instead of switching it.
     */
    private boolean appSetEnabled = true;
    /**
     * Kept as one field so that the same listener instance is added each time under ADD_CODEC_TAG.
     */
    private AamSdkConfig.ResultListener resultListener = this::onAamResult;

    public CodecManager(String mac, CodecStateListener callback) {
        this.hqListeners = new CopyOnWriteArraySet<>();
        this.mac = mac;
        this.callback = callback;
        this.aamProvider = new AamCodecProvider();
        this.localProvider = new CodecControllerImpl();
        // Both providers get the listener, though BaseCodecProvider's bindListener does nothing
        // unless overridden.
        aamProvider.bindListener(callback);
        localProvider.bindListener(callback);
    }

    public void addHqActiveListener(QualityModeService.QualityMode qualityMode) {
        LogUtils.d(TAG, "addHqActiveListener:" + BluetoothUtils.convertMac(mac));
        // An invalid mac or a null listener is ignored before anything is registered.
        if (!BluetoothUtils.checkMac(mac) || qualityMode == null) {
            return;
        }
        hqListeners.add(qualityMode);

        // If AAM is already connected, the callback is added and the current status read now;
        // otherwise both wait until the connect listener reports true, and a false report does
        // nothing.
        if (AamSdkConfig.getInstance().isClienctConnected()) {
            AamSdkConfig.getInstance().addCallback(ADD_CODEC_TAG, resultListener);
            initActiveStatus();
        } else {
            AamSdkConfig.getInstance()
                .registerConnectListener(ADD_CODEC_TAG, isConnect -> {
                    if (isConnect) {
                        AamSdkConfig.getInstance().addCallback(ADD_CODEC_TAG, resultListener);
                        initActiveStatus();
                    }
                });
        }
    }

    /**
     * 获取编码类型
     *
     * @param mac String
     * @return int
     */
    public int getCodecType(String mac) {
        // AAM is asked first; -1 from it means no answer, so the local provider decides. For
        // example, AAM returns -1, and whatever the local provider returns is the result.
        int codecType = aamProvider.getCodecType(mac);
        if (codecType != -1) {
            return codecType;
        }
        return localProvider.getCodecType(mac);
    }

    public void initActiveStatus() {
        int[] codecValues = aamProvider.getCodecValues(mac);
        // Only index 0 drives the listeners; index 1 is only logged.
        LogUtils.d(TAG, "initActiveStatus:" + codecValues[0] + ", " + codecValues[1]);
        notifyHqActive(codecValues[0]);
    }

    /**
     * isHdSupport
     *
     * @param mac String
     */
    public void bindDevice(String mac) {
        this.mac = mac;
        // Results arrive asynchronously through callback.onCodecSupportResult, possibly after this
        // returns.
        queryHdSupport(mac);
    }

    public void bindAamSession(String mac) {
        boolean isAamInstalled = AamSdkClient.isAamInstalled(ContextUtils.getAppContext());
        // The reset is sent only when AAM is installed and its client is connected; otherwise mac
        // stays unchanged.
        if (isAamInstalled && AamSdkConfig.getInstance().isClienctConnected()) {
            this.mac = mac;
            aamProvider.reset(mac);
        }
    }

    /**
     * registerHdNotify
     *
     * @param mac String
     * @param listenerName String
     */
    public void registerHdNotify(final String mac, String listenerName) {
        AudioBluetoothApi.getInstance().registerNotifyListener(mac, listenerName, appData -> {
            // Only notifications with service id 43 and command id -93 are handled; all others are
            // ignored.
            if (appData.getServiceID() == 43 && appData.getCommandID() == -93) {
                SmartHDResult result = MbbAppLayer.parseHDResult(appData.getAppData(), true);
                final int hdSupportReport = result.getHdSupportGet();
                final int hdSwitchReport = result.getHdSwitchGet();
                // Phone support holds if either BluetoothCodecHelper or the AAM provider reports
                // it.
                boolean isPhoneSupportHd = BluetoothCodecHelper.supportsHighQualitySound(mac)
                        || aamProvider.supportsHighQuality(mac);
                LogUtils.i(TAG, "isHdSupport hdSupportReport:" + hdSupportReport
                        + ", hdSwitchReport:" + hdSwitchReport + ", isPhoneSupportHd:" + isPhoneSupportHd);
                cacheHdState(mac, hdSupportReport, hdSwitchReport, isPhoneSupportHd);
            }
        });
    }

    public void removeHqActiveListener(QualityModeService.QualityMode qualityMode) {
        if (qualityMode != null) {
            hqListeners.remove(qualityMode);
        }

        // The AAM connect listener and callback for the tag are dropped only once no listener
        // remains.
        if (hqListeners.isEmpty()) {
            AamSdkConfig.getInstance().unregisterConnectListener(ADD_CODEC_TAG);
            AamSdkConfig.getInstance().removeCallback(ADD_CODEC_TAG);
        }
    }

    /**
     * set hq state
     *
     * @param mac String
     * @param isOpen boolean
     * @param callback HqStateCallback
     */
    public void setHqState(final String mac, final boolean isOpen, final HqStateCallback callback) {
        LogUtils.i(TAG, "setHqState " + isOpen + " with isGetFromSdk:" + aamProvider.getEnabled());
        MbbCmdApi.getDefault().setHDSwitch(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.i(TAG, "setHqState " + isOpen + " success");

                // With appSetEnabled and AAM support both true, the AAM provider switches codecs
                // if it answered getCodecType, else the local one does; otherwise only the current
                // type is read back.
                if (appSetEnabled && SystemUtils.isSupportAudioAccessoryManager()) {
                    if (aamProvider.getEnabled()) {
                        int codecType = aamProvider.switchCodec(mac, isOpen, -1);
                        callback.onHqStateResult(codecType);
                    } else {
                        int codecType = localProvider.switchCodec(mac, isOpen, -1);
                        callback.onHqStateResult(codecType);
                    }
                } else {
                    LogUtils.d(TAG, "no need app set high quality");
                    callback.onHqStateResult(getCodecType(mac));
                }
            }

            @Override
            public void onFailed(int error) {
                // Failure is only logged; the callback is not invoked.
                LogUtils.e(TAG, "get Hd switch state failed :" + error);
            }
        }, isOpen ? 1 : 0);
    }

    public boolean setCodecType(String mac, int codecType) {
        if (SystemUtils.isSupportAudioAccessoryManager()) {
            LogUtils.i(TAG, "to AAM setCodec codecType is " + codecType);
            // True only if the provider reports exactly the requested type; the AAM provider's
            // async fallback returns -1, so that path yields false.
            return aamProvider.switchCodec(mac, true, codecType) == codecType;
        } else {
            LogUtils.i(TAG, "to local setCodec codecType is " + codecType);
            return localProvider.switchCodec(mac, true, codecType) == codecType;
        }
    }

    public void setAppSetEnabled(boolean enabled) {
        this.appSetEnabled = enabled;
    }

    /**
     * Values are cached even when support is not reported, so the next queryHdSupport uses them
     * instead of asking the device.
     */
    private void cacheHdState(String mac, int hdSupportVal, int hdSwitchVal, boolean isPhoneSupportHd) {
        DeviceCapabilityManager.getInstance().setHdSupport(mac, hdSupportVal);
        DeviceCapabilityManager.getInstance().setHdSwitch(mac, hdSwitchVal);

        // Unlike applyHdState, nothing is reported when support is lacking.
        if (hdSupportVal == 1 && isPhoneSupportHd) {
            boolean isHdSwitchOn = hdSwitchVal == 1;
            callback.onCodecSupportResult(true, isHdSwitchOn, getCodecType(mac));
        }
    }

    private void handleHdSwitch(int hdSwitch, int codecType) {
        // For example, hdSwitch 1 reports (true, true, type), 0 reports (true, false, type), and 2
        // reports (true, false, -1) with an error log.
        if (hdSwitch == 1) {
            callback.onCodecSupportResult(true, true, codecType);
        } else if (hdSwitch == 0) {
            callback.onCodecSupportResult(true, false, codecType);
        } else {
            LogUtils.e(TAG, "Get Hd switch state failed :" + hdSwitch);
            callback.onCodecSupportResult(true, false, -1);
        }
    }

    private void queryHdSupport(String mac) {
        int hdSupportFirst = DeviceCapabilityManager.getInstance().getHdSupport(mac);
        final int hdSwitchFirst = DeviceCapabilityManager.getInstance().getHdSwitch(mac);
        LogUtils.i(TAG, "isHdSupport hdSupportCache:" + hdSupportFirst + ", hdSwitchCache: " + hdSwitchFirst
                + ", phoneSupport: "
                + BluetoothCodecHelper.supportsHighQualitySound(mac) + ", aamSupport:  "
                + aamProvider.supportsHighQuality(mac));
        // Both cached values must be present, above -1, to skip the device query; a single missing
        // one forces a fresh request.
        if (hdSupportFirst > -1 && hdSwitchFirst > -1) {
            applyHdState(hdSwitchFirst, hdSupportFirst, mac);
        } else {
            MbbCmdApi.getDefault().hdSupportSwitchGet(mac, new IRspListener<SmartHDResult>() {
                @Override
                public void onSuccess(SmartHDResult result) {
                    // A null result ends silently, so the listener gets no report for this bind.
                    if (result == null) {
                        return;
                    }
                    final int hdSupportSecond = result.getHdSupportGet();
                    DeviceCapabilityManager.getInstance().setHdSupport(mac, hdSupportSecond);
                    final int hdSwitch = result.getHdSwitchGet();
                    DeviceCapabilityManager.getInstance().setHdSwitch(mac, hdSwitch);
                    LogUtils.i(TAG, "isHdSupport hdSupportGet:" + hdSupportSecond
                            + ", hdSwitchSet: " + hdSwitch
                            + ", phoneSupport: " + BluetoothCodecHelper.supportsHighQualitySound(mac)
                            + ", aamSupport:  " + aamProvider.supportsHighQuality(mac));
                    applyHdState(hdSwitch, hdSupportSecond, mac);
                }

                @Override
                public void onFailed(int error) {
                    LogUtils.e(TAG, "isHdSupport failed :" + error);
                    callback.onCodecSupportResult(false, false, -1);
                }
            });
        }
    }

    private void applyHdState(int hdSwitchFirst, int hdSupportVal, String mac) {
        // Requires the headset to report 1 and the phone to support HQ through either path;
        // otherwise (false, false, -1) is reported.
        if (hdSupportVal == 1 && (BluetoothCodecHelper.supportsHighQualitySound(mac)
                || aamProvider.supportsHighQuality(mac))) {
            int codecType = getCodecType(mac);
            handleHdSwitch(hdSwitchFirst, codecType);
        } else {
            callback.onCodecSupportResult(false, false, -1);
        }
    }

    private void notifyHqActive(int value) {
        int hqState;
        // Mapping: 100 or more gives 2, exactly 0 gives 0, and anything else, negatives included,
        // gives 1. For example, 150 gives 2, 0 gives 0, 37 gives 1 and -5 gives 1.
        if (value >= 100) {
            hqState = 2;
        } else if (value == 0) {
            hqState = 0;
        } else {
            hqState = 1;
        }
        // Every registered listener gets the same state.
        for (QualityModeService.QualityMode qualityMode : hqListeners) {
            if (qualityMode != null) {
                qualityMode.isHqCardActive(hqState);
            }
        }
    }

    private void onAamResult(byte type, Bundle data) {
        LogUtils.d(TAG, "reportHqActive");
        // Only report type 90 with subMethod 4 and param 1 is handled; anything else is ignored.
        if (type == 90 && data != null) {
            byte action = data.getByte("subMethod");
            byte code = data.getByte("param");
            LogUtils.d(TAG, "reportHqActive " + action + ", " + code);
            if (action == 4 && code == 1) {
                byte value = data.getByte("value");
                ArrayList<String> macList = data.getStringArrayList("mac");
                // For a mac not in the list, values below 100 become 0 while 100 and above are
                // kept. value is a byte, so 50 becomes 0 and gives state 0, while 120 stays 120
                // and gives state 2.
                if (macList != null && macList.contains(mac)) {
                    LogUtils.d(TAG, "support spatial status:" + value + ", macList:" + macList.toString());
                } else {
                    LogUtils.d(TAG, "unsupported spatial status:" + value);
                    value = value < 100 ? 0 : value;
                }

                notifyHqActive(value);
            }
        }
    }

    public interface HqStateCallback {
        void onHqStateResult(int codeType);
    }
}
