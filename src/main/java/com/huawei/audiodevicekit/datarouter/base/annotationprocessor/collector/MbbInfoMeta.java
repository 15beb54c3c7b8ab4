/*
 * Holds the settings read from an MbbInfo annotation as a read-only record: the type bytes, their
 * lengths, the Mbb value, and the implementer, serializer and deserializer classes. The
 * constructor is private, so builder() is the only way to get an instance. Each Builder setter
 * writes straight into the one instance that Builder owns, and build() hands out that same
 * instance. toString pairs each type byte with the length at the same index.
 */
package com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public final class MbbInfoMeta {
    /**
     * Parallel to length: entry i of type goes with entry i of length, and toString depends on
     * that pairing.
     */
    private byte[] type;
    private int[] length;
    private Mbb mbb;
    private Clazz implementer;
    private Clazz serializer;
    private Clazz deserializer;

    public Clazz getDeserializer() {
        return this.deserializer;
    }

    public Clazz getImplementer() {
        return this.implementer;
    }

    public int[] getLength() {
        return this.length;
    }

    public Mbb getMbb() {
        return this.mbb;
    }

    public Clazz getSerializer() {
        return this.serializer;
    }

    public byte[] getType() {
        return this.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each Builder has exactly one instance, and build() returns it without copying, so
         * calling a setter after build() changes the object already returned.
         */
        private final MbbInfoMeta meta = new MbbInfoMeta();

        public Builder deserializer(Clazz value) {
            meta.deserializer = value;
            return this;
        }

        public Builder implementer(Clazz value) {
            meta.implementer = value;
            return this;
        }

        public Builder length(int[] value) {
            meta.length = value;
            return this;
        }

        public Builder mbb(Mbb value) {
            meta.mbb = value;
            return this;
        }

        public Builder serializer(Clazz value) {
            meta.serializer = value;
            return this;
        }

        public Builder type(byte[] value) {
            meta.type = value;
            return this;
        }

        public MbbInfoMeta build() {
            return meta;
        }
    }

    private MbbInfoMeta() {
    }

    @Override
    @NonNull
    public String toString() {
        List<String> list = new ArrayList<>();
        // The loop walks type, not length, so length needs at least as many entries as type or the
        // lookup throws ArrayIndexOutOfBoundsException. For type {0x01, 0x02} and length {1, 4},
        // the entries are the hex text of each byte paired with 1 and 4 in turn.
        for (int idx = 0; idx < type.length; idx++) {
            list.add(ObjectUtils.format("[%s][%d]", ByteUtils.toHexString(type[idx]), length[idx]));
        }

        // The result is the Mbb value, a colon, then the entries joined by commas; with an empty
        // type array only the Mbb part and the colon remain.
        return ObjectUtils.format("%s:%s", mbb, Streams.join(",", list));
    }
}
