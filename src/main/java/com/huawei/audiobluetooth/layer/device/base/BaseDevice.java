package com.huawei.audiobluetooth.layer.device.base;

import android.bluetooth.BluetoothDevice;

import com.huawei.audiobluetooth.layer.device.base.listener.IBtDeviceStatesListener;
import com.huawei.audiobluetooth.layer.device.base.listener.IReceiveDataListener;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Base device class
 *
 */
public abstract class BaseDevice extends DataChannel {
    private static final String TAG = "BaseDevice";

    private IReceiveDataListener mReceiveDataListener;

    protected UUIDConfig mUUIDConfig;

    private BluetoothDevice device;

    /**
     * All states start at -1 and are updated in place. The field is volatile so that a reassigned
     * states object is seen by every thread.
     */
    protected volatile BaseDeviceStates mDeviceState = new BaseDeviceStates();

    /**
     * Constructor
     *
     * @param device Bluetooth Device
     * @param uuidConfig uuid config
     */
    protected BaseDevice(BluetoothDevice device, UUIDConfig uuidConfig) {
        this.device = device;
        mUUIDConfig = uuidConfig;
    }

    /**
     * add device listener
     *
     * @param featureId featureId
     * @param deviceStatesListener deviceStatesListener
     * @return result
     */
    public boolean addDeviceStatesListener(String featureId, IBtDeviceStatesListener deviceStatesListener) {
        // Returns false for a null or empty featureId or a null listener. A second listener under
        // the same featureId replaces the first.
        return mDeviceState.addDeviceStatesListener(featureId, deviceStatesListener);
    }

    /**
     * abstract method : connect
     *
     * @return ret
     */
    public abstract boolean connect();

    /**
     * abstract method : disconnect
     */
    public abstract void disconnect();

    /**
     * Get data channel state
     *
     * @return data channel state
     */
    public int getDataChannelState() {
        // This stays -1 until a state is first set.
        return mDeviceState.getDataChannelState();
    }

    /**
     * getDev
     *
     * @return device
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * getDeviceState
     *
     * @return device states
     */
    public BaseDeviceStates getDeviceState() {
        return mDeviceState;
    }

    /**
     * Get channel UUID
     *
     * @return Channel UUID
     */
    public UUIDConfig getUUIDConfig() {
        return mUUIDConfig;
    }

    /**
     * isOpen
     *
     * @return ret
     */
    @Override
    public boolean isOpen() {
        // data channel state 3 means the channel is open
        return mDeviceState.getDataChannelState() == 3;
    }

    /**
     * Receive data
     *
     * @param data channel incoming data
     */
    public void receive(byte[] data) {
        // The listener is read once into a local, so an unregister on another thread between the
        // null check and the call cannot cause a NullPointerException.
        IReceiveDataListener listener = mReceiveDataListener;
        if (listener != null) {
            listener.onReceive(data);
        }
    }

    /**
     * registerDataChannel
     */
    public abstract void registerDataChannel();

    /**
     * registerReceiveDataCallback
     */
    @Override
    public void registerReceiveDataCallback(IReceiveDataListener callback) {
        // Only one receive listener is kept; registering again replaces the previous one.
        mReceiveDataListener = callback;
    }

    /**
     * Set data channel state
     *
     * @param dataChannelState data channel state
     */
    public void setDataChannelState(int dataChannelState) {
        // The old state is read for the log before it is overwritten, so the log must stay ahead
        // of the set. The device must be non-null here.
        LogUtils.i(TAG, "[" + BluetoothUtils.convertMac(device.getAddress()) + "] SPP Connection State "
                + mDeviceState.getDataChannelState() + " -> " + dataChannelState);
        // This also notifies every registered states listener, even when the value is unchanged.
        mDeviceState.setDataChannelState(dataChannelState);
    }

    /**
     * setDev
     *
     * @param dev device
     */
    public void setDevice(BluetoothDevice dev) {
        this.device = dev;
    }

    /**
     * Set channel UUID
     *
     * @param uuidConfig channel UUID
     */
    public void setUUIDConfig(UUIDConfig uuidConfig) {
        mUUIDConfig = uuidConfig;
    }

    /**
     * Remove device state listener
     *
     * @param featureId feature Id
     */
    public void unregisterDeviceStatesListener(String featureId) {
        mDeviceState.removeDeviceStatesListener(featureId);
    }

    /**
     * unregisterDataChannel
     */
    public abstract void unregisterDataChannel();

    /**
     * unregister received data callback
     */
    @Override
    public void unregisterReceiveDataCallback() {
        mReceiveDataListener = null;
    }

    /**
     * write data to device
     *
     * @param data data to write
     * @return ret
     */
    @Override
    public abstract boolean write(byte[] data);
}
