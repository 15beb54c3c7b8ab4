/*
 * Drives one device's SPP (RFCOMM) data channel through a chain of states: profile check, socket
 * creation, socket connect, stream setup, channel registration, then a background read loop. Each
 * state's run does its step and calls switchState, which runs the next state at once on the same
 * thread, so a successful connect is one nested call chain. Failures go through error, which
 * retries, moves to DISCONNECTED or tears down. All shared state lives in the SppManager passed
 * in: current progress, socket and streams, the running flag, two retry counters and the lock that
 * guards progress changes.
 */
package com.huawei.audiobluetooth.layer.device.spp;

import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.audiobluetooth.layer.bluetooth.A2dpHelper;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothException;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.bluetooth.HfpHelper;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.CloseUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * SPP (rfcomm) 数据通道的连接状态机.
 */
public enum SppStateMachine {
    // region 状态
    /**
     * 无连接, 环境检查.
     * 检查 A2DP / HFP 连接状态，以决定是否发起连接.
     */
    ENVIRONMENT_CHECK {
        // Asks the A2DP and HFP helpers for the device's connection state; either profile being
        // connected is enough to proceed. If both answers are known but neither is connected,
        // auto-reconnect is turned off first, so DISCONNECTED tears down instead of scheduling a
        // retry.
        @Override
        public void run(final SppManager sm) {
            sm.setRunning(true);
            sm.getmDevice().setDataChannelState(1);
            int a2dpState = -1, hfpState = -1;
            try {
                a2dpState = A2dpHelper.getInstance().getA2dpConnectStateOnly(sm.getmDevice().getDevice().getAddress());
                hfpState = HfpHelper.getInstance().getHfpConnectStateOnly(sm.getmDevice().getDevice().getAddress());
            } catch (BluetoothException e) {
                error(sm, SppStateMachine.ERROR_ENV_CHECK);
                return;
            }

            // A value still at -1 for either profile is treated as a failed check, not as
            // "disconnected", so it goes to the retrying error path.
            if (a2dpState != -1 && hfpState != -1) {
                if (a2dpState == BluetoothProfile.STATE_CONNECTED || hfpState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtils.d(TAG, "[" + BluetoothUtils.convertMac(sm.getmDevice().getDevice().getAddress())
                            + "] Environment check successful");
                    switchState(sm, this, CREATE_SOCKET);
                } else {
                    LogUtils.d(TAG, "[" + BluetoothUtils.convertMac(sm.getmDevice().getDevice().getAddress())
                            + "] Neither a2dp nor hfp connected");
                    sm.getmDevice().setAutoReconnect(false);
                    switchState(sm, this, DISCONNECTED);
                }
            } else {
                error(sm, SppStateMachine.ERROR_ENV_CHECK);
            }
        }

        // Retries only for ERROR_ENV_CHECK while auto-reconnect is on and fewer than 3 checks have
        // been retried. The delay is the counter before it is incremented, times 666 ms: 0, 666
        // and 1332 ms for the three retries. The log inside the task runs later and shows the
        // incremented count. Otherwise the state moves to DISCONNECTED only if it is still this
        // one, and whatever state is current then handles the error. Normally that is
        // DISCONNECTED.error, which tears down and resets the counter.
        @Override
        public void error(SppManager sm, String errorMsg) {
            LogUtils.w(TAG, "[" + BluetoothUtils.convertMac(sm.getmDevice().getDevice().getAddress())
                    + "] Environment check failed");
            if (ERROR_ENV_CHECK.equals(errorMsg) && sm.getmDevice().isAutoReconnect()
                    && sm.getEnvTryCount().get() < 3) {
                sm.getmDevice().getSppHandler().postDelayed(() -> {
                    LogUtils.d(TAG, "[" + BluetoothUtils.convertMac(sm.getmDevice().getDevice().getAddress())
                            + "] Trying to re-check, times === " + sm.getEnvTryCount().get());
                    // Re-runs the check on the SPP handler thread. switchState runs whatever state
                    // is current, so a retry that fires after the machine has moved on runs that
                    // newer state instead.
                    switchState(sm, this, this);
                }, sm.getEnvTryCount().get() * 666L);
                sm.getEnvTryCount().incrementAndGet();
            } else {
                synchronized (sm.getLOCK()) {
                    if (sm.getProgress() == this) {
                        sm.setProgress(DISCONNECTED);
                    }
                }
                sm.getProgress().error(sm, "[" + BluetoothUtils.convertMac(sm.getmDevice().getDevice().getAddress())
                        + "] Disconnected");
            }
        }
    },

    /**
     * 创建 rfcomm Socket 状态.
     */
    CREATE_SOCKET {
        // Device discovery is cancelled before the socket is created, since an ongoing discovery
        // slows RFCOMM connections. The socket is bound to the RFCOMM UUID from the device's UUID
        // config; a failure or null socket ends in DISCONNECTED.
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void run(SppManager sm) {
            sm.setRunning(true);
            sm.getmDevice().setDataChannelState(1);
            CloseUtils.checkNotNull(sm.getmBufferedInStream(), "mBufferedInStream");
            CloseUtils.checkNotNull(sm.getmInStream(), "mInStream");
            CloseUtils.checkNotNull(sm.getmOutStream(), "mOutStream");
            CloseUtils.checkNotNull(sm.getmSocket(), "mSocket");
            try {
                LogUtils.d(TAG, "CREATE_SOCKET---stopBleScan");
                BluetoothManager.getInstance().getBluetoothAdapter().cancelDiscovery();
                sm.setmSocket(sm.getmDevice().getDevice().
                        createRfcommSocketToServiceRecord(sm.getmDevice().getUUIDConfig().getRfcommUUID()));
            } catch (IOException e) {
                error(sm, SppStateMachine.ERROR_CREATE_SOCKET);
                return;
            }
            if (sm.getmSocket() != null) {
                LogUtils.d(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                        + "] Create rfComm socket successful");
                switchState(sm, this, CONNECT_SOCKET);
            } else {
                error(sm, SppStateMachine.ERROR_CREATE_SOCKET);
            }
        }

        // No retry here: DISCONNECTED decides from the device's auto-reconnect flag whether
        // another attempt is made.
        @Override
        public void error(SppManager sm, String errorMsg) {
            LogUtils.w(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] Create rfComm socket failed: " + errorMsg);
            switchState(sm, this, DISCONNECTED);
        }
    },

    /**
     * 连接Socket状态.
     */
    CONNECT_SOCKET {
        // connect() blocks, so a 4000 ms watchdog is posted first. If the state is still
        // CONNECT_SOCKET when it fires, it closes the socket, which makes the blocked connect
        // throw. The timeout then ends in the catch below.
        @Override
        public void run(final SppManager sm) {
            sm.setRunning(true);
            sm.getmDevice().setDataChannelState(1);
            try {
                // Start a delayed task to check stall of socket connection
                sm.getmDelayHandler().postDelayed(() -> {
                    if (sm.getProgress() == CONNECT_SOCKET) {
                        LogUtils.e(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                                + "] Socket connection time out, close then re-try");
                        try {
                            if (sm.getmSocket() != null) {
                                sm.getmSocket().close();
                            } else {
                                error(sm, "connect time out: mSocket == null]");
                            }
                        } catch (IOException e) {
                            error(sm, "connect time out: [" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress()) + "] " +
                                    ERROR_CLOSE_SOCKET);
                        }
                    }
                }, 4000);
                sm.getmSocket().connect();
                LogUtils.i(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                        + "] Connect rfComm socket successful");
                // Clearing the handler with null removes the watchdog and any other callback
                // pending on that delay handler, on both success and failure.
                sm.getmDelayHandler().removeCallbacksAndMessages(null);
            } catch (IOException e) {
                sm.getmDelayHandler().removeCallbacksAndMessages(null);
                error(sm, ERROR_CONNECT_SOCKET + e.getMessage());
                return;
            }
            switchState(sm, this, CREATE_STREAM);
        }

        @Override
        public void error(SppManager sm, String errorMsg) {
            LogUtils.w(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] Connect rfComm socket failed: " + errorMsg);
            try {
                if (sm.getmSocket() != null) {
                    sm.getmSocket().close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                        + "] " + ERROR_CLOSE_SOCKET);
            }
            // Auto-reconnect stays on only when the message contains "Connect refused". The
            // message is ERROR_CONNECT_SOCKET followed by the exception text. Any other message
            // turns it off, so DISCONNECTED tears down instead of retrying.
            sm.getmDevice().setAutoReconnect(!TextUtils.isEmpty(errorMsg) && errorMsg.contains("Connect refused"));
            switchState(sm, this, DISCONNECTED);
        }
    },

    /**
     * 连接通道Stream.
     */
    CREATE_STREAM {
        // Takes both raw streams from the connected socket and wraps the input in a buffer of
        // MBB_MAX_LEN bytes; the reader loop in DATA_CHANNEL_READY reads only through this
        // buffered stream.
        @Override
        public void run(SppManager sm) {
            sm.setRunning(true);
            sm.getmDevice().setDataChannelState(1);
            try {
                if (sm.getmSocket() != null){
                    sm.setmInStream(sm.getmSocket().getInputStream());
                    sm.setmOutStream(sm.getmSocket().getOutputStream());
                    sm.setmBufferedInStream((new BufferedInputStream(sm.getmInStream(), MBB_MAX_LEN)));
                } else {
                    error(sm, ERROR_CREATE_STREAM);
                    return;
                }
            } catch (IOException e) {
                error(sm, ERROR_CREATE_STREAM);
                return;
            }
            LogUtils.d(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] Create stream successful");
            switchState(sm, this, REGISTER_CHANNELS);
        }
        @Override
        public void error(SppManager sm, String errorMsg) {
            LogUtils.w(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] Create stream failed: " + errorMsg);
            switchState(sm, this, DISCONNECTED);
        }
    },

    /**
     * 注册通道.
     */
    REGISTER_CHANNELS {
        // Moves the device's data channel state to 2 and registers the channel before the read
        // loop starts, so incoming data has somewhere to go.
        @Override
        public void run(SppManager sm) {
            sm.setRunning(true);
            sm.getmDevice().setDataChannelState(2);
            sm.getmDevice().registerDataChannel();
            LogUtils.d(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] Register channel successful");
            switchState(sm, this, DATA_CHANNEL_READY);
        }

        // Re-runs the current state through switchState(this, this) rather than disconnecting.
        @Override
        public void error(SppManager sm, String errorMsg) {
            switchState(sm, this, this);
        }
    },

    /**
     * Socket 数据读取线程进度管理.
     */
    DATA_CHANNEL_READY {
        // A successful connection resets the reconnect counter, so a later drop gets a full three
        // attempts again. Reading runs on an executor thread so run returns and the handler thread
        // is not blocked.
        @Override
        public void run(SppManager sm) {
            sm.setRunning(true);
            sm.getTryCount().set(0);
            sm.getmDevice().setDataChannelState(3);
            // Keep listening to InputStream while connected
            ExecutorHolder.getInstance().execute(() -> {
                // Socket and stream are captured once, so the error check below can tell whether
                // they were replaced while this thread was blocked in read.
                BluetoothSocket curSocket = sm.getmSocket();
                BufferedInputStream mbBufferedInStream = sm.getmBufferedInStream();

                while (curSocket.isConnected() && sm.getProgress() == DATA_CHANNEL_READY) {
                    try {
                        // Blocks until one byte arrives, then takes whatever else is already
                        // buffered as the same packet. With 5 bytes waiting: first byte read,
                        // available is 4, array length 5, the bulk read returns 4. The log shows
                        // length 4, which excludes the first byte. With a single byte, available
                        // is 0 and the zero-length read returns 0, so a one-byte array is still
                        // forwarded.
                        int actReturnId = mbBufferedInStream.read();
                        int avaLenWithoutFirst = mbBufferedInStream.available();
                        byte allMbbData[] = new byte[avaLenWithoutFirst + 1];
                        allMbbData[0] = (byte) actReturnId;
                        int actValidLen = mbBufferedInStream.read(allMbbData, 1, avaLenWithoutFirst);
                        if (actValidLen >=0) {
                            LogUtils.d(TAG, "[" + BluetoothUtils.convertMac(sm.getmDevice().getDevice().getAddress())
                                    + "] (Link Layer) received length: " + actValidLen + " data: " + ByteStringUtils.bytesToHex(allMbbData));
                            // The full byte array, first byte included, goes to the device's SPP
                            // handler under the bundle key "data".
                            Message msgub = sm.getmDevice().getSppHandler().obtainMessage(4);
                            Bundle b = new Bundle();
                            b.putByteArray("data", allMbbData);
                            msgub.setData(b);
                            sm.getmDevice().getSppHandler().sendMessage(msgub);
                        }
                    } catch (IOException e) {
                        // A broken connection is reported only if this thread's socket and stream
                        // are still the manager's current ones and the state is still
                        // DATA_CHANNEL_READY. Otherwise a newer connection or state change caused
                        // the exception, and it is only logged; the loop exits either way.
                        if (curSocket == sm.getmSocket() && mbBufferedInStream == sm.getmBufferedInStream()
                                && sm.getProgress() == DATA_CHANNEL_READY) {
                            error(sm, ERROR_CONNECTION_BROKEN);
                        } else {
                            LogUtils.i(TAG, "DATA_CHANNEL_READY -> IOException, curSocket=" + curSocket + ",sm.socket="
                                    + sm.getmSocket() + ",sm.progress=" + sm.getProgress());
                        }
                        break;
                    }
                }
            });
        }

        @Override
        public void error(SppManager sm, String errorMsg) {
            LogUtils.e(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] " + errorMsg);
            // stop is posted to the SPP handler, so the close and the switch to DISCONNECTED run
            // on that thread instead of the reader thread.
            sm.getmDevice().getSppHandler().post(() -> stop(sm));
        }
    },

    /**
     * 断开状态，开启自动重连时延时重连.
     */
    DISCONNECTED {
        // A machine that is not running treats DISCONNECTED as a start request and begins a fresh
        // cycle at ENVIRONMENT_CHECK.
        @Override
        public void run(final SppManager sm) {
            if (!sm.isRunning()) {
                switchState(sm, this, ENVIRONMENT_CHECK);
                return;
            }

            if (sm.getmDevice().isAutoReconnect()) {
                // Up to 3 reconnects, each delayed by the counter after incrementing it times 1500
                // ms: 1500, 3000 and 4500 ms. When the task fires it checks again that
                // auto-reconnect is still on, the state is still DISCONNECTED and the app is in
                // the foreground. If any of these fails, it tears down.
                if (sm.getTryCount().get() < 3) {
                    sm.getTryCount().incrementAndGet();
                    sm.getmDevice().getSppHandler().postDelayed(() -> {
                        if (sm.getmDevice().isAutoReconnect() && sm.getProgress() == DISCONNECTED
                                && AppUtils.isAppForeground()) {
                            LogUtils.i(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                                    + "] Trying to reconnect, times === " + sm.getTryCount().get());
                            switchState(sm, this, ENVIRONMENT_CHECK);
                        } else {
                            error(sm, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                                    + "] Disconnected");
                        }
                    }, sm.getTryCount().get() * 1500L);
                } else {
                   error(sm, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                           + "] Disconnected");
                }
            } else {
                error(sm, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                        + "] Disconnected");
            }
        }

        // Full teardown. Progress is set without the lock and both retry counters are reset.
        // Clearing running makes the next DISCONNECTED.run start a fresh cycle instead of
        // retrying. The data channel is then unregistered and its state set to 0.
        @Override
        public void error(SppManager sm, String errorMsg) {
            LogUtils.e(TAG, errorMsg);
            sm.setProgress(DISCONNECTED);
            sm.getTryCount().set(0);
            sm.getEnvTryCount().set(0);
            sm.setRunning(false);
            sm.getmDevice().unregisterDataChannel();
            sm.getmDevice().setDataChannelState(0);
        }
    };
    // endregion

    // region 变量
    public static final int MBB_MAX_LEN = 2048;
    private static final String TAG = "SPPDevice";
    private static final String ERROR_CLOSE_SOCKET = "CloseSocketFailed";
    private static final String ERROR_CONNECTION_BROKEN = "ConnectionBroken";
    private static final String ERROR_CONNECT_SOCKET = "ConnectSocketFailed";
    private static final String ERROR_CREATE_SOCKET = "CreateSocketFailed";
    private static final String ERROR_CREATE_STREAM = "CreateStreamFailed";
    /**
     * Compared by equals in ENVIRONMENT_CHECK.error to pick the retry path; the other error
     * strings serve as log text or as a message prefix.
     */
    private static final String ERROR_ENV_CHECK = "EnvCheckFailed";
    // endregion

    // region 基础任务集合
    public abstract void run(SppManager sm);

    /**
     * Handles a failure of this state; the message is sometimes an error constant and sometimes
     * plain log text built from the device address.
     */
    public abstract void error(SppManager sm, String errorMsg);
    // endregion

    // region 状态机操作
    protected void stop(SppManager sm) {
        // Closing the socket makes any read or connect blocked on it throw. The switch is skipped
        // when not running, because DISCONNECTED.run would otherwise start a new connection cycle.
        try {
            if (sm.getmSocket() != null) {
                sm.getmSocket().close();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "[" + BluetoothUtils.convertMac( sm.getmDevice().getDevice().getAddress())
                    + "] unable to close() socket during connection failure");
        }
        if (sm.isRunning()) {
            switchState(sm, sm.getProgress(), DISCONNECTED);
        }
    }

    /**
     * Compare-and-set under the manager's lock: progress changes only if it still equals
     * fromStatus, so a late transition cannot overwrite a newer state.
     */
    protected void switchState(SppManager sm, SppStateMachine fromStatus, SppStateMachine toStatus) {
        synchronized (sm.getLOCK()) {
            if (sm.getProgress() == fromStatus) {
                sm.setProgress(toStatus);
            }
        }
        // Runs outside the lock, so blocking steps such as connect() do not hold it. The state
        // current after the check is run whether or not the swap happened.
        sm.getProgress().run(sm);
    }
    // endregion
}
