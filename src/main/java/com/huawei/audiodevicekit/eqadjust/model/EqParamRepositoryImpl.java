/*
 * Connects the EQ parameter presenter to the routed EqAdjustService. checkEqAdjustParam queries
 * the device, and init registers serviceListener for answers the device pushes. Both routes end in
 * listener.onParamResult with the current preset's code, and a successful set answer triggers a
 * fresh query. destroy removes the listener that init registered, and setEqAdjustParam sends a
 * preset by code.
 */
package com.huawei.audiodevicekit.eqadjust.model;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.bean.EqModeBean;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;

/**
 * Model实现类，为抛出的model接口提供具体的api实现。
 */
public class EqParamRepositoryImpl implements EqParamRepository {
    /**
     * Also serves as the key under which init registers and destroy removes the notify listener,
     * so the two calls pair up.
     */
    private static final String TAG = "e";

    private ParamListener listener;

    private EqAdjustService eqAdjustService;

    private EqAdjustService.EqStateCallback serviceListener = new EqAdjustService.EqStateCallback() {
        // After a successful set the device is queried again, so the listener gets the mode now
        // active. A failed set reports nothing.
        @Override
        public void onStateChanged(boolean isSuccess) {
            if (isSuccess) {
                checkEqAdjustParam();
            }
        }

        // Handles query answers pushed to the notify listener. The value passed on is the preset
        // code, not a list position.
        @Override
        public void onResult(boolean isSuccess, boolean isSupportShuffle,
            EqAdjustService.EqPresetMode currentMode, ArrayList<SelectListItem<EqModeBean>> allMode) {
            // 查询结果回调
            if (currentMode != null) {
                // Success and support are passed through. A null mode is reported as index 0.
                listener.onParamResult(isSuccess, isSupportShuffle, currentMode.getCode());
            } else {
                listener.onParamResult(isSuccess, isSupportShuffle, 0);
            }
        }
    };

    /**
     * Eq调节参数
     *
     * @param listener 监听
     */
    public EqParamRepositoryImpl(ParamListener listener) {
        this.listener = listener;
        eqAdjustService = ServiceLocator.getService(EqAdjustService.class);
    }

    @Override
    public void checkEqAdjustParam() {
        LogUtils.d(TAG, "CheckEqAdjustParam");
        if (eqAdjustService == null) {
            LogUtils.d(TAG, "checkEqAdjustParam eqAdjustService is null:");
            return;
        }
        // Answers arrive on the UI thread through EqAdjustApi.queryPresetList. A missing mode
        // is reported as index 0.
        eqAdjustService.queryPresetList(AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
            (isSuccess, isSupport, currentMode, allMode) -> listener.onParamResult(isSuccess, isSupport,
                currentMode != null ? currentMode.getCode() : 0));
    }

    /**
     * setEqAdjustParam
     *
     * @param checkdId 选择ID
     * @param eqType   eqType
     */
    @Override
    public void setEqAdjustParam(int checkdId, int eqType) {
        LogUtils.d(TAG, "setEqAdjustParam");
        if (eqAdjustService == null) {
            LogUtils.d(TAG, "setEqAdjustParam eqAdjustService is null:");
            return;
        }
        // eqType goes through getPresetByCode, so a code with no matching preset is sent as
        // UNKNOWN's code.
        eqAdjustService.setPreset(AudioBluetoothApi.getInstance().getCurrentDeviceMac(),
            eqAdjustService.getPresetByCode(eqType));
    }

    @Override
    public void destroy() {
        if (eqAdjustService == null) {
            LogUtils.d(TAG, "destroy eqAdjustService is null:");
            return;
        }
        eqAdjustService.selectPreset(TAG);
    }

    @Override
    public void init() {
        if (eqAdjustService == null) {
            LogUtils.d(TAG, "init eqAdjustService is null:");
            return;
        }
        eqAdjustService.loadEqData(TAG, serviceListener);
    }
}
