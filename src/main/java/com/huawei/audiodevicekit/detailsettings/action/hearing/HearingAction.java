/*
 * Drives the hearing-health card on the device detail screen. init looks up a HearingService.
 * checkState asks that service for the switch state of the device named by the "mac" parameter.
 * The answer arrives in onGetHearingState, which shows an on or off label on the card and stores
 * it in isOpen. clickCard opens the hearing activity with the device's model id and MAC. onPause
 * sends a leave report based on the last stored state and asks the service to refresh.
 */
package com.huawei.audiodevicekit.detailsettings.action.hearing;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.hearing.HearingService;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * 听力设置
 *
 */
public class HearingAction extends BaseAction implements ICardAction, HearingService.HearingStateCallback {
    public static final String TAG = "HearingAction";

    /**
     * Looked up once in init and may be null, in which case checkState and the refresh in onPause
     * do nothing.
     */
    private HearingService mHearingService;

    /**
     * Cleared by the first state callback, so the entry report is sent once per instance even if
     * checkState runs again.
     */
    private boolean isFirstEnter = true;

    /**
     * Last state received. It stays false until the first callback arrives, so onPause reports the
     * off code if no answer came.
     */
    private boolean isOpen;

    @Override
    public void init(@NonNull String cardType, @NonNull ActionBean bean, Map<String, String> map) {
        super.init(cardType, bean, map);
        mHearingService = ServiceLocator.getService(HearingService.class);
    }

    /**
     * 查询听力健康开关状态
     */
    @Override
    public void checkState() {
        if (mHearingService == null) {
            LogUtils.d(TAG, "checkState mHearingService is null");
            return;
        }
        // The reply is routed to this object's own onGetHearingState, so the card label and isOpen
        // are updated together.
        mHearingService.queryHearingState(deviceParam.get("mac"), this::onGetHearingState);
    }

    @Override
    public void clickCard(String actionType) {
        LogUtils.i(TAG, "clickCard actionType:" + actionType);
        BiReportUtils.setClickDataMap("oper_key", "17310001");
        ARouter.getInstance().build("/hearing/activity/HearingActivity")
                .withString("modelId", deviceParam.get("modelId"))
                .withString("mac", deviceParam.get("mac"))
                .navigation();
    }

    /**
     * 接收听力健康开关状态
     *
     * @param isOpen 是否开启
     */
    @Override
    public void onGetHearingState(boolean isOpen) {
        LogUtils.i(TAG, "onGetHearingState:" + isOpen);
        this.isOpen = isOpen;
        String state;
        if (isOpen) {
            state = StringUtils.getStringById(R.string.roc_smart_quality_on);
        } else {
            state = StringUtils.getStringById(R.string.roc_smart_quality_off);
        }
        // The card is addressed by the fixed key "hearing" rather than cardTag, and the second
        // text is always empty.
        mActionCallback.onUpdateSingleLine("hearing", state, "");
        if (isFirstEnter) {
            isFirstEnter = false;
            BiReportUtils.setEntryDataMap("oper_key", isOpen ? "17110001" : "17110002");
        }
    }

    @Override
    public void onPause() {
        // Uses isOpen as it stands at pause time, which is the most recent state reported by the
        // service.
        BiReportUtils.setLeaveDataMap("oper_key", isOpen ? "17210001" : "17210002");
        if (mHearingService != null) {
            mHearingService.refresh();
        }
    }
}
