/*
 * Card action that opens the dual-connection device management screen. init looks up the
 * connection-center service. checkState registers a callback with that service, caches the
 * reported ability level and reports the card as supported when the level is 2 or more. clickCard
 * logs a click event and starts the management activity by class name, passing the product id, the
 * cached ability and an optional title resource from the action params. If clickCard runs before
 * the service callback has fired, the ability passed is 0.
 */
package com.huawei.audiodevicekit.detailsettings.action.dualconnect;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.dualconnect.IDualConnService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * dualconnect card
 *
 */
public class DualConCard extends BaseAction implements ICardAction {
    /**
     * Passed to ActivityUtils.startActivityByName, so it must match the target activity's fully
     * qualified class name.
     */
    private static final String CLASS_DUAL_CONNECT_MANAGER =
        "com.huawei.audiodevicekit.dualconnect.view.PairedDeviceManageActivity";

    private IDualConnService mConnManageService;

    /**
     * Starts at 0 and is updated each time the service callback fires.
     */
    private int mAbility;

    @Override
    public void checkState() {
        // When the service lookup returned null, the card is reported as unsupported and no
        // callback is registered.
        if (mConnManageService == null) {
            mActionCallback.onSupportState(actionName, false, true);
            return;
        }
        mConnManageService.registerCallback((i) -> {
            mAbility = i;
            // For example, an ability of 1 reports unsupported, and 2 or 3 report supported.
            mActionCallback.onSupportState(actionName, i >= 2, true);
        });
    }

    @Override
    public void checkSupport() {
        if (mActionCallback != null) {
            mActionCallback.onSupportState(cardTag,true,true);
        }
    }

    @Override
    public void clickCard(String cardTag) {
        BiReportUtils.setClickDataMap("oper_key", "17312001");
        Bundle bundle = new Bundle();
        // True only when the product id equals "ZCA0"; a missing productId gives null, so the flag
        // is false.
        bundle.putBoolean("lens_or_headset", TextUtils.equals(deviceParam.get("productId"), "ZCA0"));
        bundle.putBoolean("is_hide_audio_switch", true);
        bundle.putString("productId", deviceParam.get("productId"));
        bundle.putInt("conn_center_ability", mAbility);
        // titleRes is forwarded only when the action params exist and the value is non-empty.
        if (paramMap != null){
            String titleRes = paramMap.get("titleRes");
            if (!TextUtils.isEmpty(titleRes)){
                bundle.putString("extendParam", titleRes);
            }
        }
        ActivityUtils.startActivityByName(ContextUtils.getAppContext(), CLASS_DUAL_CONNECT_MANAGER, bundle);
    }

    @Override
    public void init(@NonNull String cardTag,
                     @NonNull ActionBean actionBean,
                     Map<String, String> deviceParams) {
        super.init(cardTag, actionBean, deviceParams);
        // The lookup runs after super.init; if it returns null, checkState falls back to reporting
        // unsupported.
        mConnManageService =
            (IDualConnService) ServiceLocator.getService("/dualconnect/service/AudioConnCenter");
    }
}
