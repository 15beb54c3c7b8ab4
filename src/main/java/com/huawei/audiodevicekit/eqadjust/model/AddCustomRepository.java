/*
 * Forwards the custom-EQ screen's model calls to the routed EqAdjustService, which the constructor
 * locates once. When no service was found, each method logs and returns a fallback instead. Set
 * answers from the device reach the presenter through the SetResultListener passed in.
 */
package com.huawei.audiodevicekit.eqadjust.model;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

/**
  AddCustomRepository. 添加自定义音效 Model 实现
 */
public class AddCustomRepository implements CustomEqRepository {
    private final CustomEqRepository.SetResultListener listener;

    private final EqAdjustService eqAdjustService;

    /**
     * 增加自定义音效仓库
     *
     * @param listener 监听
     */
    public AddCustomRepository(@NonNull CustomEqRepository.SetResultListener listener) {
        this.listener = listener;
        eqAdjustService = ServiceLocator.getService(EqAdjustService.class);
    }

    /**
     * With no service it answers 2, the same as a name that does not exist yet.
     */
    @Override
    public int getModeIndexByName(String eqName) {
        if (eqAdjustService == null) {
            LogUtils.d("AddCustomRepository", "getAllModeList failed eqAdjustService is null:");
            return 2;
        }
        return eqAdjustService.getModeCode(eqName);
    }

    @Override
    public int getFirstAvailableMode() {
        if (eqAdjustService == null) {
            LogUtils.d("AddCustomRepository", "getAllModeList failed eqAdjustService is null:");
            // This fallback is 0, while the service itself answers -1 when no custom code is free.
            return 0;
        }
        return eqAdjustService.getSelectedIndex();
    }

    @Override
    public void registerListener() {
        if (eqAdjustService == null) {
            LogUtils.d("AddCustomRepository", "eqAdjustService is null :");
        } else {
            // "AddCustomRepository" is the listener key that unregisterListener passes back. Only
            // onStateChanged is overridden, forwarding each set answer's success flag.
            eqAdjustService.loadEqData("AddCustomRepository", new EqAdjustService.EqStateCallback() {
                @Override
                public void onStateChanged(boolean isSuccess) {
                    listener.onSetResult(isSuccess);
                }
            });
        }
    }

    @Override
    public void setCustomAdjust(int soundEffectType, String name, byte[] eqData, int sendResult) {
        if (eqAdjustService == null) {
            LogUtils.d("AddCustomRepository", "setCustomAdjust failed eqAdjustService is null:");
            return;
        }
        // Targets the current device's MAC address, as EqAdjustApi.setEqMode does.
        eqAdjustService.sendEqData(
            AudioBluetoothApi.getInstance().getCurrentDeviceMac(), soundEffectType, name, eqData, sendResult);
    }

    @Override
    public void unregisterListener() {
        if (eqAdjustService != null) {
            eqAdjustService.selectPreset("AddCustomRepository");
        } else {
            LogUtils.d("AddCustomRepository", "eqAdjustService is null :");
        }
    }
}
