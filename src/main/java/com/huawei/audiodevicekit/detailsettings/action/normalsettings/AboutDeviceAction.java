/*
 * Opens the device information screen when the about-device card is tapped, after recording a
 * click report.
 */
package com.huawei.audiodevicekit.detailsettings.action.normalsettings;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;

/**
 * 关于设备入口
 *
 */
public class AboutDeviceAction extends BaseAction implements ICardAction {
    @Override
    public void clickCard(String actionType) {
        BiReportUtils.setClickDataMap("oper_key", "17315001");
        // The MAC and product id are passed under the keys device_mac and product_id, which differ
        // from the names they are read by from deviceParam.
        ARouter.getInstance().build("/devicesettings/activity/AudioAppDeviceInfoActivity")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("device_mac", deviceParam.get("mac"))
                .withString("product_id", deviceParam.get("productId"))
                .navigation();
    }
}
