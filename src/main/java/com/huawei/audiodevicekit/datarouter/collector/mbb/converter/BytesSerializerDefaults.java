/*
 * Builds the outgoing DataBytes for a serializer. It looks up the metadata recorded for the class
 * passed as the first extra argument and takes the setter description, or the event-sender
 * description when there is no setter. It then wraps the serializer's raw bytes with that
 * description's Mbb, its single type byte and its first length value. A failure at any lookup step
 * raises an MbbTransportException.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.converter;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbInfoMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbProtocolMeta;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Objects;

/**
 * Default implementation of {@link BytesSerializer#convert(Object, Object...)}.
 */
class BytesSerializerDefaults {
    static <V> DataBytes convert(BytesSerializer<V> bytesSerializer, V obj, Object... ts)
            throws MbbTransportException {
        if (obj == null) {
            throw new MbbTransportException("data is null", MbbErrorCode.ERROR_TLV);
        }
        // ts must hold at least one element, and that element must be a Class; otherwise the
        // indexing or the cast fails with a runtime exception instead of an MbbTransportException.
        Class<?> type = (Class<?>) ts[0];
        DataRouterMeta meta = bytesSerializer.find(type);
        if (meta == null) {
            throw new MbbTransportException(
                    ObjectUtils.format("%s is not collected by @MbbProtocol", type.getSimpleName()));
        }
        MbbProtocolMeta protocolMeta = MetaMatcher.IS_COLLECT_BY_MBB_PROTOCOL.get(meta);
        if (protocolMeta == null) {
            throw new MbbTransportException(
                    ObjectUtils.format("%s is not collected by @MbbProtocol", type.getSimpleName()));
        }
        // When both are present the setter wins, and the event sender is used only when getSetter
        // returns null.
        MbbInfoMeta mbbSendMeta = ObjectUtils.defaultIfNull(protocolMeta.getSetter(), protocolMeta.getEventSender());
        if (mbbSendMeta == null) {
            throw new MbbTransportException(
                    ObjectUtils.format("%s is not collected by @MbbProtocol(eventSender) or @MbbProtocol(setter)",
                            type.getSimpleName()));
        }
        Mbb mbb = mbbSendMeta.getMbb();
        byte[] types = mbbSendMeta.getType();
        int[] length = mbbSendMeta.getLength();
        // Exactly one type byte is accepted, and the length array is read only at index 0.
        if (types.length != 1) {
            throw new MbbTransportException("MbbSetter do not support multiple types");
        }
        // A serializer that returns null fails here with a NullPointerException.
        return DataBytes.of(mbb, types[0], length[0], Objects.requireNonNull(bytesSerializer.convert(obj)));
    }
}
