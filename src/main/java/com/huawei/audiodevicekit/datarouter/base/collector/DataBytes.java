/*
 * Wraps a byte array with a movable read offset and builds outgoing frames from it. The of
 * factories put the service and command ids from an Mbb at the front, followed by a type byte and
 * an optional attribute, or by the unread tails of other DataBytes. Readers use get, getShort and
 * getInt relative to startIndex, and advance with move. They use direct or size for absolute
 * access. The array is held, not copied, so later writes by the caller show through.
 */
package com.huawei.audiodevicekit.datarouter.base.collector;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;

public class DataBytes {
    private final byte[] bytes;
    private int startIndex;

    public DataBytes(@NonNull byte[] data) {
        this(data, 0);
    }

    /**
     * Every offset, here and in the readers below, passes through ByteUtils.checkIndex against the
     * whole array before it is stored or used.
     */
    public DataBytes(@NonNull byte[] data, int startIndex) {
        this.bytes = data;
        this.startIndex = ByteUtils.checkIndex(data, startIndex);
    }

    public static DataBytes of(Mbb mbb, byte type, byte[] data) {
        final int startIndex = 3;
        // The header is three bytes, so two data bytes give five: service id, command id, type,
        // then the data.
        final byte[] bytes = new byte[data.length + startIndex];
        bytes[0] = mbb.getServiceId();
        bytes[1] = mbb.getCommandId();
        bytes[2] = type;
        if (data.length > 0) {
            System.arraycopy(data, 0, bytes, startIndex, data.length);
        }
        return new DataBytes(bytes);
    }

    public static DataBytes of(Mbb mbb, byte type, int attr, byte[] data) {
        final int startIndex = 4;
        byte[] bytes = new byte[data.length + startIndex];
        bytes[0] = mbb.getServiceId();
        bytes[1] = mbb.getCommandId();
        bytes[2] = type;
        // The cast keeps only the low eight bits, so an attr of 300 is stored as 44.
        bytes[3] = (byte) attr;
        if (data.length > 0) {
            System.arraycopy(data, 0, bytes, startIndex, data.length);
        }
        return new DataBytes(bytes);
    }

    public static DataBytes of(Mbb mbb, @NonNull DataBytes data, DataBytes... optionData) {
        int dataCount = data.actualSize();
        for (DataBytes one : optionData) {
            dataCount += one.actualSize();
        }
        // Only the service and command ids are written here, with no type byte. Each part adds its
        // bytes from its own startIndex. With tails of 3, 2 and 1 bytes the array is 8 long, and
        // the parts land at offsets 2, 5 and 7.
        byte[] newBytes = new byte[2 + dataCount];
        newBytes[0] = mbb.getServiceId();
        newBytes[1] = mbb.getCommandId();
        System.arraycopy(data.bytes, data.startIndex, newBytes, 2, data.actualSize());
        int totalSize = 2 + data.actualSize();
        for (DataBytes one : optionData) {
            System.arraycopy(one.bytes, one.startIndex, newBytes, totalSize, one.actualSize());
            totalSize += one.actualSize();
        }
        return new DataBytes(newBytes);
    }

    @NonNull
    public byte[] get() {
        return this.bytes;
    }

    public byte direct(int index) {
        return this.bytes[ByteUtils.checkIndex(this.bytes, index)];
    }

    public byte get(int index) {
        // This is relative to startIndex, while direct indexes from array position 0.
        return this.bytes[ByteUtils.checkIndex(this.bytes, startIndex + index)];
    }

    public int getInt(int index) {
        byte arrayByte0 = this.get(index);
        final int byte1Index = 1;
        byte arrayByte1 = this.get(index + byte1Index);
        final int byte2Index = 2;
        byte arrayByte2 = this.get(index + byte2Index);
        final int byte3Index = 3;
        byte arrayByte3 = this.get(index + byte3Index);
        return ByteUtils.getIntFromBytes(arrayByte0, arrayByte1, arrayByte2, arrayByte3);
    }

    public short getShort(int index) {
        byte arrayByte0 = this.get(index);
        final int byte1Index = 1;
        byte arrayByte1 = this.get(index + byte1Index);
        return ByteUtils.getShortFromBytes(arrayByte0, arrayByte1);
    }

    public void move(int shift) {
        this.startIndex = ByteUtils.checkIndex(this.bytes, this.startIndex + shift);
    }

    public int startIndex() {
        return this.startIndex;
    }

    public int actualSize() {
        return this.bytes.length - this.startIndex;
    }

    public int size() {
        return this.bytes.length;
    }
}
