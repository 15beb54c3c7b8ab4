/*
 * Decides whether the firmware-update card shows a red mark. checkMarkRed asks the device for its
 * info through MbbCmdApi, and on success onGetDeviceInfo passes that info to
 * OtaService.checkVersion and then to checkNewVersion. checkNewVersion runs a version check with
 * the device serial, soft version and OTA package name. Its result sets the red mark through the
 * action callback and, when an update is needed, stores the new version id for this mac in the
 * device database. init must run first so the service is found; failures are only logged.
 */
package com.huawei.audiodevicekit.detailsettings.action.ota;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.core.ota.OtaService;
import com.huawei.audiodevicekit.core.ota.callback.OtaCheckLogger;
import com.huawei.audiodevicekit.detailsettings.action.base.BaseAction;
import com.huawei.audiodevicekit.detailsettings.action.base.IMarkRedAction;
import com.huawei.audiodevicekit.detailsettings.bean.ActionBean;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceInfoDaoManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import router.core.service.api.ServiceLocator;

import java.util.Map;

/**
 * 固件升级红标处理类
 *
 */
public class OtaRedMarkAction extends BaseAction implements IMarkRedAction {
    private static final String TAG = "OtaRedMarkAction";
    private OtaService mOtaService;

    /**
     * 检测是否有新版本
     *
     * @param mac mac地址
     * @param deviceInfo 设备信息
     */
    private void checkNewVersion(String mac, DeviceInfo deviceInfo) {
        if (mOtaService == null) {
            return;
        }

        // The anonymous logger captures mac and deviceInfo, so the database update below uses the
        // values from this query.
        mOtaService.checkNewVersion(ContextUtils.getAppContext(), deviceInfo.getDeviceSn(),
                deviceInfo.getDeviceSoftVersion(), deviceInfo.getDeviceOtaPackageName(), new OtaCheckLogger() {
                    @Override
                    public void onCheckSuccess(VersionCheckResult.Components component, boolean isNeedUpdate,
                                               boolean isMandatory) {
                        LogUtils.i(TAG, "onCheckSuccess:" + isNeedUpdate);
                        super.onCheckSuccess(component, isNeedUpdate, isMandatory);

                        // 更新红标
                        mActionCallback.onUpdateRedMark(cardTag, isNeedUpdate);
                        // Only a needed update is persisted; when isNeedUpdate is false the mark
                        // is cleared but the stored version id is left as it was.
                        if (isNeedUpdate) {
                            long versionId = component.getVersionID();
                            DbDeviceInfoDaoManager.updateVersionIdByMac(mac, true, versionId,
                                    deviceInfo.getDeviceSoftVersion());
                        }
                    }
                });
    }

    /**
     * 获取到设备信息
     *
     * @param mac mac地址
     * @param deviceInfo 设备信息
     */
    private void onGetDeviceInfo(String mac, @NonNull DeviceInfo deviceInfo) {
        if (mOtaService != null) {
            mOtaService.checkVersion(mac, deviceInfo);
        }
        checkNewVersion(mac, deviceInfo);
    }

    @Override
    public void checkMarkRed() {
        // Without an OtaService no device query is sent, so the mark keeps its current state.
        if (mOtaService == null) {
            return;
        }

        MbbCmdApi.getDefault().getDeviceInfo(new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // A null result is dropped with no log, unlike onFailed.
                if (deviceInfo == null) {
                    return;
                }

                // The mac comes from the card's device parameters, not from the returned
                // DeviceInfo.
                onGetDeviceInfo(deviceParam.get("mac"), deviceInfo);
            }

            @Override
            public void onFailed(int code) {
                LogUtils.e(TAG, "getDeviceInfo onFailed errorCode = " + code);
            }
        });
    }

    @Override
    public void init(@NonNull String cardTag, @NonNull ActionBean actionBean, Map<String, String> deviceParams) {
        super.init(cardTag, actionBean, deviceParams);
        mOtaService = ServiceLocator.getService(OtaService.class);
    }
}
