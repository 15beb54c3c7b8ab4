/*
 * Answers a request for a headset's codec type and device name, delivering the result on the main
 * thread through the supplied callback. A request goes from the main-thread handler to an executor
 * task. That task drops the previous device's state listener, records the new mac, and either
 * starts a CodecManager at once when the SPP state reads 3 or requests an SPP connection and waits
 * for the listener. CodecManager reports through onCodecSupportResult, which looks up the device
 * name in the database. Every outcome passes through postResult, whose 200 ms delayed message
 * keeps only the latest result.
 */
package com.huawei.audiodevicekit.qualitymode.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.constant.DeviceSppState;
import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiodevicekit.core.qualitymode.AudioChannelService;
import com.huawei.audiodevicekit.core.qualitymode.callback.QualityModeResultCallback;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.qualitymode.codec.CodecManager;
import com.huawei.audiodevicekit.qualitymode.codec.CodecStateListener;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;

/**
 * 通道类型实现类
 */
@Route(path = "/qualitymode/service/AudioChannelApi")
public class AudioChannelApi implements AudioChannelService, CodecStateListener {
    /**
     * Shared by executor tasks and the listener: holds the mac of the current request and a state,
     * 0 when idle and 1 once a CodecManager was started for it.
     */
    private final DeviceSppState mSppState = new DeviceSppState();
    /**
     * Replaced by each request; a result reaches whichever callback is current when the delayed
     * message is handled.
     */
    private QualityModeResultCallback mCallback;
    /**
     * Filled from the database record in queryDeviceName and checked by the handler before a
     * success is delivered; cleared when that check fails.
     */
    private String productId = "";
    /**
     * Allows one retry: set by connectSpp and cleared by reconnectSpp, so a second non-ready
     * channel event does not reconnect again.
     */
    private boolean reconnect = false;

    /**
     * 延时发送信息
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // what 0 starts a query; what 1 carries a result, with the name in obj and the code in
            // arg1.
            if (msg.what == 0) {
                String mac = (String) msg.obj;
                queryCodeAndDeviceName(mac);

            } else if (msg.what == 1) {
                String name = (String) msg.obj;
                int code = msg.arg1;
                // A success is passed on only if the stored product id is accepted; otherwise the
                // callback gets -1 and an empty name, whatever postResult sent.
                if (TypeUtils.isSupportDevice(productId)) {
                    mCallback.onResult(code, name);
                } else {
                    productId = "";
                    mCallback.onResult(-1, "");
                }
            }
        }
    };

    @Override
    public void init(Context context) {
    }

    @Override
    public void getCodeAndDeviceName(String mac, QualityModeResultCallback callback) {
        mCallback = callback;
        // Posted rather than run directly, so the query always starts from the main looper in
        // order with earlier messages.
        handler.obtainMessage(0, mac).sendToTarget();
    }

    /**
     * 得到设备名和通道信息
     *
     * @param mac 耳机mac
     */
    private void queryCodeAndDeviceName(String mac) {
        ExecutorHolder.getInstance().execute(() -> {
            if (mCallback == null) {
                LogUtils.d("AudioChannelApi", "getCodeAndDeviceName callback is null !!!");
                return;
            }

            // Runs before setMac so that the listener removed is the one registered for the
            // previous mac.
            removeDeviceListener();
            mSppState.setMac(mac);
            // Reset so that initCodecManager will start a CodecManager for this request.
            mSppState.setState(0);
            // An invalid mac ends the request with -1 before any listener is registered.
            if (!BluetoothUtils.checkMac(mac)) {
                postResult(-1, "");
                return;
            }
            LogUtils.d("AudioChannelApi", "getCodeAndDeviceName connect device start !!!");
            // Registered before the state check so that a channel change arriving during the
            // connect request is not missed.
            registerDeviceListener(mac);
            int sppState = AudioBluetoothApi.getInstance().getDeviceSppState(mac);
            // State 3 is the value the listener also treats as ready; any other value triggers a
            // connect and waits for the event.
            if (sppState == 3) {
                LogUtils.d("AudioChannelApi", "spp connect======");
                initCodecManager(mac);
            } else {
                connectSpp(mac);
            }
        });
    }

    /**
     * SPP通道为connect情况下获取名字及通道类型
     *
     * @param mac mac
     * @param code code
     */
    private void queryDeviceName(String mac, int code) {
        ExecutorHolder.getInstance().execute(() -> {
            if (mCallback == null) {
                return;
            }
            // A device with no stored record yields -1 even though the codec query succeeded.
            DeviceMessage deviceMessage = DbDeviceMessageDaoManager.queryDevice(mac);
            if (deviceMessage != null) {
                LogUtils.d("AudioChannelApi", "getDeviceName message:" + deviceMessage.getDeviceName());
                // Set before postResult so that the handler checks this device's product id.
                productId = deviceMessage.getProductId();
                postResult(code, deviceMessage.getDeviceName());
            } else {
                postResult(-1, "");
            }
        });
    }

    /**
     * 发送耳机连接在线请求
     *
     * @param mac 耳机mac
     */
    private void connectSpp(String mac) {
        // Set before connecting so that a failure event from this attempt triggers one retry.
        reconnect = true;
        AudioBluetoothApi.getInstance().connectDeviceSpp(mac);
    }

    /**
     * CodecManager，获取通道类型
     *
     * @param mac 耳机mac
     */
    private void initCodecManager(String mac) {
        // Setting state 1 stops a later connected event from starting a second CodecManager, so a
        // call that finds state 1 already set does nothing. The outcome arrives through
        // onCodecSupportResult.
        synchronized (mSppState) {
            if (mSppState.getState() == 1) {
                return;
            }
            mSppState.setState(1);
        }
        // A new manager is created for each query; this class keeps no reference to it.
        new CodecManager(mac, this).bindDevice(mac);
    }

    /**
     * SPP断开情况下重连
     *
     * @param mac 耳机mac
     */
    private void reconnectSpp(String mac) {
        LogUtils.d("AudioChannelApi", "reConnectDevice ===");
        reconnect = false;
        AudioBluetoothApi.getInstance().connectDeviceSpp(mac);
    }

    /**
     * 注册耳机连接成功状态监听
     *
     * @param mac mac
     */
    private void registerDeviceListener(String mac) {
        AudioBluetoothApi.getInstance().registerStatesListener(mac, "AudioChannelApi", new IBtDeviceStatesListener() {
            @Override
            public void onDeviceDataChannelChanged(int state) {
                LogUtils.d("AudioChannelApi", "onDeviceDataChannelChanged:==" + state);

                // Example: state 3 starts the codec query, which is skipped if one is already
                // running for this request; state 2 gives the optional one-time reconnect, resets
                // state to 0 and posts -1.
                if (state == 3) {
                    initCodecManager(mac);
                } else {
                    if (reconnect) {
                        reconnectSpp(mac);
                    }

                    // Resetting to 0 lets a later ready event start a fresh CodecManager.
                    mSppState.setState(0);
                    postResult(-1, "");
                }
            }

            @Override
            public void onDeviceHFPChanged(int state) {
            }

            @Override
            public void onDeviceA2DPChanged(int state) {
            }

            @Override
            public void onDeviceACLChanged(int state) {
            }

            @Override
            public void onBondStateChanged(String deviceAddress, int state) {
            }
        });
    }

    /**
     * 删除耳机连接成功状态监听
     */
    private void removeDeviceListener() {
        // Nothing is removed on the first request, when no mac has been stored yet.
        if (!TextUtils.isEmpty(mSppState.getMac())) {
            if (!BluetoothUtils.checkMac(mSppState.getMac())) {
                return;
            }
            AudioBluetoothApi.getInstance().removeStatesListener(mSppState.getMac(), "AudioChannelApi");
        }
    }

    /**
     * 向UI返回处理结果
     *
     * @param code code
     * @param msg msg
     */
    private void postResult(int code, String msg) {
        if (mCallback == null) {
            return;
        }
        // Drops any result still waiting, so within 200 ms only the last posted result reaches the
        // callback. For example, -1 posted at 0 ms and a success posted at 150 ms deliver only the
        // success, at 350 ms.
        handler.removeMessages(1);
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        message.arg1 = code;
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * 通道类型回调
     *
     * @param isSupport isSupport
     * @param isOpen isOpen
     * @param code code
     */
    @Override
    public void onCodecSupportResult(boolean isSupport, boolean isOpen, int code) {
        LogUtils.d("AudioChannelApi", "isSupport:" + isSupport + ",code:" + code);
        // Support leads to the name lookup for the stored mac; isOpen is not passed on.
        if (isSupport) {
            queryDeviceName(mSppState.getMac(), code);
        } else {
            postResult(-1, "");
        }
    }

    @Override
    public void onHqStateChanged(boolean isOpen, boolean isCurOpen) {
    }
}
