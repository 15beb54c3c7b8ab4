/*
 * Equalizer card. On init it looks up the equalizer service. checkSupport asks that service for
 * the preset list of the device under the "mac" key, and turns the asynchronous reply into the
 * card's support state and a one-line label for the current mode. Clicking the card opens the
 * equalizer dialog screen through the router; the card changes nothing itself.
 */
package com.huawei.audiodevicekit.detailsettings.action.eqmode;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * 均衡器检查
 *
 */
public class EqAdjustMode extends BaseAction implements ICardAction {
    private static final String TAG = "EqAdjustMode";

    /**
     * Looked up once in init. It stays null when no implementation is found, and checkSupport then
     * reports the card as unsupported.
     */
    private EqAdjustService eqAdjustService;

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean action,
                     Map<String, String> deviceParam) {
        super.init(cardTag, action, deviceParam);
        eqAdjustService = ServiceLocator.getService(EqAdjustService.class);
    }

    @Override
    public void checkSupport() {
        if (eqAdjustService == null) {
            LogUtils.d(TAG, "checkSupport eqAdjustService is null");
            mActionCallback.onSupportState(cardTag, false, false);
            return;
        }
        // The reply arrives in a callback. A failed query reports no support at all. A successful
        // one passes on the reported support flag and shows the mode's localized name, resolved
        // from its voice key.
        eqAdjustService.queryPresetList(deviceParam.get("mac"),
            (isSuccess, isSupport, eqAdjustMode, presetList) -> {
                LogUtils.d(TAG, "isSuccess:" + isSuccess + ",isSupport:" + isSupport + ",eqMode:" + eqAdjustMode.getCode());
                if (!isSuccess) {
                    mActionCallback.onSupportState(cardTag, false, false);
                } else {
                    mActionCallback.onSupportState(cardTag, isSupport, false);
                    mActionCallback.onUpdateSingleLine(cardTag, ResourceUtils2.getStringByNameDefault(eqAdjustMode.getVoiceKey()), "");
                }
            });
    }

    @Override
    public void clickCard(String cardTag) {
        ARouter.getInstance().build("/eqadjust/activity/EqAdjustDialogActivity").withString("page_name","SoundQualityActivity").navigation();
    }
}
