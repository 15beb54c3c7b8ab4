/*
 * Frames outgoing payloads for a device link and reassembles incoming ones. buildDataEvent wraps a
 * payload in one SOF-90 frame when it fits in mfs, or in numbered FN/FSN segments otherwise.
 * writeData hands raw arrays to the callback in slices of at most 2048 bytes. Incoming chunks
 * enter through receiveData and are buffered in receivedData until LinkFrameParser yields frames.
 * dealLinkData then CRC-checks each frame, and complete frames or finished segment runs reach the
 * callback as a ReceiveDataEvent. commands and isLastCommandFinished hold a split message in
 * progress.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import com.huawei.audiobluetooth.layer.device.base.BaseDevice;
import com.huawei.audiobluetooth.layer.device.spp.SPPDevice;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MbbDataHelper {
    private static final String TAG = MbbDataHelper.class.getSimpleName();

    private final BaseDevice mDevice;

    private final IMbbDataHelperCallback mDataCallback;

    /**
     * Bytes not yet consumed as whole frames; later chunks are appended and reparsed, and each
     * parse replaces or clears it.
     */
    private byte[] receivedData;

    /**
     * Segment payloads of the split message being received, kept in FSN order.
     */
    private final List<byte[]> commands = new ArrayList<>();

    /**
     * Maximum frame size; MAX_VALUE sends every payload as one complete frame until setMFS is
     * called.
     */
    private int mfs = Integer.MAX_VALUE;

    /**
     * True while no split message is open, so middle and end frames are ignored.
     */
    private boolean isLastCommandFinished = true;

    public MbbDataHelper(BaseDevice bluetoothDevice, IMbbDataHelperCallback dataCallback) {
        this.mDevice = bluetoothDevice;
        this.mDataCallback = dataCallback;
    }

    private void completeMbbSend(byte[] linkData, SendDataEvent event, int dataLength) {
        // Six bytes of overhead: SOF, two length bytes, FN and two CRC bytes. A complete frame has
        // no FSN, so the payload starts at index 4. Example: a 10-byte payload gives a 16-byte
        // frame with length field 11.
        byte[] data = new byte[6 + linkData.length];
        data[0] = 90;
        byte[] linkDataLength = ByteUtils.intToBytes(dataLength + 1);
        linkDataLength = ByteUtils.reverse(linkDataLength);
        System.arraycopy(linkDataLength, 0, data, 1, 2);

        // fn
        data[3] = 0;
        System.arraycopy(linkData, 0, data, 4, dataLength);
        // The CRC covers every byte before the last two and is stored high byte first.
        short crc = ByteUtils.crc16(data, data.length - 2);
        data[data.length - 2] = (byte) (crc >>> 8);
        data[data.length - 1] = (byte) crc;
        event.setData(data);
    }

    private void dealDataFromDevice(byte[] data) {
        if (data[0] == 90) {
            LinkFrameParser parser = new LinkFrameParser(data);
            List<byte[]> frames = parser.getFrames();
            onLinkData(frames);
            byte[] extract = parser.getPayload();
            if (extract != null) {
                // This is an identity check. If the parser hands back the input array itself and
                // bytes are already buffered, the chunk is appended and the whole buffer is
                // reparsed through dealOtherData. Any other payload replaces the buffer.
                if (extract == data && receivedData != null) {
                    receivedData = ByteUtils.concat(receivedData, extract);
                    dealReceivedData(receivedData, false);
                } else {
                    receivedData = extract;
                }
            } else {
                receivedData = null;
            }
        } else {
            if (receivedData != null) {
                receivedData = ByteUtils.concat(receivedData, data);
                dealReceivedData(receivedData, false);
            } else {
                LogUtils.e(TAG, "Unknown data from device: " + ByteUtils.toHexString(data));
            }
        }
    }

    private synchronized void dealLinkData(String mac, byte[] linkData) {
        // A complete frame with an empty payload is six bytes, the shortest accepted.
        if (linkData.length < 6) {
            LogUtils.e(TAG, "linkData size error: " + ByteUtils.toHexString(linkData));
            return;
        }
        // FN 0 frames get their CRC check in parseCompleteData. Every other FN is checked here,
        // and a failure drops any partial split message.
        if (linkData[3] == 0) {
            parseCompleteData(mac, linkData);
            return;
        }
        if (!ByteUtils.checkCrc(linkData)) {
            LogUtils.e(TAG, "CRC check error: " + ByteUtils.toHexString(linkData));
            clearReceivingLinkData();
            return;
        }
        if (linkData[3] == 1) {
            parseStartSplitData(linkData);
        } else {
            if (isLastCommandFinished) {
                LogUtils.w(TAG, "receive error frame, ignore this frame!");
                return;
            }
            // FSN must equal the number of segments already held, so after the start frame (FSN 0)
            // the next must be 1. A gap or a repeat discards the whole message.
            if (linkData[4] != commands.size()) {
                LogUtils.e(TAG, "Receive FSN error! received size: " + commands.size());
                clearReceivingLinkData();
            } else {
                commands.add(Arrays.copyOfRange(linkData, 5, linkData.length - 2));
                if (linkData[3] == 3) {
                    parseEndSplitData(mac);
                }
            }
        }
    }

    private void dealOtherData(byte[] linkData) {
        if (linkData[0] != 90) {
            LogUtils.e(TAG, "Unknown data: " + ByteUtils.toHexString(linkData));
            return;
        }
        LinkFrameParser parser = new LinkFrameParser(linkData);
        List<byte[]> frames = parser.getFrames();
        onLinkData(frames);
        byte[] extract = parser.getPayload();
        // If the parser returns the input array itself, the buffer is left unchanged, so the
        // concatenated bytes wait for the next chunk.
        if (extract != null && linkData != extract) {
            receivedData = extract;
        }
        if (extract == null) {
            receivedData = null;
        }
    }

    private void dealReceivedData(byte[] data, boolean fromDevice) {
        LogUtils.i(TAG, "Is data from device: " + fromDevice + ", Handling data...");
        if (data == null || data.length == 0) {
            return;
        }
        if (fromDevice) {
            dealDataFromDevice(data);
        } else {
            dealOtherData(data);
        }
    }

    /**
     * Arrays of up to 2048 bytes go out in one callback. Longer ones go in 2048-byte slices and
     * stop at the first failed send. Example: 5000 bytes go out as 2048, 2048 and 904.
     */
    private boolean dealSendData(byte[] data) {
        if (data == null) {
            LogUtils.e(TAG, "writeData null == data");
            return false;
        }
        if (!mDevice.isOpen()) {
            LogUtils.e(TAG, "writeData error! No device connected!");
            return false;
        }

        if (data.length <= 2048) {
            return mDataCallback.onProcessedSendingData(data);
        }
        boolean result = true;
        int dataLength = data.length;
        int start = 0;
        while (dataLength - start > 2048 && result) {
            result = mDataCallback.onProcessedSendingData(
                    ByteUtils.subBytes(data, start, 2048)) && result;
            start += 2048;
        }
        if (result) {
            return mDataCallback.onProcessedSendingData(ByteUtils.subBytes(data, start, dataLength - start))
                    && result;
        } else {
            return result;
        }
    }

    private void onLinkData(List<byte[]> linkDatas) {
        for (byte[] linkData : linkDatas) {
            // The MAC is read from the device for each frame and set on the delivered event.
            dealLinkData(mDevice.getDevice().getAddress(), linkData);
        }
    }

    private void parseCompleteData(String mac, byte[] linkData) {
        if (!ByteUtils.checkCrc(linkData)) {
            LogUtils.e(TAG, "CRC check error: " + ByteUtils.toHexString(linkData));
            return;
        }
        byte[] tmp = Arrays.copyOfRange(linkData, 4, linkData.length - 2);
        ReceiveDataEvent event = new ReceiveDataEvent((byte) 90, tmp);
        event.setMac(mac);
        if (mDataCallback != null) {
            mDataCallback.onProcessedReceivedData(event);
        }
        // This also discards a split message that was in progress when the complete frame arrived.
        clearReceivingLinkData();
    }

    private void parseEndSplitData(String mac) {
        int length = 0;
        for (int j = 0; j < commands.size(); j++) {
            length += commands.get(j).length;
        }
        int position = 0;
        byte[] data = new byte[length];
        for (int j = 0; j < commands.size(); j++) {
            System.arraycopy(commands.get(j), 0, data, position, commands.get(j).length);
            position += commands.get(j).length;
        }
        ReceiveDataEvent event = new ReceiveDataEvent((byte) 90, data);
        event.setMac(mac);
        if (mDataCallback != null) {
            mDataCallback.onProcessedReceivedData(event);
        }
        clearReceivingLinkData();
    }

    private void parseStartSplitData(byte[] linkData) {
        // A new start frame while segments are still held drops the unfinished message.
        if (!commands.isEmpty()) {
            LogUtils.e(TAG, "last command has not receive the end frame!");
            commands.clear();
        }
        isLastCommandFinished = false;
        commands.add(Arrays.copyOfRange(linkData, 5, linkData.length - 2));
    }

    private void splitMbbSend(byte[] linkData, SendDataEvent event, int dataLength) {
        // Each segment carries mfs-7 payload bytes (SOF, two length, FN, FSN, two CRC), and the
        // count rounds up. mfs must exceed 7. Example: with mfs 20 and 30 bytes, each frame holds
        // 13. That gives frames of 20, 20 and 11 bytes with FN 1, 2, 3 and length fields 15, 15,
        // 6.
        int needPackage = (dataLength / (mfs - 7)) + (dataLength % (mfs - 7) > 0 ? 1 : 0); // 需要拆包的包数
        int fn;
        byte[] data;
        for (int j = 0; j < needPackage; j++) {
            // buildDataEvent calls this only when the payload exceeds mfs-6 bytes, so there are at
            // least two frames and the first is always FN 1.
            if (j == needPackage - 1) {
                data = new byte[7 + dataLength - j * (mfs - 7)];
                fn = 3;
            } else {
                data = new byte[mfs];
                fn = j == 0 ? 1 : 2;
            }
            data[0] = 90;
            byte[] linkDataLength = ByteUtils.intToBytes(data.length - 5);
            linkDataLength = ByteUtils.reverse(linkDataLength);
            System.arraycopy(linkDataLength, 0, data, 1, 2);
            data[3] = (byte) fn;
            data[4] = (byte) j;
            System.arraycopy(linkData, j * (mfs - 7), data, 5, data.length - 7);
            short crc = ByteUtils.crc16(data, data.length - 2);
            data[data.length - 2] = (byte) (crc >>> 8);
            data[data.length - 1] = (byte) crc;
            event.setData(data);
        }
    }

    /*

    ---------------------------------------------------------------------------
    |  1 byte  |     2 bytes    |  1 byte  |  1 byte  |   n-1byte  |  2 bytes |
    ---------------------------------------------------------------------------
    |   SOF    |     Length     |    FN    |    FSN   |  Link Data |    CRC   |
    ---------------------------------------------------------------------------
    Length: the length of FN + FSN + Link Data
    FN:
         - 0: complete data
         - 1: start of sub packet
         - 2: middle of sub packet
         - 3: end of sub packet
    FSN:
         - Frame Serial Number
    */
    public synchronized SendDataEvent buildDataEvent(SPPDevice bluetoothDevice, byte[] data) {
        // data needs at least two bytes, which are read as the service and command IDs. Example
        // with mfs 20: a 14-byte payload fits one 20-byte frame, while a 15-byte payload is split.
        SendDataEvent event = new SendDataEvent(bluetoothDevice);
        event.setSof((byte) 90);
        event.setServiceID(data[0]);
        event.setCommandID(data[1]);
        event.setTag(data);

        int dataLength = data.length;
        // SOF(1byte)+Length(2byte)+FN(1byte)+CRC(2byte)+Link Data
        if (dataLength + 6 <= mfs) {
            completeMbbSend(data, event, dataLength);
        } else {
            splitMbbSend(data, event, dataLength);
        }
        return event;
    }

    public void clearReceivingLinkData() {
        // This only acts while a split message is open. The list is cleared under the lock because
        // this public method may run outside synchronized code.
        if (!isLastCommandFinished) {
            isLastCommandFinished = true;
            synchronized (this) {
                commands.clear();
            }
        }
    }

    public void receiveData(byte[] data) {
        dealReceivedData(data, true);
    }

    /**
     * Applies from the next buildDataEvent; the lock keeps it from changing during a build.
     */
    public synchronized void setMFS(int occupiedMbbSize) {
        mfs = occupiedMbbSize;
    }

    public boolean writeData(List<byte[]> data) {
        if (data == null || data.isEmpty()) {
            LogUtils.e(TAG, "writeData null == data or data.size == 0");
            return false;
        }

        if (!mDevice.isOpen()) {
            LogUtils.e(TAG, "writeData error! Device not connected!");
            return false;
        }

        boolean result = true;
        for (int i = 0; i < data.size(); i++) {
            // dealSendData runs before result is tested, so every array is sent even after a
            // failure. The result is true only if all sends succeeded.
            result = dealSendData(data.get(i)) && result;
        }
        return result;
    }
}
