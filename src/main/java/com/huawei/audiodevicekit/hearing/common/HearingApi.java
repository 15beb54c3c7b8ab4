/*
 * Implements the hearing service behind an ARouter path and a lazily created singleton. Switch
 * state and capability are queried from the earbuds through `MbbCmdApi`, or from the system audio
 * manager (AAM) when `isHearingSupported` says so. That check is cached until `refresh`.
 * Callback-based methods only invoke their callback on a usable answer: null payloads and most
 * failures are logged and dropped.
 */
package com.huawei.audiodevicekit.hearing.common;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.hearing.HearingSwitchGetBean;
import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.core.hearing.HearingService;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.aamsdk.AamSdkConfig;

/**
 * 听力模式服务实现
 */
@Route(path = "/hearing/service/HearingApi")
public class HearingApi implements HearingService {
    private static final String TAG = HearingApi.class.getSimpleName();

    /**
     * Tri-state cache: null means not yet determined; only an answer read from an AAM bundle is
     * stored.
     */
    private Boolean audioManagerSupport = null;

    /**
     * 获取单例
     *
     * @return HearingApi
     */
    public static HearingApi getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily and
        // once by the JVM.
        return HearingApi.SingletonHolder.instance;
    }

    @Override
    public void queryHearing(String mac, final HearingSwitchCallback callback) {
        MbbCmdApi.getDefault().getHearingCap(mac, new IRspListener<Integer>() {
            @Override
            public void onSuccess(Integer object) {
                // A null capability, like a failure, never reaches the callback; only a value of 1
                // reports true.
                if (object == null) {
                    LogUtils.e(TAG, "object is null");
                    return;
                }
                LogUtils.d(TAG, "hearing cap is " + object);
                callback.onSwitch(object == 1);
            }

            @Override
            public void onFailed(int errCode) {
                LogUtils.e(TAG, "getHearing errorCode = " + errCode);
            }
        });
    }

    @Override
    public void registerListener(final HearingResultCallback callback) {
        if (callback == null) {
            return;
        }
        LogUtils.d(TAG, "isEnable start");
        // Only reachability is reported: any successful switch read for "current_device" gives
        // true and any failure gives false, whatever the payload contains.
        MbbCmdApi.getDefault().getHearingAidSwitch("current_device", new IRspListener<HearingSwitchGetBean>() {
            @Override
            public void onSuccess(HearingSwitchGetBean object) {
                callback.onResult(true);
            }

            @Override
            public void onFailed(int errCode) {
                callback.onResult(false);
            }
        });
    }

    @Override
    public void refresh() {
        // Forces the next `isHearingSupported` call to query AAM again.
        audioManagerSupport = null;
    }

    @Override
    public boolean isHearingSupported(Context context) {
        if (audioManagerSupport != null) {
            LogUtils.d(TAG, "isAudioManagerSupport not null:" + audioManagerSupport);
            return audioManagerSupport;
        }
        // False results from a missing AAM install, capability 58 being absent, or a null bundle
        // are not cached, so later calls check again.
        if (!AamSdkClient.isAamInstalled(context)
                || !AamSdkClient.supportsCapability(context, 58)) {
            LogUtils.d(TAG, "isAudioManagerSupport false, AAMNotInstalled or CapabilityNotSupport");
            return false;
        }
        Bundle setBundle = new Bundle();
        Bundle resultBundle = AamSdkConfig.getInstance()
                .getSystemConfig((byte) 58, setBundle);
        if (resultBundle == null) {
            LogUtils.d(TAG, "getSystemConfig resultBundle == null");
            return false;
        }
        // Defaults to false when the bundle lacks the key; that false is cached.
        audioManagerSupport = resultBundle.getBoolean("isSupport", false);
        LogUtils.d(TAG, "get from AamSdkConfig isAudioManagerSupport:" + audioManagerSupport);
        return audioManagerSupport;
    }

    /**
     * 查询听力模式开关状态
     *
     * @param listener 回调
     */
    public void notifyHearingStateFromAudioManager(HearingStateCallback listener) {
        Bundle setBundle = new Bundle();
        Bundle resultBundle = AamSdkConfig.getInstance()
                .getSystemConfig((byte) 58, setBundle);
        // With a null bundle, the listener is never called.
        if (resultBundle != null) {
            LogUtils.d(TAG, "getHearingDataFromAudioManager() success");
            int state = resultBundle.getInt("hearing_switch_open");
            LogUtils.d(TAG, "hearing state is " + state);
            listener.onGetHearingState(state == 1);
        }
    }

    @Override
    public void init(Context context) {
        LogUtils.d(TAG, "HearingService init");
    }

    @Override
    public void queryHearingState(String currentMac, final HearingStateCallback listener) {
        // Uses the app context rather than a caller context to decide the path; on the earbud path
        // a null bean or a failure leaves the listener uncalled.
        if (isHearingSupported(ContextUtils.getAppContext())) {
            notifyHearingStateFromAudioManager(listener);
        } else {
            LogUtils.d(TAG, "getHearingData From EarBuds");
            MbbCmdApi.getDefault().getHearingAidSwitch(currentMac, new IRspListener<HearingSwitchGetBean>() {
                @Override
                public void onSuccess(HearingSwitchGetBean object) {
                    if (object == null) {
                        LogUtils.e(TAG, "object is null");
                        return;
                    }
                    LogUtils.d(TAG, "hearing state is " + object.getOpenState());
                    listener.onGetHearingState(object.getOpenState() == 1);
                }

                @Override
                public void onFailed(int errCode) {
                    LogUtils.e(TAG, "getHearing errorCode = " + errCode);
                }
            });
        }
    }

    private static class SingletonHolder {
        private static HearingApi instance = new HearingApi();
    }
}
