/*
 * Connects the equalizer screen to an EqAdjustService that is looked up once at construction. It
 * forwards set and query calls to that service and relays loaded preset data to the single
 * EqModeCallback. Both direct queries and pushed change notifications end in
 * callback.onEqModesLoaded with the switch state, the preset code and the preset list. A direct
 * query also pushes the first selected preset back to the service. Every method checks for a
 * missing service first; if it is missing, the method logs and returns a neutral value instead of
 * calling it.
 */
package com.huawei.audiodevicekit.qualitymode.repository;

import androidx.annotation.NonNull;

import router.core.service.api.ServiceLocator;

import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.bean.EqModeBean;

import java.util.ArrayList;

/**
 * create EqModeRepository.java
 */
public class EqModeRepository implements EqModeDataSource {
    /**
     * Appending hashCode makes the tag distinct per instance, so registering and unregistering
     * with the service by this tag keeps two live repositories apart.
     */
    private final String tag = "EqModeRepository" + hashCode();

    private final EqAdjustService eqAdjustService;

    private final EqModeCallback callback;

    /**
     * 初始化均衡所运用到的模式
     *
     * @param callback eq回调结构
     */
    public EqModeRepository(@NonNull EqModeCallback callback) {
        this.callback = callback;
        // The lookup result is checked against null in every method below before use.
        eqAdjustService = ServiceLocator.getService(EqAdjustService.class);
    }

    /**
     * @param mode 预设模式
     */
    private void applySelectedMode(ArrayList<SelectListItem<EqModeBean>> mode) {
        // Does nothing for a null or empty list. Otherwise the first item marked selected wins:
        // with B and C both selected, only B's bean is sent, and with none selected nothing is
        // sent.
        if (eqAdjustService == null || mode == null || mode.size() == 0) {
            return;
        }
        EqModeBean enableModeData = null;
        for (SelectListItem<EqModeBean> item : mode) {
            if (item.isSelected()) {
                enableModeData = item.getData();
                break;
            }
        }
        if (enableModeData != null) {
            eqAdjustService.setEqMode(enableModeData);
        }
    }

    @Override
    public String getEqMode() {
        if (eqAdjustService == null) {
            LogUtils.e(tag, "getEqModeCap fail ! eqAdjustService is null");
            // An empty name tells callers that no service was available, just as getEqModeCap
            // returns 0 in that case.
            return "";
        }
        return eqAdjustService.getCurrentPresetName();
    }

    public int getEqModeCap() {
        if (eqAdjustService == null) {
            LogUtils.e(tag, "getEqModeCap fail ! eqAdjustService is null");
            return 0;
        }
        return eqAdjustService.getCurrentMode();
    }

    public void setEqAdjust(String deviceMac, int isActive, String enName, byte[] data, int dataLength) {
        if (eqAdjustService == null) {
            LogUtils.d(tag, "setEqAdjust eqAdjustService is null:");
            return;
        }
        eqAdjustService.sendEqData(deviceMac, isActive, enName, data, dataLength);
    }

    public void setEqMode(String deviceMac, int code) {
        if (eqAdjustService == null) {
            LogUtils.d(tag, "setEqAdjust eqAdjustService is null:");
            return;
        }

        // The numeric code is first turned into a preset object by the service, and that object is
        // then applied to the device.
        eqAdjustService.setPreset(deviceMac, eqAdjustService.getPresetByCode(code));
    }

    @Override
    public void getEqCapAndState(String deviceMac) {
        if (eqAdjustService == null) {
            LogUtils.e(tag, "getEqCapAndState fail ! eqAdjustService is null");
            return;
        }
        // The boolean result flag is not consulted; the view is updated first, and only then is
        // the selected preset applied.
        eqAdjustService.queryPresetList(deviceMac, (result, eqState, preMode, presetList) -> {
            callback.onEqModesLoaded(eqState, preMode.getCode(), presetList);
            applySelectedMode(presetList);
        });
    }

    @Override
    public void registerNotifyListener(String deviceMac) {
        if (eqAdjustService == null) {
            LogUtils.d(tag, "registerNotifyListener eqAdjustService is null !");
            return;
        }
        // Subscribes eqAdjustListener under this instance's tag; unregisterNotifyListener passes
        // the same tag to selectPreset before calling resetEq.
        eqAdjustService.loadEqData(tag, eqAdjustListener);
    }

    @Override
    public void unregisterNotifyListener(String deviceMac) {
        if (eqAdjustService == null) {
            LogUtils.d(tag, "eqAdjustService is null !");
            return;
        }
        eqAdjustService.selectPreset(tag);
        eqAdjustService.resetEq();
    }

    /**
     * Relays pushed EQ updates to the view. Updates without a preset mode are logged and dropped,
     * because the preset code is read from that mode.
     */
    private final EqAdjustService.EqStateCallback eqAdjustListener = new EqAdjustService.EqStateCallback() {
        @Override
        public void onResult(boolean result, boolean switchState, EqAdjustService.EqPresetMode preMode,
            ArrayList<SelectListItem<EqModeBean>> presetList) {
            if (preMode == null || eqAdjustService == null) {
                LogUtils.d(tag, "eqAdjustService or eqmode is null:");
                return;
            }
            callback.onEqModesLoaded(switchState, preMode.getCode(), presetList);
        }
    };
}
