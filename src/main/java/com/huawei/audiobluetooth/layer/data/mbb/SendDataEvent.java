/*
 * Holds one outgoing message: its header bytes from the base event, a list of payload chunks, the
 * listeners waiting for its reply, a resend count and a send timestamp. setTimeOut posts a timer
 * on the main looper. If the timer fires before stopTimeout is called, every listener gets
 * onFailed with error 1002, the listener list is emptied, and the event is removed by tag from the
 * SPPDevice that AudioDeviceManager returns for its current MAC. stopTimeout cancels the timer and
 * sets a flag, so a timer run that still happens only cancels again.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IResultListener;
import com.huawei.audiobluetooth.layer.device.AudioDeviceManager;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ByteStringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SendDataEvent extends BaseMbbEvent {
    private static final String TAG = SendDataEvent.class.getSimpleName();
    /**
     * Error code passed to each listener's onFailed when no reply arrives before the timer fires.
     */
    private static final int ERROR_SEND_TIMEOUT = 1002;
    private final List<byte[]> data = new ArrayList<>();
    private final Object sendDataEventLock = new Object();
    private final List<IResultListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger resendCount = new AtomicInteger(0);
    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread, whatever
     * thread called setTimeOut.
     */
    private final Handler mInnerHandler = new Handler(Looper.getMainLooper());
    /**
     * 消息是否超时
     */
    private boolean isTimeout = false;
    /**
     * 是否在消息超时之前,提前停止超时Runnable
     */
    private boolean isStopTimeOutRunnable = false;
    private int timeOut;
    private long sendTimeStamp;

    /**
     * 超时计时器
     */
    private final Runnable mTimeOutRunnable = () -> {
        // A run that slips past removeCallbacks after stopTimeout only repeats the cancel, and no
        // listener is failed.
        if (isStopTimeOutRunnable) {
            LogUtils.i(TAG, getTag() + " has stop but removeCallbacks failed");
            stopTimeout();
        } else {
            synchronized (sendDataEventLock) {
                LogUtils.i(TAG, getTag() + " wait for reply timeout");
                isTimeout = true;
                if (listeners.size() > 0) {
                    for (IResultListener iResultListener : listeners) {
                        iResultListener.onFailed(ERROR_SEND_TIMEOUT);
                    }
                    // Clearing after notifying means each listener is failed at most once for a
                    // timeout, even if it is still referenced elsewhere.
                    listeners.clear();
                }
            }
            // The device is looked up by the manager's current MAC at the moment the timer fires,
            // and the event is dropped only when that device is an SPPDevice.
            AudioDeviceManager audioDeviceManager = BluetoothManager
                    .getInstance().getAudioDeviceManager();
            BaseDevice baseDevice = audioDeviceManager
                    .getHandlingDevice(audioDeviceManager
                            .getCurrentMac());
            if (baseDevice instanceof SPPDevice) {
                ((SPPDevice) baseDevice).removeSendDataEvent(getTag());
            }
        }
    };

    @Override
    public void setTag(byte[] tag) {
        // The tag is the string form of the three header bytes sof, serviceID and commandID, so
        // two events with the same header get the same tag.
        mTag = ByteStringUtils.bytesToString(new byte[] {sof, serviceID, commandID});
    }

    /**
     * 设置消息超时
     *
     * @param timeOut 超时时间
     */
    public void setTimeOut(int timeOut) {
        isTimeout = false;
        isStopTimeOutRunnable = false;
        this.timeOut = timeOut;
        // Removing first keeps a single pending timer: if setTimeOut(3000) is called twice, the
        // timer fires once, 3000 ms after the second call.
        mInnerHandler.removeCallbacks(mTimeOutRunnable);
        mInnerHandler.postDelayed(mTimeOutRunnable, timeOut);
    }

    /**
     * 停止消息的超时监听
     */
    public void stopTimeout() {
        mInnerHandler.removeCallbacks(mTimeOutRunnable);
        isStopTimeOutRunnable = true;
    }

    public boolean isTimeout() {
        return isTimeout;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public void setSendTimeStamp(long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getResendCount() {
        return resendCount.get();
    }

    public void resendCountIncrement() {
        resendCount.getAndIncrement();
    }

    public void setData(byte[] data) {
        // Appends rather than replaces: each call adds another chunk, and toString prints the
        // chunks in the order they were added.
        this.data.add(data);
    }

    public List<byte[]> getData() {
        return this.data;
    }

    public void addListener(IResultListener listener) {
        listeners.add(listener);
    }

    public void addAllListener(List<IResultListener> listeners) {
        this.listeners.addAll(listeners);
    }

    public List<IResultListener> getListeners() {
        return listeners;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder("SOF: " + sof + " ServiceID: " + serviceID + " CommandID: "
                + commandID + " TimeOut: " + timeOut + "\n");
        for (int i = 0; i < data.size(); i++) {
            res.append(Arrays.toString(data.get(i)));
            res.append("\n");
        }
        return res.toString();
    }
}
