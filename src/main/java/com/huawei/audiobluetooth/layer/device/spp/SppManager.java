/*
 * Runs a dedicated handler thread whose looper hosts the message handler that SPPDevice builds. It
 * also holds the socket, streams, retry counters and current SppStateMachine state behind getters
 * and setters. connect and disconnect hand control to the current state, receive passes incoming
 * bytes back to the device, and write sends bytes to the output stream only in the
 * DATA_CHANNEL_READY state.
 */
package com.huawei.audiobluetooth.layer.device.spp;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages the SPP connection on its own handler thread
 *
 */
public class SppManager extends HandlerThread {
    public static final String TAG = "SPPDevice";

    /**
     * Message codes for the handler that SPPDevice builds on this thread's looper; MSG_DATA is the
     * Bundle key that carries the bytes for MSG_WRITE and MSG_RECEIVE.
     */
    public static final int MSG_CONNECT = 1;

    public static final int MSG_DISCONNECT = 2;

    public static final int MSG_WRITE = 3;

    public static final int MSG_RECEIVE = 4;

    public static final String MSG_DATA = "data";

    static final int MAX_TRY = 3;

    private final Object lock = new Object();

    private BufferedInputStream mBufferedInStream;

    /**
     * Bound to the main looper, not to this thread.
     */
    private Handler mDelayHandler = new Handler(Looper.getMainLooper());

    private SPPDevice mDevice;

    private InputStream mInStream;

    private OutputStream mOutStream;

    private BluetoothSocket mSocket;

    /**
     * Current connection state. It starts at DISCONNECTED, write checks it against
     * DATA_CHANNEL_READY, and connect and disconnect delegate to it.
     */
    private SppStateMachine progress;

    /**
     * Changed only through setRunning; connect uses it to choose between starting a connection and
     * re-reporting state, and SPPDevice.disconnect returns early when it is false.
     */
    private boolean isRunning;

    /**
     * The setters replace the whole AtomicInteger, so code holding an earlier reference keeps
     * counting on the old object.
     */
    private AtomicInteger tryCount;

    private AtomicInteger envTryCount;

    /**
     * Constructor
     *
     * @param device spp device
     */
    public SppManager(SPPDevice device) {
        super("SppConnectionMachine");
        mDevice = device;
        progress = SppStateMachine.DISCONNECTED;
        isRunning = false;
        tryCount = new AtomicInteger(0);
        envTryCount = new AtomicInteger(0);
    }

    /**
     * connect SPP
     */
    public void connect() {
        if (!isRunning) {
            LogUtils.i(TAG, "connect - Start connection");
            mDevice.setAutoReconnect(true);
            // Auto reconnect is switched on before the state machine is asked to move from its
            // current state to DISCONNECTED.
            progress.switchState(this, progress, SppStateMachine.DISCONNECTED);
        } else {
            LogUtils.i(TAG, "connect - already is running");
            // An already running connection only re-applies the device's current data channel
            // state through setDataChannelState.
            mDevice.setDataChannelState(mDevice.getDataChannelState());
        }
    }

    /**
     * disconnect SPP
     */
    public void disconnect() {
        LogUtils.i(TAG, "disconnect");
        // The current state stops the connection first, and auto reconnect is turned off
        // afterwards.
        progress.stop(this);
        mDevice.setAutoReconnect(false);
    }

    public AtomicInteger getEnvTryCount() {
        return envTryCount;
    }

    Object getLOCK() {
        return lock;
    }

    public SppStateMachine getProgress() {
        return progress;
    }

    public AtomicInteger getTryCount() {
        return tryCount;
    }

    public BufferedInputStream getmBufferedInStream() {
        return mBufferedInStream;
    }

    public Handler getmDelayHandler() {
        return mDelayHandler;
    }

    public SPPDevice getmDevice() {
        return mDevice;
    }

    public InputStream getmInStream() {
        return mInStream;
    }

    public OutputStream getmOutStream() {
        return mOutStream;
    }

    public BluetoothSocket getmSocket() {
        return mSocket;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * receive message
     *
     * @param data data received
     */
    public void receive(byte[] data) {
        mDevice.receive(data);
    }

    public void setEnvTryCount(AtomicInteger envTryCount) {
        this.envTryCount = envTryCount;
    }

    public void setProgress(SppStateMachine progress) {
        this.progress = progress;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    public void setTryCount(AtomicInteger tryCount) {
        this.tryCount = tryCount;
    }

    public void setmBufferedInStream(BufferedInputStream mBufferedInStream) {
        this.mBufferedInStream = mBufferedInStream;
    }

    public void setmDelayHandler(Handler mDelayHandler) {
        this.mDelayHandler = mDelayHandler;
    }

    public void setmDevice(SPPDevice mDevice) {
        this.mDevice = mDevice;
    }

    public void setmInStream(InputStream mInStream) {
        this.mInStream = mInStream;
    }

    public void setmOutStream(OutputStream mOutStream) {
        this.mOutStream = mOutStream;
    }

    public void setmSocket(BluetoothSocket mSocket) {
        this.mSocket = mSocket;
    }

    /**
     * write message
     *
     * @param data message to write
     */
    public void write(byte[] data) {
        // Bytes are dropped without notice in any other state, and a failed stream write is only
        // logged, so callers of SPPDevice.write get no failure signal.
        if (progress != SppStateMachine.DATA_CHANNEL_READY) {
            return;
        }
        if (mOutStream != null) {
            try {
                LogUtils.d(TAG, "[" + BluetoothUtils.convertMac(mDevice.getDevice().getAddress()) + "] (Link Layer) Send [Len]: " + data.length + " [Data]: " + ByteStringUtils.toHexString(data));
                mOutStream.write(data);
            } catch (IOException e) {
                LogUtils.e(TAG, "[" + BluetoothUtils.convertMac(mDevice.getDevice().getAddress()) + "] Exception during write");
            }
        }
    }
}
