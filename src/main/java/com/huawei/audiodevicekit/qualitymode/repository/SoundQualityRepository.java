/*
 * Handles the HD call and HD recording settings. HD call state is read, set and observed through
 * MBB commands. HD recording capability and state go through an HdRecordService whose answers
 * arrive on hdRecordCallback. All results go into one SoundQualityCallback. The service is looked
 * up only in registerHdRecordCallback, so the recording methods do nothing until that call has run
 * and found the service.
 */
package com.huawei.audiodevicekit.qualitymode.repository;

import androidx.annotation.NonNull;

import router.core.service.api.ServiceLocator;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.HdCallSwitchInfo;
import com.huawei.audiodevicekit.core.hdrecord.HdRecordService;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 高清repository
 */
public class SoundQualityRepository implements SoundQualityDataSource {
    private static final String TAG = "SoundQualityRepository";

    /**
     * Null until registerHdRecordCallback finds the service; every recording method checks it
     * first.
     */
    private HdRecordService hdRecordService;

    private SoundQualityCallback callback;

    /**
     * hd导入回调的参数
     *
     * @param callback 传入hd录音的回调
     */
    public SoundQualityRepository(@NonNull SoundQualityCallback callback) {
        this.callback = callback;
    }

    @Override
    public void unregisterHdRecordCallback() {
        if (hdRecordService != null) {
            hdRecordService.unregisterCallback(hdRecordCallback);
        }
    }

    @Override
    public void registerHdRecordCallback() {
        // Each call looks the service up again and registers the same callback object, replacing
        // the stored reference.
        hdRecordService = (HdRecordService) ServiceLocator.getService("/hdrecord/service/HdRecordCapApi");
        if (hdRecordService != null) {
            hdRecordService.registerCallback(hdRecordCallback);
        }
    }

    @Override
    public void getHdCallState(String deviceMac) {
        MbbCmdApi.getDefault().getHDCallState(deviceMac, new IRspListener<HdCallSwitchInfo>() {
            @Override
            public void onSuccess(HdCallSwitchInfo result) {
                if (result != null) {
                    // Null results and failures are dropped, so the view hears nothing in those
                    // cases.
                    callback.onHdCallStateChanged(result.getResult());
                }
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }

    @Override
    public void registerNotifyListener(String deviceMac) {
        AudioBluetoothApi.getInstance().registerNotifyListener(deviceMac, TAG, event -> {
            // Only service ID 43 with command ID 70 is parsed as an HD call state report;
            // unregisterNotifyListener reuses the same TAG key.
            if ((event.getServiceID() == 43)
                && (event.getCommandID() == 70)) {
                HdCallSwitchInfo info = MbbAppLayer.parseQueryHDCallState(event.getAppData());
                int result = info.getResult();
                LogUtils.d(TAG, " HDCall detail info === " + result);
                callback.onHdCallStateChanged(result);
            }
        });
    }

    @Override
    public void unregisterNotifyListener(String deviceMac) {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(deviceMac, TAG);
    }

    @Override
    public void getHdRecordCap(String deviceMac) {
        if (hdRecordService == null) {
            return;
        }
        // Returns nothing itself; the view learns about capability only through hdRecordCallback,
        // which forwards onHdRecordCapResult.
        hdRecordService.getHdRecordCap(deviceMac);
    }

    @Override
    public void setHdRecordState(boolean isEnable) {
        if (hdRecordService == null) {
            return;
        }
        hdRecordService.setHdRecordState(isEnable);
    }

    @Override
    public void setHdCallState(String deviceMac, int switchCap) {
        // switchCap is narrowed to a byte, so values outside -128..127 wrap around.
        MbbCmdApi.getDefault().setHdCallState(deviceMac, (byte) switchCap, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
            }

            @Override
            public void onFailed(int error) {
                callback.onHdCallStateChanged(switchCap);
            }
        });
    }

    @Override
    public void getHdRecordState(String deviceMac) {
        if (hdRecordService == null) {
            return;
        }
        hdRecordService.getHdRecordState(deviceMac);
    }

    /**
     * Created together with the instance, so it exists before any register call. It logs each
     * service event and passes it straight to the view callback, renaming onHdRecordStateChange to
     * onHdRecordStateChanged.
     */
    private final HdRecordService.IHdRecordCallback hdRecordCallback = new HdRecordService.IHdRecordCallback() {
        @Override
        public void onHdRecordCapResult(boolean result) {
            LogUtils.d(TAG, "onHdRecordCapResult:" + result);
            callback.onHdRecordCapResult(result);
        }

        @Override
        public void onHdRecordStateChange(boolean result) {
            LogUtils.d(TAG, "onHdRecordStateChange:" + result);
            callback.onHdRecordStateChanged(result);
        }
    };
}
