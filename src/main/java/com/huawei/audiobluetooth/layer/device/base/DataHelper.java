/*
 * Connects a DataChannel to an IDataHandleCallback. registerChannel creates one single-thread
 * executor for sending and one for receiving, and hooks the channel so incoming chunks go through
 * receiveData onto the receive thread. On that thread, frames starting with 0x5A are parsed by
 * MbbLinkLayer, and each link frame is passed with the mac to onLinkData. Unconsumed bytes are
 * kept in receivedData and joined with later chunks. writeData queues packets on the send thread,
 * which splits each into mtu-sized writes. LOCK guards both executor fields, and writeData and
 * receiveData refuse work until registerChannel has run.
 */
package com.huawei.audiobluetooth.layer.device.base;

import com.huawei.audiobluetooth.layer.data.mbb.MbbLinkLayer;
import com.huawei.audiobluetooth.layer.device.base.listener.IReceiveDataListener;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ByteStringUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends data over a data channel and dispatches link data received from it
 *
 */
public class DataHelper {
    private static final String TAG = "DataHelper";

    private IDataHandleCallback mDataHandleCallback;

    private final DataChannel mChannel;

    private ExecutorService mReceiveThreadExecutor;

    private ExecutorService mSendThreadExecutor;

    /**
     * Bytes kept from earlier chunks that have not yet formed a whole link frame; null when
     * nothing is pending. Only the receive thread touches it.
     */
    private byte[] receivedData;

    /**
     * Static, so every DataHelper instance shares this one monitor for its executor checks.
     */
    private final static Object LOCK = new Object();

    /**
     * Largest single write. It keeps MAX_VALUE, so no splitting, until registerChannel sets it.
     */
    private int mtu = Integer.MAX_VALUE;

    private String mac;

    /**
     * DataHelper
     *
     * @param mac mac
     * @param channel spp channel
     * @param callback data handle callback
     */
    public DataHelper(String mac, DataChannel channel, IDataHandleCallback callback) {
        this.mac = mac;
        mChannel = channel;
        mDataHandleCallback = callback;
    }

    private void dealDataFromDevice(byte[] data) {
        // A chunk starting with 0x5A begins a new frame. Any other first byte is treated as a
        // continuation of receivedData.
        if (data[0] == 0x5A) {
            MbbLinkLayer.MBBLinkData wrapper = MbbLinkLayer.dealWithRawData(data);
            onLinkData(wrapper.getLinkData());
            byte[] tmp = wrapper.getLeftData();
            if (tmp != null) {
                // If the leftover is the same array as the input, the parser consumed nothing, so
                // the chunk is appended to the pending bytes and the whole buffer is parsed again.
                if (tmp == data && receivedData != null) {
                    receivedData = ByteStringUtils.addBytes(receivedData, tmp);
                    dealReceivedData(receivedData, false);
                } else {
                    receivedData = tmp;
                }
            } else {
                receivedData = null;
            }
        } else {
            // A continuation with nothing pending has no frame to join, so it is logged and
            // dropped.
            if (receivedData != null) {
                receivedData = ByteStringUtils.addBytes(receivedData, data);
                dealReceivedData(receivedData, false);
            } else {
                LogUtils.e(TAG, "Unknown data from device: " + ByteStringUtils.byteArrayToString(data));
            }
        }
    }

    private void dealOtherData(byte[] data) {
        if (data[0] == 0x5A) {
            MbbLinkLayer.MBBLinkData wrapper = MbbLinkLayer.dealWithRawData(data);
            onLinkData(wrapper.getLinkData());
            byte[] tmp = wrapper.getLeftData();
            // Here data is receivedData itself, so when nothing was consumed, receivedData stays
            // as it is and waits for more bytes instead of being appended a second time.
            if (tmp != null && data != tmp) {
                receivedData = tmp;
            }
            if (tmp == null) {
                receivedData = null;
            }
        } else {
            LogUtils.e(TAG, "Unknown data: " + ByteStringUtils.byteArrayToString(data));
        }
    }

    private void dealReceivedData(byte[] data, boolean b) {
        LogUtils.i(TAG, "Is data from device: " + b + ", Handling data...");
        // The empty check keeps data[0] in both parse paths from being read on a zero-length
        // array. The flag picks device input (true) or reparsing of the buffered bytes (false).
        if (data != null && data.length != 0) {
            if (b) {
                dealDataFromDevice(data);
            } else {
                dealOtherData(data);
            }
        }
    }

    private boolean dealSendData(byte[] data) {
        if (data == null) {
            LogUtils.e(TAG, "writeData null == data");
            return false;
        }

        synchronized (LOCK) {
            if (mSendThreadExecutor == null || mSendThreadExecutor.isShutdown()) {
                LogUtils.e(TAG, "writeData null == mChannel");
                return false;
            }
        }

        // Example with mtu 20 and 45 bytes: the loop writes 20 bytes from offset 0 and 20 from
        // offset 20, leaving restData 5. The final write then sends the 5 bytes from offset 40.
        if (mChannel.isOpen()) {
            if (mtu < data.length) {
                int i = 0;
                int restData = data.length;

                // split data into mtu sized packets
                while (restData > mtu) {
                    mChannel.write(ByteStringUtils.subBytes(data, i, mtu));
                    i += mtu;
                    restData = data.length - i;
                }
                mChannel.write(ByteStringUtils.subBytes(data, i, restData));
            } else {
                mChannel.write(data);
            }
            return true;
        }
        LogUtils.e(TAG, "writeData error! No device connected!");
        return false;

    }

    private void onLinkData(List<byte[]> linkDatalist) {
        // Reads the field once, so a concurrent release that sets it to null cannot cause a null
        // call partway through the loop.
        IDataHandleCallback callback = mDataHandleCallback;
        if (callback != null) {
            for (byte[] linkData : linkDatalist) {
                callback.onLinkData(mac, linkData);
            }
        }
    }

    /**
     * receive data
     *
     * @param data data
     */
    public void receiveData(final byte[] data) {
        synchronized (LOCK) {
            if (mReceiveThreadExecutor == null || mReceiveThreadExecutor.isShutdown()) {
                LogUtils.e(TAG, "dealWithData null == mChannel");
                return;
            }
            // With a single worker thread, chunks are parsed one at a time in arrival order. The
            // buffering of receivedData depends on that order.
            mReceiveThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dealReceivedData(data, true);
                }
            });
        }
    }

    /**
     * register channel
     *
     * @param mtu mtu
     */
    public void registerChannel(int mtu) {
        // Shuts down any earlier executors and detaches the old listener before new ones are
        // created, so a second registration never leaves two receive threads running.
        unregisterChannel();
        this.mtu = mtu;
        synchronized (LOCK) {
            mSendThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
            mReceiveThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.AbortPolicy());
        }
        if (mChannel != null) {
            mChannel.registerReceiveDataCallback(new IReceiveDataListener() {
                @Override
                public void onReceive(byte[] data) {
                    receiveData(data);
                }
            });
        }
    }

    /**
     * release
     */
    public void release() {
        unregisterChannel();
        mDataHandleCallback = null;
    }

    /**
     * unregister channel
     */
    public void unregisterChannel() {
        if (mChannel != null) {
            mChannel.unregisterReceiveDataCallback();
        }
        synchronized (LOCK) {
            if (mSendThreadExecutor != null) {
                // shutdownNow discards queued tasks and interrupts the running one. Nulling the
                // fields makes later writeData and receiveData calls return early.
                mSendThreadExecutor.shutdownNow();
                mSendThreadExecutor = null;
            }
            if (mReceiveThreadExecutor != null) {
                mReceiveThreadExecutor.shutdownNow();
                mReceiveThreadExecutor = null;
            }
        }
    }

    /**
     * write data to device via data channel
     *
     * @param data list of bytes to be sent
     * @return result
     */
    public boolean writeData(final List<byte[]> data) {
        if (data == null || data.isEmpty()) {
            LogUtils.e(TAG, "writeData null == data or data.size == 0");
            return false;
        }

        synchronized (LOCK) {
            if (mSendThreadExecutor == null || mSendThreadExecutor.isShutdown()) {
                LogUtils.e(TAG, "writeData -> mSendThreadExecutor not ready");
                return false;
            }

            // Returns true once the batch is queued, not when it is written. dealSendData checks
            // the executor and the open channel again for each packet when it runs.
            if (mChannel.isOpen()) {
                mSendThreadExecutor.execute(() -> {
                    for (int i = 0; i < data.size(); i++) {
                        dealSendData(data.get(i));
                    }
                });
                return true;
            }
        }
        LogUtils.e(TAG, "writeData error! No device connected!");
        return false;
    }

    /**
     * IDataHandleCallback
     */
    public interface IDataHandleCallback {
        /**
         * Gets the helper's mac and one link frame taken from the received stream.
         */
        void onLinkData(String address, byte[] data);
    }
}
