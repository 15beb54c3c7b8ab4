/*
 * Drives the sound-quality mode card, which shows the current mode name as a single line. init
 * registers this object with QualityModeService both as mode holder and as listener, and
 * checkSupport asks the service to query capability and state for the mac. In onCapAndState, the
 * last status stored by isHqCardActive decides whether the card shows a forced mode and is locked,
 * or lets the service select the mode and stays clickable. The current mode code also picks the
 * entry and leave report keys, and release unregisters both roles.
 */
package com.huawei.audiodevicekit.detailsettings.action.qualitymode;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.qualitymode.QualityModeService;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.ICardAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音质通路state
 *
 */
public class QualityModeStateAction extends BaseAction implements ICardAction,
        QualityModeService.QualityModeListener, QualityModeService.QualityMode {
    /** 当时状态处于没禁用的任何一种 */
    public static final int NORMAL_STATE = 0;
    /** 当前音质通路卡不可点击 */
    public static final int DISABLE_CAUSE_SPATIAL = 1;
    /** 当前音质通路卡不可点击 */
    public static final int DISABLE_CAUSE_SHARE = 2;
    private static final String TAG = "QualityModeStateAction";
    /**
     * Last status given to isHqCardActive. It starts at NORMAL_STATE, so until one arrives
     * onCapAndState treats the card as unlocked and clickable.
     */
    private final AtomicInteger hqActiveStatus = new AtomicInteger(NORMAL_STATE);
    private QualityModeService mQualityModeService;
    private boolean isFirstEnter = true;
    /**
     * Current mode code, set by checkState, updateCode and the forced values in
     * refreshByHqCardActive, and read by biReportData to pick report keys.
     */
    private int code;

    @Override
    public void checkState() {
        if (mQualityModeService == null) {
            mActionCallback.onSupportState(cardTag, false, true);
            return;
        }
        // 同步当前模式
        int version = mQualityModeService.getVersion(deviceParam.get("mac"));
        // A version of -1 is treated as no known mode, so the card is reported unsupported instead
        // of showing a name.
        if (version == -1) {
            mActionCallback.onSupportState(cardTag, false, true);
            return;
        }
        code = version;
        String codeName = mQualityModeService.getModeName(code);
        LogUtils.i(TAG, "checkState:" + codeName + " code:" + code);
        mActionCallback.onUpdateSingleLine(cardTag, codeName, "");

        // The entry report is sent once per instance, on the first checkState that gets a mode,
        // using the code just read; later calls only refresh the label.
        if (isFirstEnter) {
            isFirstEnter = false;
            biReportData(true);
        }
    }

    @Override
    public void checkSupport() {
        // 从mbb上同步能力和当前模式
        if (mQualityModeService == null) {
            mActionCallback.onSupportState(cardTag, false, true);
            return;
        }
        mQualityModeService.queryCapAndState(deviceParam.get("mac"));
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
        if (mQualityModeService == null) {
            return;
        }
        // Support is reported first; refreshByHqCardActive may then overwrite the label and the
        // clickability.
        mActionCallback.onSupportState(cardTag, supportCap, true);
        refreshByHqCardActive(hqActiveStatus.get());
    }

    @Override
    public void onPause() {
        biReportData(false);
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
    public void updateCode(int code) {
        this.code = code;
        // The stored code changes too, so a later onPause reports the leave key for this mode.
        String codeName = mQualityModeService.getModeName(code);
        LogUtils.i(TAG, "updateCode:" + codeName + " code:" + code);
        mActionCallback.onUpdateSingleLine(cardTag, codeName, "");
    }

    private void biReportData(boolean isEntry) {
        // Maps code to a key pair. Codes 1, 4 and 10 each have their own entry and leave keys, and
        // every other code shares a fallback pair; for example, code 4 on leave gives 17208003.
        String key;
        if (code == 1) {
            if (isEntry) {
                key = "17108005";
            } else {
                key = "17208005";
            }
        } else if (code == 4) {
            if (isEntry) {
                key = "17108003";
            } else {
                key = "17208003";
            }
        } else if (code == 10) {
            if (isEntry) {
                key = "17108004";
            } else {
                key = "17208004";
            }
        } else {
            if (isEntry) {
                key = "17108006";
            } else {
                key = "17208006";
            }
        }

        // Entry and leave keys go to separate report maps; onPause passes false, so leaving uses
        // setLeaveDataMap.
        if (isEntry) {
            BiReportUtils.setEntryDataMap("oper_key", key);
        } else {
            BiReportUtils.setLeaveDataMap("oper_key", key);
        }
    }

    /**
     * 根据活跃卡状态刷新音质模式显示及可点击状态
     *
     * @param hqActiveStatus 活跃卡状态
     */
    private void refreshByHqCardActive(int hqActiveStatus) {
        LogUtils.i(TAG, "refreshByHqCardActive:" + hqActiveStatus);
        // A share lock forces code 1 and a spatial lock forces code 10, so both the shown name and
        // the later leave report follow the forced mode. For any other status, such as
        // NORMAL_STATE, the service selects the mode and the card becomes clickable.
        if (hqActiveStatus == DISABLE_CAUSE_SHARE) {
            code = 1;
            String mode = mQualityModeService.getModeName(code);
            mActionCallback.onUpdateSingleLine(cardTag, mode, "");
            mActionCallback.isClickable(cardTag, false);
        } else {
            if (hqActiveStatus == DISABLE_CAUSE_SPATIAL) {
                code = 10;
                String mode = mQualityModeService.getModeName(code);
                mActionCallback.onUpdateSingleLine(cardTag, mode, "");
                mActionCallback.isClickable(cardTag, false);
            } else {
                mQualityModeService.selectMode(deviceParam.get("mac"));
                mActionCallback.isClickable(cardTag, true);
            }
        }
    }
}
