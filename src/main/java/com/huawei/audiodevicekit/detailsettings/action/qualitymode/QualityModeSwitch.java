/*
 * Drives the sound-quality mode on/off switch card. init registers this object with
 * QualityModeService as mode holder and as listener. checkSupport and checkSwitchState both ask
 * the service to query capability and state for the mac, and onCapAndState then shows support, the
 * switch position and the lock taken from the last isHqCardActive status. setSwitchState refuses
 * changes while a share or spatial lock is active or when taps come too fast; otherwise it sends
 * the new state to the service and triggers the smart_hd_codec action.
 */
package com.huawei.audiodevicekit.detailsettings.action.qualitymode;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeNotifier;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ISwitchAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.ClickGuard;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.product.base.Product;

import router.core.service.api.ServiceLocator;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音质通路开关
 *
 */
public class QualityModeSwitch extends BaseAction implements ISwitchAction,
        QualityModeService.QualityModeListener, QualityModeService.QualityMode {
    /** 当时状态处于没禁用的任何一种 */
    public static final int NORMAL_STATE = 0;

    /** 当前音质通路卡不可点击 */
    public static final int DISABLE_CAUSE_SPATIAL = 1;

    /** 当前音质通路卡不可点击 */
    public static final int DISABLE_CAUSE_SHARE = 2;

    private static final String TAG = "QualityModeSwitch";
    /**
     * Interval handed to ClickGuard.isTooFrequent in setSwitchState; when that call returns true
     * the toggle is dropped and a toast is shown.
     */
    private static final long QUICK_CLICK = 1800L;
    private final AtomicInteger hqActiveStatus = new AtomicInteger(NORMAL_STATE);
    private QualityModeService mQualityModeService;
    private boolean isFirstEnter = true;
    /**
     * Last switch state from onCapAndState, set only when the capability is supported. onPause
     * reads it to choose 17208001 for on or 17208002 for off.
     */
    private boolean isOpen;

    @Override
    public void checkSupport() {
        // 从mbb上同步能力和当前模式
        if (mQualityModeService == null) {
            LogUtils.i(TAG, "mQualityModeService is null");
            return;
        }
        mQualityModeService.queryCapAndState(deviceParam.get("mac"));
    }

    @Override
    public void checkSwitchState() {
        LogUtils.i(TAG, "checkSwitchState");
        if (mQualityModeService != null) {
            mQualityModeService.queryCapAndState(deviceParam.get("mac"));
        }
    }

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean actionBean, Map<String, String> deviceParams) {
        super.init(cardTag, actionBean, deviceParams);
        mQualityModeService = ServiceLocator.getService(QualityModeService.class);
        if (mQualityModeService != null) {
            mQualityModeService.initMode(deviceParam.get("mac"));
            mQualityModeService.registerQualityMode(this);
            mQualityModeService.registerListener(this);
        }
    }

    @Override
    public void isHqCardActive(int status) {
        LogUtils.d(TAG, "onActivesState:" + status);
        hqActiveStatus.set(status);
    }

    @Override
    public void onCapAndState(boolean supportCap, boolean state, int statusCode) {
        // 更新当前模式
        mActionCallback.onSupportState(cardTag, supportCap, false);
        // With no capability, only the support state is reported and the switch position, lock and
        // entry report are skipped. isFirstEnter stays true, so the entry report waits for a
        // supported answer.
        if (supportCap) {
            this.isOpen = state;
            mActionCallback.onSwitchState(cardTag, state);
            // This runs after onSwitchState, so a lock can override the real state: a share lock
            // shows the switch off and a spatial lock shows it on.
            refreshByHqCardActive(hqActiveStatus.get());
            if (isFirstEnter) {
                isFirstEnter = false;
                String key = state ? "17108001" : "17108002";
                BiReportUtils.setEntryDataMap("oper_key", key);
            }
        }
    }

    @Override
    public void onPause() {
        String key = isOpen ? "17208001" : "17208002";
        BiReportUtils.setLeaveDataMap("oper_key", key);
    }

    @Override
    public void release() {
        if (mQualityModeService != null) {
            mQualityModeService.unregisterQualityMode(this);
            mQualityModeService.unregisterListener(this);
            mQualityModeService.refresh();
        }
    }

    @Override
    public void setSwitchState(boolean isOn) {
        // The click is reported before any check, so rejected taps are counted too.
        BiReportUtils.setClickDataMap("oper_key", "17308001");
        if (hqActiveStatus.get() == DISABLE_CAUSE_SHARE) {
            ToastUtils.showShortToast(R.string.hd_switch_disabled);
        } else if (hqActiveStatus.get() == DISABLE_CAUSE_SPATIAL) {
            String productId = deviceParam.get("productId");
            // Product HONEY gets its own spatial-lock message; other product ids get the generic
            // text.
            if (TextUtils.equals(productId, Product.HONEY.getProductId())) {
                ToastUtils.showShortToast(R.string.hd_switch_hold_on_honey);
            } else {
                ToastUtils.showShortToast(R.string.hd_switch_hold_on);
            }
        } else {
            // Frequency is checked only when no lock is active; a too-frequent tap returns without
            // sending anything.
            if (ClickGuard.getInstance().isTooFrequent(QUICK_CLICK)) {
                ToastUtils.showShortToast(R.string.quick_click_mode);
                return;
            }
            if (mQualityModeService != null) {
                mQualityModeService.setEnabled(deviceParam.get("mac"), isOn);
            }
            // This action is triggered even when the service is null and nothing was sent.
            mActionCallback.onReferAction("smart_hd_codec");
        }
    }

    @Override
    public void updateCode(int code) {
        // Code updates are passed to QualityModeNotifier together with this object instead of
        // being shown here.
        QualityModeNotifier.notifyUpdateCode(this, code);
    }

    /**
     * 根据活跃卡状态刷新开关显示及可点击状态
     *
     * @param hqActiveStatus 活跃卡状态
     */
    private void refreshByHqCardActive(int hqActiveStatus) {
        LogUtils.i(TAG, "refreshByHqCardActive:" + hqActiveStatus);
        if (hqActiveStatus == DISABLE_CAUSE_SHARE) {
            mActionCallback.isClickable(cardTag, false);
            mActionCallback.onSwitchState(cardTag, false);
        } else if (hqActiveStatus == DISABLE_CAUSE_SPATIAL) {
            mActionCallback.isClickable(cardTag, false);
            mActionCallback.onSwitchState(cardTag, true);
        } else {
            // Only in the unlocked case is the mode selected again through the service for this
            // mac.
            mQualityModeService.selectMode(deviceParam.get("mac"));
            mActionCallback.isClickable(cardTag, true);
        }
    }
}
