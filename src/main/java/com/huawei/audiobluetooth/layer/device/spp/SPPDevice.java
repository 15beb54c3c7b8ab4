/*
 * Drives one Bluetooth device over SPP. Connect, disconnect and raw writes are posted as messages
 * to a handler on the SppManager thread. Requests that expect a reply are framed by MbbLinkLayer,
 * written through DataHelper and held in mSendQueue under their tag. Incoming frames come back
 * through receiveResponse, which either completes the pending event with the same tag or hands the
 * data to the AT or generic notify listeners. A failed write is retried on the main looper up to a
 * fixed count, and closing the data channel fails every pending event.
 */
package com.huawei.audiobluetooth.layer.device.spp;

import static com.huawei.audiobluetooth.layer.device.spp.SppManager.MSG_CONNECT;
import static com.huawei.audiobluetooth.layer.device.spp.SppManager.MSG_DATA;
import static com.huawei.audiobluetooth.layer.device.spp.SppManager.MSG_DISCONNECT;
import static com.huawei.audiobluetooth.layer.device.spp.SppManager.MSG_RECEIVE;
import static com.huawei.audiobluetooth.layer.device.spp.SppManager.MSG_WRITE;
import static com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils.convertMac;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiobluetooth.layer.data.entity.IATNotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.INotifyListener;
import com.huawei.audiobluetooth.layer.data.entity.IResultListener;
import com.huawei.audiobluetooth.layer.data.mbb.ATEventHelper;
import com.huawei.audiobluetooth.layer.data.mbb.MbbLinkLayer;
import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.data.mbb.SendDataEvent;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.base.DataHelper;
import com.huawei.audiobluetooth.layer.device.base.UUIDConfig;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * SPP Device
 *
 */
public class SPPDevice extends BaseDevice {
    private static final String TAG = "SPPDevice";

    /**
     * Delay in milliseconds before a scheduled connect runs; connect removes any pending connect
     * message first, so calls arriving within this window collapse into one.
     */
    private static final int FOOL_PROOF = 150;

    /**
     * Limit on the resend count that sendCommand reads after a failed write; once the count
     * reaches it, the listeners get onFailed(1003) instead of another retry.
     */
    private static final int MAX_RESEND = 3;

    private final ConcurrentHashMap<String, INotifyListener> mNotifyListeners = new ConcurrentHashMap<>();

    private final ConcurrentHashMap<String, IATNotifyListener> mATNotifyListeners = new ConcurrentHashMap<>();

    /**
     * Requests awaiting a reply, keyed by the tag the link layer assigns; a reply with the same
     * tag completes the entry, so at most one request per tag is pending and later callers with
     * that tag join its listeners.
     */
    private final ConcurrentMap<String, SendDataEvent> mSendQueue = new ConcurrentHashMap<>();

    private DataHelper mDataHelper;

    private MbbLinkLayer mLinkLayer;

    private Handler sppHandler;

    private SppManager mSppManager;

    /**
     * Cleared by disconnect and SppManager.disconnect, and set again by SppManager.connect.
     */
    private boolean isAutoReconnect = true;

    /**
     * Start the SPP manager thread and init data handling
     */
    public SPPDevice(BluetoothDevice device) {
        super(device, UUIDConfig.getSppConfig());
        // The manager thread is started before newSppHandler because the handler is built on its
        // looper.
        mSppManager = new SppManager(this);
        mSppManager.start();
        sppHandler = newSppHandler();

        // The lambda reads mLinkLayer only when data arrives, so assigning the link layer after
        // the helper works as long as nothing is received in between.
        mDataHelper = new DataHelper(device.getAddress(), this,
                (tag, appData) -> mLinkLayer.dealWithLinkData(tag, appData));

        mLinkLayer = new MbbLinkLayer(this::receiveResponse);
    }

    /**
     * Construct a SPPDevice by given data
     *
     * @param device target device
     * @param config the connect UUID of the target device
     */
    public SPPDevice(BluetoothDevice device, UUIDConfig config) {
        // Only the base class is set up here: the manager, handler, data helper and link layer
        // stay null; connect creates the manager and handler on demand, and the send methods that
        // check mLinkLayer return early.
        super(device, config);
    }

    /**
     * Entry point for queued sends. When an event with the same tag is pending, that event's
     * timestamp and timeout decide the outcome: if it was sent at 10000 ms with a 3000 ms timeout,
     * a call at 13500 ms is past the timeout and resends, while a call at 12000 ms only merges the
     * new listeners into it. With no pending event, the request is sent at once.
     */
    private void addQueue(SendDataEvent tmpSendDataEvent) {
        SendDataEvent sent = mSendQueue.get(tmpSendDataEvent.getTag());
        if (sent != null) {
            LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] SendEvent adding to queue  = [" + sent + "], current size === " + mSendQueue.size());

            if (System.currentTimeMillis() - sent.getSendTimeStamp() >= sent.getTimeOut()) {
                LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] Last SendEvent time out, resending, command = " + tmpSendDataEvent.getTag());
                sendCommand(tmpSendDataEvent);
            } else {
                // The new event never goes out, so its own timer is stopped and its listeners wait
                // on the pending event's reply.
                tmpSendDataEvent.stopTimeout();
                sent.addAllListener(tmpSendDataEvent.getListeners());
                LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] Adding listeners to event, command = " + tmpSendDataEvent.getTag());
            }
        } else {
            LogUtils.d(TAG, "first send : [" + convertMac(getDevice().getAddress()) + "] SendEvent adding to queue  = [ " + tmpSendDataEvent + " ], command = "
                    + tmpSendDataEvent.getTag() + ",current size === " + mSendQueue.size());
            sendCommand(tmpSendDataEvent);
        }
    }

    /**
     * Resets the state tied to one connection: pending requests fail, the helper's channel is
     * unregistered and partly received link data is dropped.
     */
    private void cancelDataChannel() {
        // Clear all unsend event in one connection
        LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] destroying data channel");
        clearSendQueue();
        if (mDataHelper != null) {
            mDataHelper.unregisterChannel();
        }
        if (mLinkLayer != null) {
            mLinkLayer.clearReceivingLinkData();
        }
    }

    private synchronized void clearSendQueue() {
        LogUtils.i(TAG, "[" + convertMac(getDevice().getAddress()) + "] Clearing send queue");
        // The values are copied and the map is cleared before any callback runs, so a listener
        // that sends again inside onFailed creates a fresh entry that this loop does not touch.
        Collection<SendDataEvent> sendDataEvents = new ArrayList<>(mSendQueue.values());
        mSendQueue.clear();
        for (SendDataEvent sendDataEvent : sendDataEvents) {
            for (IResultListener listener : sendDataEvent.getListeners()) {
                listener.onFailed(1003);
            }
        }
    }

    /**
     * Stops the pending event's timer, removes the entry by the reply's tag and passes the reply's
     * app data to each listener. Nothing is delivered if the entry was removed in the meantime,
     * for example by clearSendQueue.
     */
    private void dealResultWithCallback(ReceiveDataEvent receiveDataEvent, SendDataEvent sent) {
        sent.stopTimeout();
        SendDataEvent removed = mSendQueue.remove(receiveDataEvent.getTag());
        LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] (VirtualDevice Layer)" + " Remove SendEvent form queue = [" + sent.getTag() + "]");

        if (removed == null || removed.getListeners() == null) {
            return;
        }

        ArrayList<IResultListener> listeners = new ArrayList<>(removed.getListeners());
        for (IResultListener listener : listeners) {
            // Delivery stops at the first null listener, or once the event reports a timeout;
            // listeners after that point get no callback.
            if ((listener == null) || (removed.isTimeout())) {
                return;
            }
            listener.onSuccess(receiveDataEvent.getAppData());
        }
    }

    /**
     * Handles data with no pending request. AT-event data goes only to the AT listeners when any
     * are registered. All other data, including AT data when no AT listener exists, goes to the
     * generic notify listeners.
     */
    private void dealResultWithoutDataEvent(ReceiveDataEvent receiveDataEvent) {
        // deal with multiple data,like: ATEvent
        if (!mATNotifyListeners.isEmpty()
                && ATEventHelper.isATEvent(receiveDataEvent.getAppData())) {
            for (Map.Entry<String, IATNotifyListener> entry : mATNotifyListeners.entrySet()) {
                if (entry != null) {
                    LogUtils.w(TAG, "receiveResponse-mATNotifyListeners:" + entry.getKey());
                }
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                IATNotifyListener listener = entry.getValue();
                listener.onATNotify(receiveDataEvent);
            }
        } else if (!mNotifyListeners.isEmpty()) {
            for (Map.Entry<String, INotifyListener> entry : mNotifyListeners.entrySet()) {
                if (entry != null) {
                    LogUtils.d(TAG, "receiveResponse-mNotifyListeners:" + entry.getKey());
                }
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                INotifyListener listener = entry.getValue();
                listener.onNotify(receiveDataEvent);
            }
        }
    }

    /**
     * Cancelling first means that re-registering on a live connection fails old requests and
     * clears partial frames before the new channel opens.
     */
    private void initDataChannel() {
        cancelDataChannel();
        if (mLinkLayer == null || mDataHelper == null) {
            LogUtils.w(TAG, "[" + convertMac(getDevice().getAddress()) + "] Spp channel not initialized");
            return;
        }
        // The link layer's MFS and the helper's channel get the same 2048 value.
        mLinkLayer.setMFS(2048);
        mDataHelper.registerChannel(2048);
    }

    /**
     * Final failure path after the resend limit: every listener gets onFailed(1003).
     */
    private void removeCurrentCommand(SendDataEvent tmpSendDataEvent) {
        if (tmpSendDataEvent == null) {
            return;
        }
        if (tmpSendDataEvent.getListeners() != null) {
            for (IResultListener listener : tmpSendDataEvent.getListeners()) {
                listener.onFailed(1003);
            }
        }
    }

    /**
     * The event is queued before the write and leaves the queue if the write fails. If its tag is
     * already pending, the new listeners merge and the new timeout replaces the old one. On
     * failure, a retry is posted on the main looper after 1000 ms through addQueue, which checks
     * the pending state again.
     */
    private void sendCommand(SendDataEvent tmpSendDataEvent) {
        // The event waits in the queue before its frames go out: the write runs on the SPP thread,
        // and the reply can come back before sendOnceCommand returns.
        boolean queued = mSendQueue.putIfAbsent(tmpSendDataEvent.getTag(), tmpSendDataEvent) == null;
        // The write is synchronous through the data helper; queued tells whether this event now
        // owns the tag's entry or another event already held it.
        if (sendOnceCommand(tmpSendDataEvent)) {
            LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] (VirtualDevice Layer) Send data successful, command = " + tmpSendDataEvent.getTag());
            if (queued) {
                LogUtils.i(TAG, "mSendQueue not have sendDataEventTag");
            } else {
                LogUtils.i(TAG, "mSendQueue have sendDataEventTag");
                // When another event already held the tag, that pending event keeps its send
                // timestamp but takes this event's listeners and timeout, and this event's own
                // timer stops.
                tmpSendDataEvent.stopTimeout();
                SendDataEvent send = mSendQueue.get(tmpSendDataEvent.getTag());
                if (send != null) {
                    LogUtils.i(TAG, "send is not null , addAllListener");
                    send.addAllListener(tmpSendDataEvent.getListeners());
                    send.setTimeOut(tmpSendDataEvent.getTimeOut());
                }
            }
        } else {
            if (queued) {
                // The two-argument remove drops the entry only if it still holds this event, so an
                // event that another caller put under the same tag is kept.
                mSendQueue.remove(tmpSendDataEvent.getTag(), tmpSendDataEvent);
            }
            int resendCount = tmpSendDataEvent.getResendCount();
            LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] (VirtualDevice Layer) Send data failed, resending, resendCount = " + resendCount + ", command = "
                    + tmpSendDataEvent.getTag());
            // The count is incremented after addQueue returns, so each retry reads the value from
            // before its own increment. If every write fails and no other event is pending, the
            // readings are 0, 0, 1, 2 and 3, which gives five writes before onFailed(1003).
            if (resendCount < MAX_RESEND) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    addQueue(tmpSendDataEvent);
                    tmpSendDataEvent.resendCountIncrement();
                }, 1000);
            } else {
                removeCurrentCommand(tmpSendDataEvent);
            }
        }
    }

    /**
     * Single framed write with no queueing or retry; it needs mDataHelper, which only the first
     * constructor creates.
     */
    private boolean sendOnceCommand(SendDataEvent send) {
        return mDataHelper.writeData(send.getData());
    }

    /**
     * Every case runs on the SppManager thread. MSG_WRITE skips a null byte array, while
     * MSG_RECEIVE passes on whatever it read, including null when the bundle lacks the MSG_DATA
     * key.
     */
    private Handler newSppHandler() {
        return new Handler(mSppManager.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                byte[] data = new byte[0];
                switch (msg.what) {
                    case MSG_CONNECT:
                        mSppManager.connect();
                        break;
                    case MSG_DISCONNECT:
                        mSppManager.disconnect();
                        break;
                    case MSG_WRITE:
                        Bundle dataBundle = msg.getData();
                        if (dataBundle != null) {
                            data = dataBundle.getByteArray(MSG_DATA);
                        }
                        if (data != null) {
                            mSppManager.write(data);
                        }
                        break;
                    case MSG_RECEIVE:
                        Bundle dataBundleIn = msg.getData();
                        if (dataBundleIn != null) {
                            data = dataBundleIn.getByteArray(MSG_DATA);
                        }
                        mSppManager.receive(data);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Connect SPP device
     */
    @Override
    public boolean connect() {
        // Returns true once the connect is scheduled, not when the link is up; the connect itself
        // runs FOOL_PROOF ms later on the manager thread.
        if (mUUIDConfig == null) {
            LogUtils.e(TAG, "Please config UUID before connection");
            return false;
        }
        // Covers a device built with the second constructor, which leaves both the manager and the
        // handler null.
        if (sppHandler == null) {
            if (mSppManager == null) {
                mSppManager = new SppManager(this);
                mSppManager.start();
            }
            sppHandler = newSppHandler();
        }
        sppHandler.removeMessages(MSG_CONNECT);
        sppHandler.sendEmptyMessageDelayed(MSG_CONNECT, FOOL_PROOF);
        return true;
    }

    /**
     * Disconnect the SPP device and close the data channel
     */
    @Override
    public void disconnect() {
        LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] disconnecting");
        // Auto reconnect is turned off first, even when the method returns early below.
        setAutoReconnect(false);
        // If the manager exists but is not running, nothing is sent and the data channel stays
        // registered; if there is no manager, the method carries on.
        if (mSppManager != null && !mSppManager.isRunning()) {
            return;
        }
        if (sppHandler != null) {
            sppHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
        unregisterDataChannel();
    }

    /**
     * Closes SPP only when no OTA update is in progress and both the A2DP and HFP channels report
     * STATE_DISCONNECTED; any other state leaves the link open.
     */
    public void disconnectSppIfNecessary() {
        if (getDeviceState().isOtaUpdating()) {
            LogUtils.i(TAG, "disconnectSppIfNecessary: isOtaUpdating, return");
            return;
        }
        int a2dpChannelState = getDeviceState().getA2dpChannelState();
        int hfpChannelState = getDeviceState().getHfpChannelState();
        if (a2dpChannelState == BluetoothProfile.STATE_DISCONNECTED
                && hfpChannelState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtils.i(TAG, "disconnectSppIfNecessary: disconnect");
            disconnect();
        }
    }

    /**
     * Get spp handler
     *
     * @return spp handler
     */
    public Handler getSppHandler() {
        return sppHandler;
    }

    public boolean isAutoReconnect() {
        return isAutoReconnect;
    }

    /**
     * receive data and either dispatch data according to data or start a callback
     *
     * @param receiveDataEvent the receive event
     */
    public void receiveResponse(ReceiveDataEvent receiveDataEvent) {
        if (!receiveDataEvent.isSuccess()) {
            LogUtils.w(TAG, "[" + convertMac(getDevice().getAddress()) + "] (VirtualDevice Layer) receiveResponse error data");
            return;
        }

        // A reply is matched to its request by tag alone; if no event with that tag is pending,
        // the data is treated as an unsolicited notification.
        SendDataEvent sentDataEvent = mSendQueue.get(receiveDataEvent.getTag());
        LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] (VirtualDevice Layer) Receive response from Event => [" + sentDataEvent + "], current size: "
                + mSendQueue.size() + ", command = " + receiveDataEvent.getTag());

        if (sentDataEvent != null) {
            dealResultWithCallback(receiveDataEvent, sentDataEvent);
        } else {
            dealResultWithoutDataEvent(receiveDataEvent);
        }
    }

    /**
     * register AT data listener
     *
     * @param listenTag tag of listener
     * @param listener  data changed listener
     */
    public void registerATNotifyListener(String listenTag, IATNotifyListener listener) {
        // Listeners are keyed by tag, so a second registration with the same tag replaces the
        // first; empty tags and null listeners are ignored.
        if (TextUtils.isEmpty(listenTag) || listener == null) {
            return;
        }
        mATNotifyListeners.put(listenTag, listener);
    }

    /**
     * Open data channel
     */
    @Override
    public void registerDataChannel() {
        // The check compares BluetoothProfile numbers, so STATE_CONNECTED (2) and
        // STATE_DISCONNECTING (3) both open the channel, while STATE_CONNECTING (1) and
        // STATE_DISCONNECTED (0) only log.
        if (getDataChannelState() >= BluetoothProfile.STATE_CONNECTED) {
            initDataChannel();
            LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] isOpen: " + isOpen());
        } else {
            LogUtils.w(TAG, "[" + convertMac(getDevice().getAddress()) + "] Register data channel failed due to unconnected spp");
        }
    }

    /**
     * register data changed listener
     *
     * @param listenTag listen tag
     * @param listener  data changed listener
     */
    public void registerNotifyListener(String listenTag, INotifyListener listener) {
        if (TextUtils.isEmpty(listenTag) || listener == null) {
            return;
        }
        mNotifyListeners.put(listenTag, listener);
    }

    /**
     * Remove send data event with tag
     *
     * @param tag event tag
     */
    public void removeSendDataEvent(String tag) {
        // Drops the entry without calling its listeners or stopping its timer.
        if (mSendQueue != null) {
            mSendQueue.remove(tag);
        }
    }

    /**
     * Fire-and-forget write: the framed data bypasses mSendQueue, so a reply reaches the notify
     * listeners unless a request with that tag is pending, and the return value only reports the
     * write's result.
     */
    public boolean sendData(byte[] data) {
        if (mLinkLayer == null) {
            LogUtils.w(TAG, "[" + convertMac(getDevice().getAddress()) + "] Spp channel not initialized or not connected");
            return false;
        }

        SendDataEvent tmpSendDataEvent = mLinkLayer.getLinkData(data);
        return mDataHelper.writeData(tmpSendDataEvent.getData());
    }

    /**
     * Send data to headset
     *
     * @param data     Protocol data
     * @param timeOut  Callback timeout time
     * @param listener Callback when got response
     */
    public void sendData(byte[] data, int timeOut, IResultListener listener) {
        if (mLinkLayer == null) {
            LogUtils.w(TAG, "[" + convertMac(getDevice().getAddress()) + "] Spp channel not initialized or not connected");
            return;
        }

        SendDataEvent tmpSendDataEvent = mLinkLayer.getLinkData(data);
        tmpSendDataEvent.setTimeOut(timeOut);
        // addQueue compares this timestamp against the timeout when a later request with the same
        // tag arrives.
        tmpSendDataEvent.setSendTimeStamp(System.currentTimeMillis());
        tmpSendDataEvent.addListener(listener);
        addQueue(tmpSendDataEvent);
    }

    /**
     * send data not in the queue
     *
     * @param data     send data
     * @param listener IResultListener
     */
    public void sendDataNoQueue(byte[] data, IResultListener listener) {
        // The listener must not be null. On success it gets a one-byte zero array, not reply data;
        // on failure it gets the code -1.
        if (sendData(data)) {
            listener.onSuccess(new byte[1]);
        } else {
            listener.onFailed(-1);
        }
    }

    /**
     * send data not in the channel
     *
     * @param data     send data
     * @param listener IResultListener
     */
    public void sendDataSub(byte[] data, IResultListener listener) {
        if (mLinkLayer == null) {
            LogUtils.w(TAG, "[" + convertMac(getDevice().getAddress()) + "] Spp channel not initialized or not connected");
            return;
        }

        // No timeout is set, and the event enters the queue only after a successful write, where
        // it replaces any pending event with the same tag; a failed write calls no listener.
        SendDataEvent tmpSendDataEvent = mLinkLayer.getLinkData(data);
        tmpSendDataEvent.setSendTimeStamp(System.currentTimeMillis());
        tmpSendDataEvent.addListener(listener);
        if (sendOnceCommand(tmpSendDataEvent)) {
            mSendQueue.put(tmpSendDataEvent.getTag(), tmpSendDataEvent);
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        isAutoReconnect = autoReconnect;
    }

    /**
     * unregister current data changed listener
     *
     * @param listenTag identify of the listener
     */
    public void unregisterCurrentATNotifyListener(String listenTag) {
        if (TextUtils.isEmpty(listenTag)) {
            return;
        }
        mATNotifyListeners.remove(listenTag);

        LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] mATNotifyListeners map length： " + mATNotifyListeners.size());
    }

    /**
     * unregister current data changed listener
     *
     * @param listenTag identify of the listener
     */
    public void unregisterCurrentNotifyListener(String listenTag) {
        if (TextUtils.isEmpty(listenTag)) {
            return;
        }
        mNotifyListeners.remove(listenTag);

        LogUtils.d(TAG, "[" + convertMac(getDevice().getAddress()) + "] Listener map length： " + mNotifyListeners.size());
    }

    /**
     * Close data channel
     */
    @Override
    public void unregisterDataChannel() {
        cancelDataChannel();
    }

    /**
     * unregister all observers
     */
    public void unregisterNotifyListeners() {
        LogUtils.i(TAG, "[" + convertMac(getDevice().getAddress()) + "] Clearing notify listeners");
        // Only the generic listeners are cleared; AT listeners stay registered.
        mNotifyListeners.clear();
    }

    /**
     * Send data
     */
    @Override
    public synchronized boolean write(byte[] bytes) {
        // The bytes are handed to the manager thread in a Bundle, so true only means the message
        // was posted; SppManager.write drops them unless its state is DATA_CHANNEL_READY.
        if (sppHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_WRITE;
            Bundle bundle = new Bundle();
            bundle.putByteArray(MSG_DATA, bytes);
            msg.setData(bundle);
            sppHandler.sendMessage(msg);
            return true;
        }
        return false;
    }
}
