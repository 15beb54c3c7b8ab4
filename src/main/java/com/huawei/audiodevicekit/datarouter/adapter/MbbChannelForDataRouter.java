/*
 * Implements the MbbChannel plugin on top of the audio Bluetooth layer. notify and deNotify add
 * and remove listeners for an address and uuid through AudioBluetoothApi. send writes bytes to the
 * device handling that address, and only an SPP device can send. Any other device, or a missing
 * device manager, fails at once with the code 90001. register and unregister do nothing, so
 * callers need no set-up before notify or send.
 */
package com.huawei.audiodevicekit.datarouter.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.data.entity.IResultListener;
import com.huawei.audiobluetooth.layer.device.AudioDeviceManager;
import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbChannel;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

public class MbbChannelForDataRouter implements Plugin<MbbChannel>, MbbChannel {
    /**
     * Timeout in milliseconds passed to SPPDevice.sendData on each send.
     */
    private static final int TIME_OUT_NORMAL = 3000;
    private static final String TAG = "DataRouter_MbbChannelForDataRouter";

    @Override
    public void register(String address) {
        // just left it as default
    }

    @Override
    public void unregister(String address) {
        // just left it as default
    }

    @Override
    public void deNotify(String address, String uuid) {
        AudioBluetoothApi.getInstance().unregisterCurrentNotifyListener(address, uuid);
    }

    /**
     * Each received event is unwrapped to its app data bytes before it reaches the consumer.
     */
    @Override
    public void notify(String address, String uuid, Consumer<byte[]> notifyConsumer) {
        AudioBluetoothApi.getInstance().registerNotifyListener(address, uuid,
            receiveDataEvent -> notifyConsumer.accept(receiveDataEvent.getAppData()));
    }

    @Override
    public void send(String address,
                     DataBytes data,
                     Consumer<byte[]> successConsumer,
                     Consumer<Integer> failureConsumer) {
        // With no device manager, the failure consumer is called on the calling thread and the
        // success consumer never runs.
        AudioDeviceManager audioDeviceManager = BluetoothManager.getInstance().getAudioDeviceManager();
        if (audioDeviceManager == null) {
            failureConsumer.accept(90001);
            return;
        }

        BaseDevice baseDevice = BluetoothManager.getInstance().getAudioDeviceManager().getHandlingDevice(address);
        // instanceof is false for a null device too, so an address with no handling device also
        // takes the logging branch.
        if (baseDevice instanceof SPPDevice) {
            final SPPDevice sppDevice = (SPPDevice) baseDevice;
            // Results arrive through this listener: success passes on the reply bytes, and failure
            // passes on the layer's own error code rather than 90001.
            sppDevice.sendData(data.get(), TIME_OUT_NORMAL, new IResultListener() {
                @Override
                public void onSuccess(byte[] bytes) {
                    successConsumer.accept(bytes);
                }

                @Override
                public void onFailed(int errorCode) {
                    failureConsumer.accept(errorCode);
                }
            });
        } else {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "send mbb in none spp device");
            failureConsumer.accept(90001);
        }
    }

    @Override
    @NonNull
    public MbbChannel provide(@Nullable MbbChannel channel) {
        return this;
    }
}
