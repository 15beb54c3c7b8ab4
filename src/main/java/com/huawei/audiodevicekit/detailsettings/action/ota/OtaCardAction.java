/*
 * Handles a tap on the firmware-update card. init looks up the OtaService through ServiceLocator
 * and keeps it. clickCard then records a click report and asks that service to start OTA for the
 * mac and productId taken from the device parameters. checkState does nothing.
 */
package com.huawei.audiodevicekit.detailsettings.action.ota;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * Ota的卡片事件
 */
public class OtaCardAction extends BaseAction implements ICardAction {
    private OtaService mOtaService;

    @Override
    public void clickCard(String cardTag) {
        // If init found no OtaService or has not run yet, the tap is ignored and no click report
        // is sent.
        if (mOtaService != null) {
            BiReportUtils.setClickDataMap("oper_key", "17313001");
            mOtaService.setDeviceOta(deviceParam.get("mac"),
                    deviceParam.get("productId"));
        }
    }

    @Override
    public void checkState() {

    }

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean actionBean, Map<String, String> deviceParams) {
        super.init(cardTag, actionBean, deviceParams);
        mOtaService = ServiceLocator.getService(OtaService.class);
    }
}
