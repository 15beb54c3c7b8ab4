/*
 * HD recording switch that hands all device work to an HD record service found through the service
 * locator. It receives answers through that service's callback interface, which it registers on
 * init and unregisters on release. Capability and state queries return nothing directly; their
 * results arrive later through onHdRecordCapResult and onHdRecordStateChange. Each service call is
 * skipped when no service was found.
 */
package com.huawei.audiodevicekit.detailsettings.action.hdrecord;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.core.hdrecord.HdRecordService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * hdrecord switch
 */
public class HdRecordSwitch extends BaseAction implements ISwitchAction, HdRecordService.IHdRecordCallback {
    private HdRecordService mHdRecordService;

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean action, Map<String, String> deviceParam) {
        super.init(cardTag, action, deviceParam);
        mHdRecordService = ServiceLocator.getService(HdRecordService.class);
        if (mHdRecordService != null) {
            mHdRecordService.registerCallback(this);
        }
    }

    @Override
    public void checkSwitchState() {
        if (mHdRecordService != null) {
            mHdRecordService.getHdRecordState(deviceParam.get("mac"));
        }
    }

    @Override
    public void setSwitchState(boolean isClosed) {
        if (mHdRecordService != null) {
            mHdRecordService.setHdRecordState(!isClosed);
        }
    }

    @Override
    public void checkSupport() {
        if (mHdRecordService == null) {
            mActionCallback.onSwitchState(cardTag, false);
            return;
        }
        mHdRecordService.getHdRecordCap(deviceParam.get("mac"));
    }

    @Override
    public void onHdRecordCapResult(boolean isSupport) {
        LogUtils.i("HdRecordSwitch", "onHdRecordCapResult:" + isSupport);
        mActionCallback.onSupportState(cardTag, isSupport, true);
    }

    @Override
    public void onHdRecordStateChange(boolean closed) {
        mActionCallback.onSwitchState(cardTag, closed);
    }

    @Override
    public void release() {
        if (mHdRecordService != null) {
            mHdRecordService.unregisterCallback(this);
        }
    }
}
