/*
 * Link action that, when clicked, logs a click event and opens the help web view through ARouter.
 * It passes the audio auto-switch string as the device name and a fixed knowledge id as extras.
 */
package com.huawei.audiodevicekit.detailsettings.action.dualconnect;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ILinkAction;
import com.huawei.audiodevicekit.utils.ContextUtils;

/**
 * dualconnect link action
 *
 */
public class DualConectLinkAction extends BaseAction implements ILinkAction {

    @Override
    public void onClickLink() {
        BiReportUtils.setClickDataMap("oper_key", "17312002");
        // The route path must match the route registered for the web view activity, which reads
        // the "deviceName" and "knowledgeId" extras.
        ARouter.getInstance().build("/help/activity/WebViewActivity")
                .withString("deviceName",ContextUtils.getAppContext().getString(R.string.audio_auto_switch))
                .withString("knowledgeId", "zh-cn15923306").navigation();
    }
}
