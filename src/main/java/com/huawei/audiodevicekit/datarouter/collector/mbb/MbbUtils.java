/*
 * Decodes MBB payloads held in a DataBytes into TLV entries (a type byte, a one- or two-byte
 * length, then the value) or a single TV entry. When the DataBytes start index is 0, each parser
 * first moves it by 2 to skip a two-byte header. Because this changes the DataBytes, a second
 * parse of the same object does not skip again. hasNext and parseLength implement the length
 * encoding, and subByte makes bounds-clamped copies of the values.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLV;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tlv.MbbTLVResolver;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tv.MbbTV;
import com.huawei.audiodevicekit.datarouter.collector.mbb.tv.MbbTVResolver;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Mbb 工具类
 */
public final class MbbUtils {
    private static final String TAG = "DataRouter_MbbUtils";

    private MbbUtils() {
    }

    /**
     * A length byte with its high bit set continues into the next byte: 0x81 0x05 gives (1 << 7) +
     * 5 = 133, while a lone 0x05 gives 5. The largest value is therefore 16383. If the
     * continuation bit is set on the last byte, only its low 7 bits are used.
     */
    public static int parseLength(byte[] total, int index) {
        if (hasNext(total[index]) && index + 1 < total.length) {
            // 0111 1111 | 0111 1111
            return ((total[index] & 0x7F) << 7) + (total[index + 1] & 0x7F);
        } else {
            return (total[index] & 0x7F);
        }
    }

    public static void parseTLV(DataBytes dataBytes, MbbTLVResolver resolver) {
        byte[] total = dataBytes.get();
        if (dataBytes.startIndex() == 0) {
            // move to value
            dataBytes.move(2);
        }
        int currentIndex = dataBytes.startIndex();
        // A buffer shorter than 2 bytes ends the resolver without any onNext call.
        if (total.length < 2) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "DataBytes.length less than 2");
            resolver.onEnd();
            return;
        }
        // has no more TLV
        if (currentIndex >= total.length - 1) {
            resolver.onEnd();
            return;
        }
        // The loop needs at least two bytes left from currentIndex before it reads another
        // entry.
        while (currentIndex < total.length - 1) {
            byte command = total[currentIndex++];
            int length = parseLength(total, currentIndex);
            // Moves past a second length byte when the first one carries the continuation bit; the
            // next increment then moves past the first length byte.
            if (hasNext(total[currentIndex])) {
                currentIndex++;
            }
            currentIndex++;
            if (length != 0) {
                // A declared length running past the buffer is cut to what remains. For example,
                // with the cursor at 5, a length of 10 and a 12-byte buffer, the length becomes 10
                // - 3 = 7.
                if (currentIndex + length > total.length) {
                    PluginAccess.loadPlugin(Logger.class)
                            .e(TAG, "TLV长度异常，缩短返回数据长度。");
                    length -= currentIndex + length - total.length;
                }
                MbbTLV tlv = new MbbTLV(command, length, subByte(total, currentIndex, length));
                resolver.onNext(tlv);
                // Zero-length entries take the else branch, which emits an empty value and leaves
                // the cursor already past the length byte.
                currentIndex += length;
            } else {
                MbbTLV tlv = new MbbTLV(command, length, new byte[0]);
                resolver.onNext(tlv);
            }
        }
        // The end signal is sent once after the last entry, including when entries were truncated.
        resolver.onEnd();
    }

    @NonNull
    public static List<MbbTLV> parseTLVs(DataBytes dataBytes) {
        byte[] total = dataBytes.get();
        if (dataBytes.startIndex() == 0) {
            // move to value
            dataBytes.move(2);
        }
        int currentIndex = dataBytes.startIndex();
        List<MbbTLV> tlvs = new ArrayList<>();
        // has no more TLV
        if (currentIndex >= total.length - 1) {
            return tlvs;
        }
        while (currentIndex < total.length - 1) {
            byte command = total[currentIndex++];
            int length = parseLength(total, currentIndex);
            if (hasNext(total[currentIndex])) {
                currentIndex++;
            }
            currentIndex++;
            if (length != 0) {
                if (currentIndex + length > total.length) {
                    PluginAccess.loadPlugin(Logger.class)
                            .e(TAG, "TLV长度异常，缩短返回数据长度。");
                    length -= currentIndex + length - total.length;
                }
                MbbTLV tlv = new MbbTLV(command, length, subByte(total, currentIndex, length));
                tlvs.add(tlv);
                currentIndex += length;
            } else {
                MbbTLV tlv = new MbbTLV(command, length, new byte[0]);
                tlvs.add(tlv);
            }

        }
        return tlvs;
    }

    public static void parseTV(DataBytes dataBytes, MbbTVResolver resolver) {
        // Unlike parseTLV, a too-short buffer still produces one onNext(null) before onEnd.
        if (dataBytes.size() < 2) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "DataBytes.length less than 2");
            resolver.onNext(null);
            resolver.onEnd();
            return;
        }
        if (dataBytes.startIndex() == 0) {
            // move to value
            dataBytes.move(2);
        }
        // The type comes from dataBytes.get(0), and the value is copied from absolute index 3 of
        // the backing array for size - 3 bytes. A size of 3 therefore gives an empty value, since
        // subByte returns an empty array for a length of 0.
        resolver.onNext(MbbTV.of(dataBytes.get(0), subByte(dataBytes.get(), 3, dataBytes.size() - 3)));
        resolver.onEnd();
    }

    public static byte[] subByte(byte[] source, int start, int length) {
        // Null source, a start outside the array or a non-positive length all yield an empty array
        // instead of throwing.
        if (source == null || start < 0 || start >= source.length || length <= 0) {
            return new byte[0];
        }
        // Clamps the copy to the bytes that remain: with a source of 10 bytes, start 7 and length
        // 5, only 3 bytes are copied.
        int copyLength = Math.min(length, source.length - start);
        byte[] bytes = new byte[copyLength];
        System.arraycopy(source, start, bytes, 0, copyLength);
        return bytes;
    }

    /**
     * 解析TV
     *
     * @return MbbTV or null
     * @throws NullPointerException 异常
     */
    @Nullable
    public static MbbTV parseTV(DataBytes dataBytes) {
        // Returns null where the resolver variant would emit onNext(null).
        if (dataBytes.size() < 2) {
            PluginAccess.loadPlugin(Logger.class).e(TAG, "DataBytes.length less than 2");
            return null;
        }
        if (dataBytes.startIndex() == 0) {
            // move to value
            dataBytes.move(2);
        }
        return MbbTV.of(dataBytes.get(0), subByte(dataBytes.get(), 3, dataBytes.size() - 3));
    }

    /**
     * 解析TLV
     *
     * @return MbbTLV or null
     * @throws NullPointerException 异常
     */
    @Nullable
    public static MbbTLV parseTLV(DataBytes dataBytes) {
        // Decodes the whole payload but keeps only the first entry, or null when there are none.
        List<MbbTLV> tlvList = parseTLVs(dataBytes);
        return tlvList.isEmpty() ? null : tlvList.get(0);
    }

    public static boolean hasNext(byte b) {
        // Tests the high bit, which marks a length byte that continues into the next byte.
        return (b & 0x80) != 0;
    }

}
