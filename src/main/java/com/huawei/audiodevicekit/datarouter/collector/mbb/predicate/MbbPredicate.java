package com.huawei.audiodevicekit.datarouter.collector.mbb.predicate;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbUtils;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * MbbPredicate
 * 断言一个MBB在特定参数下的返回状态是否满足要求，常用于监听
 */
public final class MbbPredicate extends MachineStepPredicate<byte[]> {

    /**
     * DEFAULT_LENGTH_PREDICATE
     */
    public final static Predicate<Integer> DEFAULT_LENGTH_PREDICATE = integer -> integer == 1;

    private final Mbb mbb;
    private final byte type;
    private final Predicate<Integer> valueLengthPredicate;

    private MbbPredicate(String name, int code, Mbb mbb, byte type, Predicate<Integer> valueLengthPredicate) {
        super(name, code);
        this.mbb = mbb;
        this.type = type;
        this.valueLengthPredicate = valueLengthPredicate;
    }

    /**
     * of
     *
     * @param mbb 含义
     * @param type 类型
     * @return 结果
     */
    public static MbbPredicate of(Mbb mbb, byte type) {
        // Without an error message, the name stays null and the code is -1001.
        return new MbbPredicate(null, MbbErrorCode.ERROR_TLV, mbb, type, DEFAULT_LENGTH_PREDICATE);
    }

    /**
     * of
     * @param mbb 含义
     * @param type 类型
     * @param length 长度
     * @return 结果
     */
    public static MbbPredicate of(Mbb mbb, byte type, int length) {
        // Accepts only this exact value length, not a minimum.
        return new MbbPredicate(null, MbbErrorCode.ERROR_TLV, mbb, type, value -> value == length);
    }

    /**
     * of
     * @param mbb 含义
     * @param type 类型
     * @param valuePredicate value
     * @param errorMessage 异常消息
     * @param errorCode 异常编码
     * @return 结果
     */
    public static MbbPredicate of(Mbb mbb, byte type, Predicate<Integer> valuePredicate, String errorMessage, int errorCode) {
        return new MbbPredicate(errorMessage, errorCode, mbb, type, valuePredicate);
    }

    /**
     * of
     * @param mbb 含义
     * @param type 类型
     * @param errorMessage 异常消息
     * @param errorCode 异常编码
     * @return 结果
     */
    public static MbbPredicate of(Mbb mbb, byte type, String errorMessage, int errorCode) {
        return new MbbPredicate(errorMessage, errorCode, mbb, type, DEFAULT_LENGTH_PREDICATE);
    }

    /**
     * of
     * @param mbb 含义
     * @param type 类型
     * @param length 长度
     * @param errorMessage 异常消息
     * @param errorCode 异常编码
     * @return 结果
     */
    public static MbbPredicate of(Mbb mbb, byte type, int length, String errorMessage, int errorCode) {
        return new MbbPredicate(errorMessage, errorCode, mbb, type, value -> value == length);
    }

    /**
     * True only when MBB, type byte and value length all match. Any mismatch returns false rather
     * than throwing.
     */
    @Override
    public boolean validate(byte[] data) {
        // Compared by reference, so Mbb.of must return the same instance as the one held here.
        if (Mbb.of(data) != mbb) {
            return false;
        }
        // Read only after the MBB check passes, so a packet of another MBB is rejected before its
        // type byte at index 2 is used.
        if (data[2] != type) {
            return false;
        }
        // The length starts at offset 3, just after the type byte. Only this length is tested; the
        // value bytes are never inspected.
        int reqLength = MbbUtils.parseLength(data, 3);
        return valueLengthPredicate.test(reqLength);
    }

    /**
     * 获取mbb
     *
     * @return 返回mbb
     */
    public Mbb getMbb() {
        return mbb;
    }

    /**
     * 获取type
     *
     * @return 返回type
     */
    public byte getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return ObjectUtils.format("%s[%s]", mbb, ByteUtils.toHexString(type));
    }
}
