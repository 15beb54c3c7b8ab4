/*
 * Sends raw touch-setting commands to the earbuds through the shared command queue. Each reply
 * goes to the first StatusEvent that claims it by its first two bytes. Set replies go to that
 * event's setEventResult and get replies to its getEventResult, and the event reports back through
 * the FunctionCallback given at construction. A notify listener registered with AudioBluetoothApi
 * separately turns light-hold query reports into showLightHoldState calls. The event list is
 * static, so every instance shares the same event objects and whatever state they hold.
 */
package com.huawei.audiodevicekit.touchsettings.repository;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IResultListener;
import com.huawei.audiobluetooth.layer.data.mbb.MbbAppLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.touchsettings.event.ChatDeviceNameEvent;
import com.huawei.audiodevicekit.touchsettings.event.DoubleClickEvent;
import com.huawei.audiodevicekit.touchsettings.event.IsSupportSoundEvent;
import com.huawei.audiodevicekit.touchsettings.event.LongPressEvent;
import com.huawei.audiodevicekit.touchsettings.event.NoiseControlEvent;
import com.huawei.audiodevicekit.touchsettings.event.PinchEvent;
import com.huawei.audiodevicekit.touchsettings.event.SlideEvent;
import com.huawei.audiodevicekit.touchsettings.event.StatusEvent;
import com.huawei.audiodevicekit.touchsettings.event.TripleClickEvent;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract.FunctionCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FunctionRepository
 */
public class FunctionRepository implements FunctionRepositoryContract {
    /**
     * Order matters: dispatch stops at the first event whose judge accepts the two bytes, so an
     * earlier entry wins when two would match.
     */
    private static final List<StatusEvent> statusEvents = new ArrayList<>();

    private FunctionCallback callback;

    static {
        statusEvents.add(new DoubleClickEvent());
        statusEvents.add(new SlideEvent());
        statusEvents.add(new LongPressEvent());
        statusEvents.add(new PinchEvent());
        statusEvents.add(new NoiseControlEvent());
        statusEvents.add(new IsSupportSoundEvent());
        statusEvents.add(new ChatDeviceNameEvent());
        statusEvents.add(new TripleClickEvent());
    }

    /**
     * 监听轻拍拿起查询上报（服务43，命令-109）
     */
    private final INotifyListener notifyListener = receiveDataEvent -> {
        // Null events are ignored. Every other report is filtered by service and command ID, so
        // only the light-hold query report reaches the callback.
        if (receiveDataEvent == null) {
            return;
        }
        if (receiveDataEvent.getServiceID() == 43
                && receiveDataEvent.getCommandID() == -109) {
            LightHoldQueryResult result = MbbAppLayer.parseLightHoldQuery(receiveDataEvent.getAppData());
            callback.showLightHoldState(result);
        }
    };

    public FunctionRepository(@NonNull FunctionCallback mCallback) {
        callback = mCallback;
    }

    /**
     * A reply that is null or shorter than two bytes is dropped without any callback. So is a
     * reply that no event claims. pos, conflictType and sendJudge are handed to the matching event
     * unchanged.
     */
    private void dispatchSetResult(byte[] data, int pos, int conflictType, boolean sendJudge) {
        if (data != null && data.length >= 2) {
            for (StatusEvent event : statusEvents) {
                if (event.isSetJudge(data[0], data[1])) {
                    event.setEventResult(callback, data, pos, conflictType, sendJudge);
                    return;
                }
            }
        }
    }

    /**
     * Same matching as dispatchSetResult but through isGetJudge; reportState is passed to the
     * event unchanged.
     */
    private void dispatchGetResult(byte[] data, boolean reportState) {
        if (data != null && data.length >= 2) {
            for (StatusEvent event : statusEvents) {
                if (event.isGetJudge(data[0], data[1])) {
                    event.getEventResult(callback, data, reportState);
                    return;
                }
            }
        }
    }

    /**
     * Get Command
     *
     * @param data             命令数据
     * @param noResultListener 为true时不监听返回结果
     * @param reportState      传给事件结果处理
     */
    @Override
    public void sendGetCommand(byte[] data, boolean noResultListener, boolean reportState) {
        // With noResultListener set, the command is only queued and no reply is dispatched.
        // Otherwise the reply goes through dispatchGetResult, and failures are only logged with
        // the bytes that were sent.
        if (noResultListener) {
            MbbCmdApi.getDefault().sendCommandQueue(data);
        } else {
            MbbCmdApi.getDefault().sendCommandQueue(data, new IResultListener() {
                @Override
                public void onSuccess(byte[] result) {
                    dispatchGetResult(result, reportState);
                }

                @Override
                public void onFailed(int error) {
                    LogUtils.d("FunctionRepository", "getSendCommand error:" + Arrays.toString(data));
                }
            });
        }
    }

    /**
     * Set Command
     *
     * @param command      命令数据
     * @param timeId       传给事件结果处理
     * @param conflictType 冲突类型
     * @param showToast    传给事件结果处理
     */
    @Override
    public void sendSetCommand(byte[] command, int timeId, int conflictType, boolean showToast) {
        // Every set expects a reply. timeId, conflictType and showToast are not used here; they
        // are carried into the matching event's setEventResult.
        MbbCmdApi.getDefault().sendCommandQueue(command, new IResultListener() {
            @Override
            public void onSuccess(byte[] result) {
                dispatchSetResult(result, timeId, conflictType, showToast);
            }

            @Override
            public void onFailed(int error) {
                LogUtils.d("FunctionRepository", "setSendCommand error:" + Arrays.toString(command));
            }
        });
    }

    /**
     * 注册监听回调命令
     */
    @Override
    public void registerNotifyListener() {
        // Registration is keyed by the string FunctionRepository. registerNotifyListenerAgain
        // makes the same call with the same key and listener.
        AudioBluetoothApi.getInstance().registerNotifyListener("FunctionRepository", notifyListener);
    }

    /**
     * 注册监听回调命令
     */
    @Override
    public void registerNotifyListenerAgain() {
        AudioBluetoothApi.getInstance().registerNotifyListener("FunctionRepository", notifyListener);
    }

    /**
     * 重新上报
     */
    @Override
    public void reportLeave(byte[] key) {
        // Finds the event with the get judge, as for get replies, and only asks it to set its
        // leave-report data. Nothing is sent and the callback is not called.
        if (key != null && key.length >= 2) {
            for (StatusEvent event : statusEvents) {
                if (event.isGetJudge(key[0], key[1])) {
                    event.setLeaveReportData();
                    return;
                }
            }
        }
    }
}
