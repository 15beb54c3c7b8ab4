/*
 * Converts protocol payloads to and from link-layer frames laid out as: start byte 90, a two-byte
 * length equal to frame size minus 5, a control byte (0 complete, 1 first, 2 middle, 3 last), a
 * frame sequence number on split frames, the payload and a two-byte CRC. getLinkData sends in one
 * frame when the payload plus 6 fits the maximum frame size set by setMFS, and splits it
 * otherwise. On receive, dealWithRawData cuts a byte stream into frames, and dealWithLinkData
 * checks each frame, buffers split payloads in commands until the last frame, then hands the
 * joined payload to ILinkLayerCallback.onAppData. The buffer and its in-progress flag are shared
 * receive state guarded by this object's lock.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import com.huawei.audiodevicekit.utils.ByteStringUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据链路层,处理重组分段与校验
 */
public class MbbLinkLayer {
    private static final String TAG = MbbLinkLayer.class.getSimpleName();
    /**
     * The smallest possible complete frame: four header bytes plus two CRC bytes. It is also the
     * overhead added to a one-frame payload.
     */
    private static final int MIN_DATA_LENGTH = 6;
    /**
     * The bytes left out of the length field: start, two length bytes, control and sequence
     * number.
     */
    private static final int LENGTH_NOT_INCLUDE = 5;
    private final ILinkLayerCallback mLinkLayerCallback;
    private List<byte[]> commands;
    /**
     * False while a split message is being collected, between its first frame and its last frame
     * or a reset.
     */
    private boolean isLastCommandFinished;
    /**
     * The maximum frame size; the default of Integer.MAX_VALUE means nothing is split until setMFS
     * is called.
     */
    private int mfs = Integer.MAX_VALUE;

    public MbbLinkLayer(ILinkLayerCallback linkLayerCallback) {
        commands = new ArrayList<>();
        isLastCommandFinished = true;
        mLinkLayerCallback = linkLayerCallback;
    }

    /**
     * 组包命令不需要分段
     *
     * @param sendData  payload
     * @param sendEvent linkEvent
     * @param protoLength payloadLength
     */
    private void completeMbbSend(byte[] sendData, SendDataEvent sendEvent, int protoLength) {
        // The frame is the payload plus six bytes of header and CRC.
        byte[] linkData = new byte[sendData.length + MIN_DATA_LENGTH];
        linkData[0] = 90;
        // The length counts the payload plus the control byte (frame size minus 5), which matches
        // how MBBLinkData adds 5 back to find the frame end.
        int length = protoLength + 1;
        byte[] lengthByte = ByteStringUtils.shortToBytes(ByteStringUtils.toShort(length));
        linkData[1] = lengthByte[0];
        linkData[2] = lengthByte[1];
        // control 0: complete, unsplit frame
        linkData[3] = 0;
        System.arraycopy(sendData, 0, linkData, 4, protoLength);
        // The CRC covers every byte before the two trailer bytes and is written high byte first.
        short crc = ByteStringUtils.calculateCrc(linkData, linkData.length - 2);
        linkData[linkData.length - 2] = (byte) (crc >>> 8);
        linkData[linkData.length - 1] = (byte) crc;
        sendEvent.setData(linkData);
    }

    public static MBBLinkData dealWithRawData(byte[] rawData) {
        return new MBBLinkData(rawData);
    }

    private void parseCompleteData(String mac, byte[] linkData) {
        if (ByteStringUtils.checkCrc(linkData)) {
            // The payload lies between the four-byte header and the CRC; complete frames carry no
            // sequence number.
            byte[] appData = Arrays.copyOfRange(linkData, 4, linkData.length - 2);
            ReceiveDataEvent receiveEvent = new ReceiveDataEvent((byte) 90, appData);
            receiveEvent.setMac(mac);
            if (null != mLinkLayerCallback) {
                mLinkLayerCallback.onAppData(receiveEvent);
            }
            // Clears any half-collected split message, so a complete frame arriving mid-sequence
            // discards it.
            clearReceivingLinkData();
        } else {
            // A bad CRC on a complete frame is only logged; it neither delivers data nor resets
            // the split buffer.
            LogUtils.e(TAG, "CRC check error: " + ByteStringUtils.bytesToHexString(linkData));
        }
    }

    private void parseEndSplitData(String mac) {
        int totalLength = 0;
        // Sums the segment sizes first so the joined payload can be allocated once and filled in
        // arrival order.
        for (int i = 0; i < commands.size(); i++) {
            totalLength += commands.get(i).length;
        }
        byte[] appData = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < commands.size(); i++) {
            System.arraycopy(commands.get(i), 0, appData, offset, commands.get(i).length);
            offset += commands.get(i).length;
        }
        ReceiveDataEvent receiveEvent = new ReceiveDataEvent((byte) 90, appData);
        receiveEvent.setMac(mac);
        if (null != mLinkLayerCallback) {
            mLinkLayerCallback.onAppData(receiveEvent);
        }
        clearReceivingLinkData();
    }

    private void parseStartSplitData(byte[] linkData) {
        // A new first frame while segments are still buffered means the previous message never got
        // its last frame, so it is dropped.
        if (!commands.isEmpty()) {
            LogUtils.e(TAG, "last command has not receive the end frame!");
            commands.clear();
        }
        isLastCommandFinished = false;
        // The first segment, like each later one, is copied without the five header bytes and the
        // two CRC bytes.
        commands.add(Arrays.copyOfRange(linkData, LENGTH_NOT_INCLUDE, linkData.length - 2));
    }

    /**
     * 组包命令需要分段
     *
     * @param sendData  payload
     * @param sendEvent linkEvent
     * @param protoLength payloadLength
     */
    private void splitMbbSend(byte[] sendData, SendDataEvent sendEvent, int protoLength) {
        // Each frame carries at most mfs - 7 payload bytes (5 header, 2 CRC), rounded up to a
        // frame count. For example, mfs 20 and a 30-byte payload give 13-byte chunks and 3 frames
        // of 20, 20 and 11 bytes. Since this runs only when payload + 6 > mfs, there are always at
        // least two frames.
        int linkLayerFSN = protoLength / (mfs - 7)
                + (protoLength % (mfs - 7) > 0 ? 1 : 0);
        for (int i = 0; i < linkLayerFSN; i++) {
            byte[] linkData;
            byte control;
            // control 1: first frame, 2: middle frame, 3: last frame
            if (i == linkLayerFSN - 1) {
                // The last frame holds only the remaining payload plus 7 bytes of overhead; in the
                // example that is 30 - 26 + 7 = 11.
                linkData = new byte[protoLength - i * (mfs - 7) + 7];
                control = 3;
            } else {
                linkData = new byte[mfs];
                control = (byte) (i == 0 ? 1 : 2);
            }
            linkData[0] = 90;
            int length = linkData.length - LENGTH_NOT_INCLUDE;
            byte[] lengthByte = ByteStringUtils.shortToBytes(ByteStringUtils.toShort(length));
            linkData[1] = lengthByte[0];
            linkData[2] = lengthByte[1];
            linkData[3] = control;
            // The sequence number is the frame index from 0, which the receiver compares with its
            // count of buffered segments.
            linkData[4] = (byte) i;
            System.arraycopy(sendData, i * (mfs - 7), linkData, LENGTH_NOT_INCLUDE,
                    linkData.length - 7);
            short crc = ByteStringUtils.calculateCrc(linkData, linkData.length - 2);
            linkData[linkData.length - 2] = (byte) (crc >>> 8);
            linkData[linkData.length - 1] = (byte) crc;
            // setData is called once per frame, in order.
            sendEvent.setData(linkData);
        }
    }

    public void clearReceivingLinkData() {
        if (!isLastCommandFinished) {
            isLastCommandFinished = true;
            // The flag is flipped before taking the lock, and the list is cleared only when a
            // split message was in progress.
            synchronized (MbbLinkLayer.this) {
                commands.clear();
            }
        }
    }

    public synchronized void dealWithLinkData(String mac, byte[] linkData) {
        // Anything shorter than a bare header plus CRC cannot be a frame and is dropped without
        // touching receive state.
        if (linkData.length < MIN_DATA_LENGTH) {
            LogUtils.e(TAG, "linkData size error: " + ByteStringUtils.bytesToHexString(linkData));
            return;
        }
        byte control = linkData[3];
        if (control == 0) {
            parseCompleteData(mac, linkData);
        } else if (!ByteStringUtils.checkCrc(linkData)) {
            LogUtils.e(TAG, "CRC check error: " + ByteStringUtils.bytesToHexString(linkData));
            clearReceivingLinkData();
        } else if (control == 1) {
            parseStartSplitData(linkData);
        } else if (isLastCommandFinished) {
            LogUtils.w(TAG, "receive error frame, ignore this frame!");
        } else {
            byte fsn = linkData[4];
            // The sequence number must equal the number of segments already held, so after the
            // first frame (0) the next must be 1; a gap or repeat resets the message.
            if (fsn != commands.size()) {
                LogUtils.e(TAG, "Receive FSN error! received size: " + commands.size());
                clearReceivingLinkData();
            } else {
                commands.add(Arrays.copyOfRange(linkData, LENGTH_NOT_INCLUDE, linkData.length - 2));
                if (control == 3) {
                    parseEndSplitData(mac);
                }
            }
        }
    }

    public synchronized SendDataEvent getLinkData(byte[] protoData) {
        SendDataEvent sendEvent = new SendDataEvent();
        sendEvent.setSof((byte) 90);
        // The first two payload bytes are taken as service and command ids, so protoData needs at
        // least two bytes.
        sendEvent.setServiceID(protoData[0]);
        sendEvent.setCommandID(protoData[1]);
        sendEvent.setTag(protoData);
        int length = protoData.length;
        // Fits in one frame when the payload plus six overhead bytes is within mfs.
        if (length + MIN_DATA_LENGTH <= mfs) {
            completeMbbSend(protoData, sendEvent, length);
        } else {
            splitMbbSend(protoData, sendEvent, length);
        }
        return sendEvent;
    }

    public synchronized void setMFS(int mfs) {
        this.mfs = mfs;
    }

    public interface ILinkLayerCallback {

        /**
         * Called with app data taken from received link frames
         * @param receiveDataEvent receiveDataEvent
         */
        void onAppData(ReceiveDataEvent receiveDataEvent);
    }

    /**
     * The result of cutting one raw byte chunk into frames: whole frames in linkData, and an
     * unparsed tail in leftData for the caller to carry forward.
     */
    public static class MBBLinkData {

        private static final String TAG = "LinkData";

        private List<byte[]> linkData;
        private byte[] rawData;
        private byte[] leftData;

        MBBLinkData(byte[] rawData) {
            linkData = new ArrayList<>();
            this.rawData = rawData;
            deal(this.rawData);
        }

        /**
         * Works recursively on a frame boundary. The length field plus 5 gives the frame size; for
         * example, length 3 means an 8-byte frame, so a 14-byte chunk yields one frame, and the
         * last 6 bytes go through deal again. A chunk that does not start with 90, that is too
         * short, that has an unknown control byte or that ends early becomes leftData. rawData
         * must not be empty.
         */
        private void deal(byte[] rawData) {
            if (rawData[0] == 90) {
                if (rawData.length < MIN_DATA_LENGTH) {
                    LogUtils.e(TAG, "接收Link数据短于最小长度，留待后续处理");
                    leftData = rawData;
                    return;
                }
                int length = ByteStringUtils.bytesToUnsignedShort(rawData[1], rawData[2]);
                byte control = rawData[3];
                boolean checkControl = control == 0
                        || control == 1
                        || control == 2
                        || control == 3;
                if (!checkControl) {
                    LogUtils.e(TAG, "接收Link数据Control非链路层定义，留待后续处理");
                    leftData = rawData;
                    return;
                }
                length += LENGTH_NOT_INCLUDE;
                if (length == rawData.length) {
                    linkData.add(rawData);
                } else if (rawData.length > length) {
                    linkData.add(Arrays.copyOfRange(rawData, 0, length));
                    deal(Arrays.copyOfRange(rawData, length, rawData.length));
                } else {
                    // Too few bytes for the declared length: the partial frame is kept whole as
                    // leftData.
                    leftData = rawData;
                }
            } else {
                leftData = rawData;
            }
        }

        public byte[] getLeftData() {
            return leftData;
        }

        public List<byte[]> getLinkData() {
            return linkData;
        }

        public byte[] getRawData() {
            return rawData;
        }

        public void setLeftData(byte[] leftData) {
            this.leftData = leftData;
        }

        public void setLinkData(List<byte[]> linkData) {
            this.linkData = linkData;
        }

        public void setRawData(byte[] rawData) {
            this.rawData = rawData;
        }

        @Override
        public String toString() {
            // Builds a multi-line dump with the hex of the raw data, each frame and the left data.
            StringBuilder sb = new StringBuilder();
            sb.append("\n")
                    .append("-----------------------MBB\u94fe\u8def\u5c42\u89e3\u6790\u7ed3\u679c-----------------------");
            sb.append("\n")
                    .append("RawData\uff1a").append(ByteStringUtils.bytesToHexString(rawData));
            for (byte[] data : linkData) {
                sb.append("\n")
                        .append("LinkData\uff1a").append(ByteStringUtils.bytesToHexString(data));
            }
            sb.append("\n")
                    .append("LeftData\uff1a").append(ByteStringUtils.bytesToHexString(leftData));
            sb.append("\n")
                    .append("--------------------------------------------------------------");
            return sb.toString();
        }
    }
}
