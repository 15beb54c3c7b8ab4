/*
 * Sound pickup switch backed by the headset pickup service. checkSupport reads the service's
 * three-flag config to report support, show the switch position and remember whether the feature
 * is active. setSwitchState acts only when that remembered flag is set, and it moves the switch
 * only when the service reports that the change succeeded.
 */
package com.huawei.audiodevicekit.detailsettings.action.headsetpickup;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.hdrecord.HeadsetPickupService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * 声音拾取功能开关
 *
 */
public class PickupSwitch extends BaseAction implements ISwitchAction {
    private static final String TAG = "PickupSwitch";
    private HeadsetPickupService pickupService;

    /**
     * Set by checkSupport from config index 1. It stays false until then, so switch changes made
     * before support is checked are ignored.
     */
    private boolean isHdRecordActive;

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean action, Map<String, String> deviceParam) {
        super.init(cardTag, action, deviceParam);
        pickupService = ServiceLocator.getService(HeadsetPickupService.class);
    }

    @Override
    public void checkSwitchState() {

    }

    @Override
    public void setSwitchState(boolean on) {
        LogUtils.d(TAG, "setSwitchState===" + on);
        if (!isHdRecordActive) {
            return;
        }
        // The card is updated only when this returns true, so a refused change leaves the switch
        // where it was.
        if (pickupService != null && pickupService.setSoundPickupSwitch(on, deviceParam.get("mac"))) {
            mActionCallback.onSwitchState(cardTag, on);
        }
    }

    @Override
    public void checkSupport() {
        if (pickupService == null) {
            mActionCallback.onSwitchState(cardTag, false);
            return;
        }
        boolean[] config = pickupService.getAamSdkConfig(deviceParam.get("mac"));
        if (config.length == 3) {
            boolean isSupportHdRecord = config[0];
            isHdRecordActive = config[1];
            boolean isHdRecordOpen = config[2];
            LogUtils.d(TAG, "isSupportHdRecord:" + isSupportHdRecord + ",isHdRecordActive:" + isHdRecordActive + ",isHdRecordOpen:" + isHdRecordOpen);
            mActionCallback.onSupportState(cardTag, isSupportHdRecord, false);
            mActionCallback.onSwitchState(cardTag, isHdRecordOpen);
            // An inactive feature also disables clicks on the card, which matches the early return
            // in setSwitchState.
            if (!isHdRecordActive) {
                mActionCallback.isClickable(cardTag, false);
            }
        } else {
            mActionCallback.onSupportState(cardTag, false, false);
        }
    }
}
