/*
 * Reassembles framed packets that arrive from a device's data channel, and splits outgoing byte
 * arrays into MTU-sized writes. registerChannel must run first: it creates one single-thread
 * executor for sending and one for receiving, and it hooks the channel's receive callback to
 * receiveData. Incoming chunks pass through dealReceivedData on the receive thread, which hands
 * parsed packets to the callback with this helper's mac and keeps unparsed bytes in receivedData
 * for the next chunk. writeData queues each list as one send task, and unregisterChannel and
 * release tear the executors down.
 */
package com.huawei.audiobluetooth.layer.data;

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
 * 解析并重组接收到的数据包；把发送的数据分成 MTU 的大小
 *
 */
public class DataHelper {
    private static final String TAG = "DataHelper";

    /**
     * Static, so every DataHelper instance shares this one monitor when it checks, creates and
     * shuts down executors.
     */
    private static final Object LOCK = new Object();

    private final DataChannel mChannel;

    private IDataHandleCallback mDataHandleCallback;

    private String mac;

    // 发送数据的线程池
    private ExecutorService mSendThreadExecutor;

    // 接收数据的线程池
    private ExecutorService mReceiveThreadExecutor;

    /**
     * Starts at Integer.MAX_VALUE, so no data is split until registerChannel supplies the real
     * limit.
     */
    private int mtu = Integer.MAX_VALUE;

    /**
     * Holds bytes left over from earlier chunks while they wait for the rest of their packet; only
     * receive tasks read and write it, and the single receive thread runs those one at a time.
     */
    private byte[] receivedData;

    public DataHelper(String mac, DataChannel channel, IDataHandleCallback callback) {
        this.mac = mac;
        mChannel = channel;
        mDataHandleCallback = callback;
    }

    /**
     * isDevice is true for a raw chunk from the channel and false for a recursive pass over
     * buffered bytes joined with a new chunk; the buffer and the recursion let one packet span
     * several chunks.
     */
    private void dealReceivedData(byte[] data, boolean isDevice) {
        LogUtils.i(TAG, "Is data from device: " + isDevice + ", Handling data...");
        if (data == null || data.length == 0) {
            return;
        }
        if (isDevice) {
            // A chunk starting with 90 is parsed right away; any other device chunk counts as a
            // continuation of receivedData.
            if (data[0] == 90) {
                MbbLinkLayer.MBBLinkData mbbLinkData = MbbLinkLayer.dealWithRawData(data);
                onLinkData(mbbLinkData.getLinkData());
                byte[] left = mbbLinkData.getLeftData();
                if (left != null) {
                    // The parser returned the input array itself as the leftover, so nothing in it
                    // was consumed; it is joined to the earlier bytes and the joined block is
                    // parsed again.
                    if (left == data && receivedData != null) {
                        byte[] mixData = ByteStringUtils.concat(receivedData, left);
                        receivedData = mixData;
                        dealReceivedData(mixData, false);
                    } else {
                        receivedData = left;
                    }
                } else {
                    // Everything was consumed, so no partial packet is carried over.
                    receivedData = null;
                }
            } else if (receivedData != null) {
                byte[] mixData = ByteStringUtils.concat(receivedData, data);
                receivedData = mixData;
                dealReceivedData(mixData, false);
            } else {
                LogUtils.w(TAG, "接收到未知指令--设备");
            }
        } else {
            if (data[0] == 90) {
                MbbLinkLayer.MBBLinkData mbbLinkData = MbbLinkLayer.dealWithRawData(data);
                onLinkData(mbbLinkData.getLinkData());
                byte[] left = mbbLinkData.getLeftData();
                // When the leftover is the input array, receivedData already holds this same
                // joined block, so only a shorter leftover replaces it.
                if (left != null && data != left) {
                    receivedData = left;
                }
                if (left == null) {
                    receivedData = null;
                }
            } else {
                LogUtils.w(TAG, "接收到未知指令--再处理");
            }
        }
    }

    // 发送的指令
    private boolean dealSendData(byte[] data) {
        // Runs on the send thread and repeats the executor and channel checks, because either can
        // change between writeData queuing the task and this call; the task in writeData does not
        // read the boolean.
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
        if (!mChannel.isOpen()) {
            LogUtils.e(TAG, "writeData error! No device connected!");
            return false;
        }
        // Example with mtu 20 and 50 bytes: the loop writes bytes 0-19 and 20-39 and leaves
        // nextBytes at 10, then the final write sends bytes 40-49; with 40 bytes the loop stops at
        // nextBytes 20 and the last write carries exactly 20. mtu must be positive for startBytes
        // to advance.
        if (mtu < data.length) {
            int offset = 0;
            int startBytes = 0;
            int nextBytes = data.length - offset;
            while (nextBytes > mtu) {
                byte[] writeBytes = ByteStringUtils.subBytes(data, startBytes, mtu);
                mChannel.write(writeBytes);
                startBytes += mtu;
                offset += mtu;
                nextBytes = data.length - offset;
            }
            byte[] writeBytes = ByteStringUtils.subBytes(data, startBytes, nextBytes);
            mChannel.write(writeBytes);
        } else {
            mChannel.write(data);
        }
        return true;
    }

    /**
     * Delivers each parsed packet in list order, tagged with this helper's mac; nothing is
     * delivered once release has cleared the callback.
     */
    private void onLinkData(List<byte[]> linkData) {
        if (mDataHandleCallback != null) {
            for (byte[] bytes : linkData) {
                mDataHandleCallback.onLinkData(mac, bytes);
            }
        }
    }

    /**
     * 当接收到信息时调用，解析指令
     *
     * @param data 接收到的数据
     */
    public void receiveData(byte[] data) {
        // Checking and submitting under LOCK keeps unregisterChannel from shutting the executor
        // down in between; with one worker thread, chunks are parsed in arrival order.
        synchronized (LOCK) {
            if (mReceiveThreadExecutor == null || mReceiveThreadExecutor.isShutdown()) {
                LogUtils.e(TAG, "dealWithData null == mChannel");
                return;
            }
            mReceiveThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dealReceivedData(data, true);
                }
            });
        }
    }

    /**
     * 注册接收器
     *
     * @param mtu 最大传输限制单元
     */
    public void registerChannel(int mtu) {
        // Drops any earlier executors and receive callback first, so a repeated call simply
        // restarts with the new mtu.
        unregisterChannel();
        this.mtu = mtu;
        synchronized (LOCK) {
            // Each executor has exactly one thread and an unbounded queue, so tasks run strictly
            // in submission order and AbortPolicy rejects tasks only after shutdown.
            ThreadPoolExecutor.AbortPolicy defaultHandler = new ThreadPoolExecutor.AbortPolicy();
            mSendThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                    defaultHandler);
            mReceiveThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                    defaultHandler);
        }
        // The listener is attached after the executors exist, so the first chunk it forwards
        // already has a receive executor.
        if (mChannel != null) {
            mChannel.registerReceiveDataCallback(new IReceiveDataListener() {
                @Override
                public void onReceive(byte[] bytes) {
                    receiveData(bytes);
                }
            });
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        unregisterChannel();
        mDataHandleCallback = null;
    }

    /**
     * 卸载DataChannel
     */
    public void unregisterChannel() {
        if (mChannel != null) {
            // Detaching the listener first stops new chunks before the executors go away.
            mChannel.unregisterReceiveDataCallback();
        }
        synchronized (LOCK) {
            if (mSendThreadExecutor != null) {
                // shutdownNow interrupts the running task and discards queued ones, so data not
                // yet sent or parsed is dropped; nulling the fields makes later receiveData and
                // writeData calls return early.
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
     * 发送数据
     *
     * @param list 发送数据
     */
    public boolean writeData(final List<byte[]> list) {
        if (list == null || list.isEmpty()) {
            LogUtils.e(TAG, "writeData null == data or data.size == 0");
            return false;
        }
        // The check and execute share LOCK, so unregisterChannel cannot shut the executor down
        // between them.
        synchronized (LOCK) {
            if (mSendThreadExecutor == null || mSendThreadExecutor.isShutdown()) {
                LogUtils.e(TAG, "writeData -> mSendThreadExecutor not ready");
                return false;
            }
            if (!mChannel.isOpen()) {
                LogUtils.e(TAG, "writeData error! No device connected!");
                return false;
            }
            // The whole list is one task, so its arrays go out back to back, with no data from
            // another writeData call mixed in.
            mSendThreadExecutor.execute(() -> {
                for (int i = 0; i < list.size(); ++i) {
                    dealSendData(list.get(i));
                }
            });
        }
        return true;
    }

    /**
     * 设备相应回调
     *
     */
    public interface IDataHandleCallback {
        /**
         * 接收到链接消息时回调
         *
         * @param mac         设备的mac地址
         * @param requestData 指令
         */
        void onLinkData(String mac, byte[] requestData);
    }
}
