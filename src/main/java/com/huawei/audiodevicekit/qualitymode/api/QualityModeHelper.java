/*
 * An ARouter service that implements QualityModeService by passing each call on to the
 * QualityModeApi singleton or to the static codec and equalizer helpers. It keeps no state of its
 * own, so listeners and the codec manager live in QualityModeApi. Some method names differ from
 * what they call: queryCapAndState binds the device as the preferred codec, and isSupported
 * applies a codec type.
 */
package com.huawei.audiodevicekit.qualitymode.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.qualitymode.codec.BluetoothCodecHelper;
import com.huawei.audiodevicekit.qualitymode.equalizer.EqualizerMode;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

/**
 * QualityModeHelper
 */
@Route(path = "/qualitymode/service/QualityModeHelper")
public class QualityModeHelper implements QualityModeService {

    /**
     * The path above is how ARouter finds this service. init(Context) only logs; the real setup is
     * initMode(String).
     */
    @Override
    public void init(Context context) {
        LogUtils.i("QualityModeHelper", "init");
    }

    @Override
    public void initMode(String localBtName) {
        QualityModeApi.getInstance().init(localBtName);
    }

    /**
     * This and the other codec calls expect initMode(String) to have run first.
     */
    @Override
    public void resetMode(String localBtName) {
        QualityModeApi.getInstance().selectCodec(localBtName);
    }

    @Override
    public void queryCapAndState(String localBtName) {
        // Calls setPreferredCodec, which binds the device through codecManager, and returns
        // nothing to the caller.
        QualityModeApi.getInstance().setPreferredCodec(localBtName);
    }


    @Override
    public void registerListener(QualityModeListener stateCallback) {
        QualityModeApi.getInstance().addCallback(stateCallback);
    }

    @Override
    public void unregisterQualityMode(QualityMode codecCallback) {
        QualityModeApi.getInstance().removeSoundCallback(codecCallback);
    }

    @Override
    public boolean isSupported(String codeName, String codecName) {
        // Looks up the codec config and, when one is found, sets that codec type. It returns false
        // when the lookup fails or when codecManager reports failure.
        return QualityModeApi.getInstance().applyCodec(codeName, codecName);
    }

    @Override
    public void registerQualityMode(QualityMode soundCallback) {
        // Adds the callback to codecManager's high-quality listeners, not to QualityModeApi's
        // QualityModeListener list.
        QualityModeApi.getInstance().setSoundCallback(soundCallback);
    }

    @Override
    public List<String> getModeList(String localBtName) {
        return QualityModeApi.getInstance().getCodecList(localBtName);
    }

    @Override
    public void unregisterListener(QualityModeListener stateCallback) {
        QualityModeApi.getInstance().removeCallback(stateCallback);
    }

    @Override
    public boolean isEnabled(String localBtName) {
        // A static check through BluetoothCodecHelper that does not depend on initMode.
        return QualityModeApi.getInstance().isCodecSupported(localBtName);
    }

    @Override
    public void refresh() {
        // Only unregisters the codec receiver. Codec updates stop until initMode(String) runs again.
        QualityModeApi.getInstance().unregisterReceiver();
    }

    @Override
    public int getVersion(String localBtName) {
        return QualityModeApi.getInstance().getCodecType(localBtName);
    }

    @Override
    public void registerCapCallback(CapStateCallback connectionListener) {
        QualityModeApi.getInstance().addConnectionListener(connectionListener);
    }


    @Override
    public void setEnabled(String localBtName, boolean isChecked) {
        QualityModeApi.getInstance().setCodecEnabled(localBtName, isChecked);
    }

    @Override
    public void selectMode(String deviceId) {
        // Starts a state query for the device through QualityModeRepository.
        QualityModeApi.getInstance().observeDevice(deviceId);
    }

    @Override
    public int getModeCode(int code) {
        // Maps an equalizer value to its name resource through EqualizerMode.
        return EqualizerMode.getNameResByValue(code);
    }

    @Override
    public String getModeName(int code) {
        // Takes the codec at this index and returns its name.
        return BluetoothCodecHelper.getCodecByIndex(code).getCodecName();
    }
}
