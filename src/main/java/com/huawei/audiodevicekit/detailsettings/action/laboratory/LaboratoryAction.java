/*
 * Decides whether the laboratory entry card is shown, and opens the laboratory screen when the
 * card is tapped. checkSupport reports the card as supported only when a ProcessMgrService exists,
 * reports itself ready, and the system matches one of the listed OS names. Otherwise it reports
 * the card as unsupported.
 */
package com.huawei.audiodevicekit.detailsettings.action.laboratory;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.processmgr.ProcessMgrService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.utils.SystemPropertiesUtils;

import router.core.service.api.ServiceLocator;

/**
 * 实验室入口
 */
public class LaboratoryAction extends BaseAction implements ICardAction {
    /**
     * OS names tried in order by isSupperDeviceOS. A match on any one of them is enough.
     */
    private final String[] suppertDeviceOS = {"OPPO", "MIUI", "VIVO", "HONOR"};

    @Override
    public void checkSupport() {
        ProcessMgrService processMgrService = ServiceLocator.getService(ProcessMgrService.class);
        // The null check comes first, so isReady is never called on a missing service.
        if (processMgrService != null && processMgrService.isReady() && isSupperDeviceOS()) {
            mActionCallback.onSupportState(cardTag, true, false);
        } else {
            mActionCallback.onSupportState(cardTag, false, false);
        }
    }

    private boolean isSupperDeviceOS() {
        for (String supportOS : suppertDeviceOS) {
            if (SystemPropertiesUtils.isOsName(supportOS)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clickCard(String actionType) {
        BiReportUtils.setClickDataMap("oper_key", "17316001");
        // NEW_TASK allows the start from a non-activity context, and SINGLE_TOP reuses the
        // activity if it is already on top.
        ARouter.getInstance().build("/laboratory/activity/LaboratoryActivity").addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }
}
