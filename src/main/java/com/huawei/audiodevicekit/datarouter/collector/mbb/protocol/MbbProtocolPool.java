/*
 * Routes the typed MBB protocol classes of one namespace to a device channel. At construction it
 * pairs each class's annotation metadata with a converter, building separate tables for event
 * listeners, event senders, getters and setters. Outgoing calls (request, send, sendEvent) look up
 * the class's entry, build or serialize the message, hand it to the MbbChannel plugin and decode
 * the reply in callbacks; the blocking variants wait on a latch. Incoming frames arrive only after
 * start registers a notify callback for a mac; matching frames are converted and posted on a bus
 * keyed by protocol class, and listenFor subscriptions read from that bus. pause drops one
 * device's recorded bus subscriptions, and stop also removes the channel callback.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import static com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils.convertMac;
import static com.huawei.audiodevicekit.kitutils.utils.ByteUtils.toHexString;
import static com.huawei.audiodevicekit.kitutils.utils.ObjectUtils.format;
import static com.huawei.audiodevicekit.kitutils.utils.StringUtils.join;
import static java.util.Objects.requireNonNull;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.ClassMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbInfoMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.MbbProtocolMeta;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.MbbAutoConverter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbChannel;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbLifecycle;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbEventListener;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbEventSender;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbGetter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbSetter;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.BooleanToByte;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.ByteToByte;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.BytesSerializer;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.IntToByte;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.ShortToByte;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.TlvDeserializer;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.TlvToBoolean;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.TlvToByte;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.TlvToInt;
import com.huawei.audiodevicekit.datarouter.collector.mbb.converter.TlvToShort;
import com.huawei.audiodevicekit.kitutils.bus.ArgsEvent;
import com.huawei.audiodevicekit.kitutils.bus.Bus;
import com.huawei.audiodevicekit.kitutils.bus.ReadWriteBus;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Pair;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Ref;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 使用@MbbProtocol注解分类的数据路由管理池。
 *
 */
public final class MbbProtocolPool implements MbbLifecycle {
    private static final String TAG = "DataRouter_MbbProtocolPool";

    /**
     * Interfaces whose type argument names the decoded value type; resolveConverterType searches
     * them for getters and listeners when the annotation asks for an automatic converter.
     */
    private static final Set<Class<?>> DESERIALIZE_PROTOCOL_INTERFACES =
            new HashSet<>(Arrays.asList(MbbGetter.class, MbbEventListener.class));
    /**
     * Automatic deserializers by value type. Only these four boxed types are covered; any other
     * type yields null, which makes resolveConverterType throw.
     */
    private static final Map<Class<?>, Class<? extends TlvDeserializer<?>>> DESERIALIZE_CONVERTER_MAP =
            new HashMap<Class<?>, Class<? extends TlvDeserializer<?>>>() {{
                put(Integer.class, TlvToInt.class);
                put(Byte.class, TlvToByte.class);
                put(Boolean.class, TlvToBoolean.class);
                put(Short.class, TlvToShort.class);
        }};

    /**
     * Interfaces whose type argument names the value to encode, searched for setters and event
     * senders when the annotation asks for an automatic serializer.
     */
    private static final Set<Class<?>> SERIALIZE_PROTOCOL_INTERFACES =
            new HashSet<>(Arrays.asList(MbbSetter.class, MbbEventSender.class));
    /**
     * Automatic serializers by value type, with the same four types as the deserializer table.
     */
    private static final Map<Class<?>, Class<? extends BytesSerializer<?>>> SERIALIZE_CONVERTER_MAP =
            new HashMap<Class<?>, Class<? extends BytesSerializer<?>>>() {{
                put(Integer.class, IntToByte.class);
                put(Byte.class, ByteToByte.class);
                put(Boolean.class, BooleanToByte.class);
                put(Short.class, ShortToByte.class);
        }};

    private final String namespace;
    /**
     * classMetas and protocolMetas are built from the same routerMetas in the same order, so index
     * i of each describes the same class; every init method depends on this alignment.
     */
    private final List<ClassMeta> classMetas;
    private final List<MbbProtocolMeta> protocolMetas;

    /**
     * Per listener class, a predicate that decides which incoming frames belong to it and the
     * converter that decodes them; the notify callback checks every entry for each frame.
     */
    private final Map<Class<?>, Pair<Predicate<DataBytes>, Converter<DataBytes, ?>>> listenerMap;
    /**
     * Serializers for event sender classes, read by sendEvent.
     */
    private final Map<Class<?>, BytesSerializer<?>> senderMap;
    /**
     * Getter classes mapped to their annotation info, which request reads to build the query, and
     * to the reply converter.
     */
    private final Map<Class<?>, Pair<MbbInfoMeta, Converter<DataBytes, ?>>> getterMap;
    /**
     * Serializers for setter classes, read by send.
     */
    private final Map<Class<?>, BytesSerializer<?>> setterMap;

    /**
     * Channel plugin loaded once at construction; every send and every notify registration goes
     * through it.
     */
    private final MbbChannel mbbChannel;
    /**
     * Bus keyed by protocol class. The notify callback posts decoded values and exceptions on it,
     * and both forms of listenFor subscribe to it under a channel name.
     */
    private final Bus<Class<?>> listenerBus;

    // 用于解析数据路由设置后的返回体
    private final TlvToInt codeConverter;

    // Bus subscriptions made for a single device, keyed by mac, so that device can be cleared alone.
    private final Map<String, Set<Map.Entry<Class<?>, String>>> macListeners = new HashMap<>();

    /**
     * 构造TLV类数据路由管理池。
     *
     * @param namespace namespace
     * @param routerMetas 此命名空间下所有的注解元数据
     */
    public MbbProtocolPool(String namespace, List<DataRouterMeta> routerMetas) {
        this.namespace = namespace;
        classMetas = Streams.map(routerMetas, DataRouterMeta::getClassMeta);
        protocolMetas = Streams.map(routerMetas, MetaMatcher.IS_COLLECT_BY_MBB_PROTOCOL::get);
        // The four tables are built eagerly, so a class whose annotation needs an automatic
        // converter for an unsupported type makes the constructor throw.
        listenerMap = initEventListeners(classMetas, protocolMetas);
        senderMap = initEventSenders(classMetas, protocolMetas);
        getterMap = initGetters(classMetas, protocolMetas);
        setterMap = initSetters(classMetas, protocolMetas);
        mbbChannel = PluginAccess.loadPlugin(MbbChannel.class);
        // Subscriber notifications are handed to the DataRouterExecutor plugin, which serves as
        // the notifier executor.
        listenerBus = ReadWriteBus.<Class<?>>builder()
                .name("MbbProtocolPool")
                .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
                .build();
        codeConverter = new TlvToInt();
    }

    /**
     * Writes a debug line prefixed with the converted mac, the namespace and the protocol class's
     * simple name; the Logger plugin is looked up on each call.
     */
    private void debug(String mac, Class<?> protocolClass, String format, Object... args) {
        PluginAccess.loadPlugin(Logger.class).d(TAG, format(
                "[%s][%s:%s]%s",
                convertMac(mac),
                namespace,
                getName(protocolClass),
                format(format, args)));
    }

    /**
     * Same layout as debug at error level; used for send, request and receive failures.
     */
    private void error(String mac, Class<?> protocolClass, String format, Object... args) {
        PluginAccess.loadPlugin(Logger.class).e(TAG, format(
                "[%s][%s:%s]%s",
                convertMac(mac),
                namespace,
                getName(protocolClass),
                format(format, args)));
    }

    /**
     * Returns the position of protocolClass in classMetas by comparing each meta's type. An
     * unknown class throws IllegalArgumentException, which match turns into false.
     */
    private int findIndex(Class<?> protocolClass) {
        ClassMeta meta = Streams.findFirst(classMetas, it -> Objects.equals(it.getType().clazz(), protocolClass));
        if (meta == null) {
            throw new IllegalArgumentException(format("%s is not collected by @MbbProtocol", protocolClass));
        }
        return classMetas.indexOf(meta);
    }

    /**
     * Returns the type argument that the class gives to the first interface in the set it
     * implements; for example, a class implementing MbbGetter<Integer> yields Integer. The loop
     * stops at the first assignable interface.
     */
    private Clazz findMbbDataType(Class<?> protocolClass, Set<Class<?>> interfaces) {
        Clazz dataClass = Clazz.NULL;
        for (Class<?> each : interfaces) {
            if (each.isAssignableFrom(protocolClass)) {
                dataClass = ClassUtils.getFirstTypeVariable(protocolClass, each);
                break;
            }
        }
        // Clazz.NULL remains when no interface matched or the lookup returned NULL; either case is
        // reported as a configuration error.
        if (Objects.equals(dataClass, Clazz.NULL)) {
            throw new IllegalStateException(
                    format(
                            "%s is not implement with any interface(%s)",
                            protocolClass.getSimpleName(),
                            join(",", Streams.map(interfaces, Class::getSimpleName))));
        }
        return dataClass;
    }

    /**
     * Null-safe name used by the log helpers.
     */
    private String getName(Class<?> protocolClass) {
        return protocolClass == null ? "null" : protocolClass.getSimpleName();
    }

    /**
     * Registration key for one device's channel notifications. start and stop both build it from
     * the same mac and namespace, so stop removes exactly what start added.
     */
    private String getTag(String mac) {
        return format("[%s]MbbProtocol_%s", convertMac(mac), namespace);
    }

    /**
     * Same layout as debug at info level.
     */
    private void info(String mac, Class<?> protocolClass, String format, Object... args) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, format(
                "[%s][%s:%s]%s",
                convertMac(mac),
                namespace,
                getName(protocolClass),
                format(format, args)));
    }

    /**
     * For each class whose annotation declares an event listener, creates its converter by
     * reflection and a predicate. The predicate accepts a frame only when its Mbb equals the
     * annotated one and the value at direct(2) equals the first annotated type byte; later type
     * bytes are not checked.
     */
    private Map<Class<?>, Pair<Predicate<DataBytes>, Converter<DataBytes, ?>>> initEventListeners(
            List<ClassMeta> classMetas,
            List<MbbProtocolMeta> protocolMetas) {
        Map<Class<?>, Pair<Predicate<DataBytes>, Converter<DataBytes, ?>>> listenerMap = new HashMap<>();
        for (int i = 0; i < classMetas.size(); i++) {
            Class<?> protocolClass = requireNonNull(classMetas.get(i).getType().clazz());
            MbbInfoMeta listener = protocolMetas.get(i).getEventListener();
            // Classes without a listener entry are skipped, which leaves them out of listenerMap
            // and so out of frame dispatch.
            if (listener == null) {
                continue;
            }

            @SuppressWarnings("rawtypes")
            Converter converter = (Converter) ClassUtils.newInstance(
                    requireNonNull(
                            resolveConverterType(protocolClass, listener, false)));
            Mbb mbb = listener.getMbb();
            Predicate<DataBytes> match = bytes -> {
                // 匹配TLV中的TLV
                return Mbb.of(bytes.get()) == mbb && bytes.direct(2) == listener.getType()[0];
            };
            listenerMap.put(protocolClass, new Pair<>(match, converter));
        }
        return listenerMap;
    }

    /**
     * Same scan for event senders: each declared sender gets a serializer instance chosen by
     * resolveConverterType with isSender true.
     */
    private Map<Class<?>, BytesSerializer<?>> initEventSenders(
            List<ClassMeta> classMetas,
            List<MbbProtocolMeta> protocolMetas) {
        Map<Class<?>, BytesSerializer<?>> senderMap = new HashMap<>();
        for (int i = 0; i < classMetas.size(); i++) {
            Class<?> protocolClass = requireNonNull(classMetas.get(i).getType().clazz());
            MbbInfoMeta setter = protocolMetas.get(i).getEventSender();
            if (setter == null) {
                continue;
            }
            senderMap.put(protocolClass,
                    (BytesSerializer<?>) ClassUtils.newInstance(
                            requireNonNull(
                                    resolveConverterType(protocolClass, setter, true))));
        }
        return senderMap;
    }

    /**
     * Getters keep the whole MbbInfoMeta because request needs its mbb, type and length values to
     * build the query.
     */
    private Map<Class<?>, Pair<MbbInfoMeta, Converter<DataBytes, ?>>> initGetters(
            List<ClassMeta> classMetas,
            List<MbbProtocolMeta> protocolMetas) {
        Map<Class<?>, Pair<MbbInfoMeta, Converter<DataBytes, ?>>> getterMap = new HashMap<>();
        for (int i = 0; i < classMetas.size(); i++) {
            Class<?> protocolClass = requireNonNull(classMetas.get(i).getType().clazz());
            MbbInfoMeta getter = protocolMetas.get(i).getGetter();
            if (getter == null) {
                continue;
            }

            @SuppressWarnings("rawtypes")
            Converter converter = (Converter) ClassUtils.newInstance(
                    requireNonNull(
                            resolveConverterType(protocolClass, getter, false)));
            getterMap.put(protocolClass, new Pair<>(getter, converter));
        }
        return getterMap;
    }

    /**
     * Same scan for setters, producing the serializers that send uses.
     */
    private Map<Class<?>, BytesSerializer<?>> initSetters(
            List<ClassMeta> classMetas,
            List<MbbProtocolMeta> protocolMetas) {
        Map<Class<?>, BytesSerializer<?>> setterMap = new HashMap<>();
        for (int i = 0; i < classMetas.size(); i++) {
            Class<?> protocolClass = requireNonNull(classMetas.get(i).getType().clazz());
            MbbInfoMeta setter = protocolMetas.get(i).getSetter();
            if (setter == null) {
                continue;
            }
            setterMap.put(protocolClass,
                    (BytesSerializer<?>) ClassUtils.newInstance(
                            requireNonNull(
                                    resolveConverterType(protocolClass, setter, true))));
        }
        return setterMap;
    }

    /**
     * Picks the converter class from the annotation: the serializer for senders and setters, the
     * deserializer otherwise; the parameter named setter serves all four kinds. When the
     * annotation holds MbbAutoConverter.TYPE, the class is chosen from the data type instead, so a
     * setter on Short gets ShortToByte, while a type outside the map gives null and the
     * IllegalStateException below.
     */
    private Class<?> resolveConverterType(Class<?> protocolClass, MbbInfoMeta setter, boolean isSender) {
        Class<?> converterCls;
        if (isSender) {
            converterCls = setter.getSerializer().clazz();
            if (MbbAutoConverter.TYPE.equals(setter.getSerializer())) {
                Clazz dataType = findMbbDataType(protocolClass, SERIALIZE_PROTOCOL_INTERFACES);
                converterCls = SERIALIZE_CONVERTER_MAP.get(dataType.clazz());
            }
        } else {
            converterCls = setter.getDeserializer().clazz();
            if (MbbAutoConverter.TYPE.equals(setter.getDeserializer())) {
                Clazz dataType = findMbbDataType(protocolClass, DESERIALIZE_PROTOCOL_INTERFACES);
                converterCls = DESERIALIZE_CONVERTER_MAP.get(dataType.clazz());
            }
        }
        if (converterCls == null) {
            throw new IllegalStateException(
                    format("%s can not auto convert, you have to set @MbbProtocol(?=@MbbInfo(converter=?)",
                            protocolClass.getSimpleName()));
        }
        return converterCls;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startEventListener(String mac) {
        // Registers one notify callback per mac under getTag(mac). Each frame is tested against
        // every listenerMap entry, so one frame can reach several protocol classes; the mac is
        // posted as an extra argument so that device-bound listeners can filter on it.
        mbbChannel.notify(mac, getTag(mac), bytes -> {
            // 只要其中一个都会分发到对应处理类
            Mbb mbb = Mbb.of(bytes);
            // Frames whose Mbb cannot be identified are dropped before any predicate runs.
            if (Objects.equals(mbb, Mbb.UNKNOWN)) {
                return;
            }
            DataBytes dataBytes = new DataBytes(bytes, 2);
            for (Map.Entry<Class<?>, Pair<Predicate<DataBytes>, Converter<DataBytes, ?>>> each
                    : listenerMap.entrySet()) {
                Class key = each.getKey();
                if (!each.getValue().k.test(dataBytes)) {
                    continue;
                }
                // Logs each dispatched frame at verbose level with its Mbb and the hex of
                // direct(2).
                verbose(mac, key, "receive %s[%s]", mbb, toHexString(dataBytes.direct(2)));
                Converter converter = each.getValue().v;
                // A converter failure is posted as an exception for that class only, and the loop
                // continues with the remaining entries.
                try {
                    Object result = converter.convert(dataBytes);
                    // 使用类通道通知
                    listenerBus.post(key, result, mac);
                } catch (Exception e) {
                    // postException carries the mac as its first extra argument, which is why the
                    // onError handlers read args[0].
                    listenerBus.postException(key, e, mac);
                }
            }
        });
    }

    /**
     * Same layout as debug at verbose level.
     */
    private void verbose(String mac, Class<?> protocolClass, String format, Object... args) {
        PluginAccess.loadPlugin(Logger.class).v(TAG, format(
                "[%s][%s:%s]%s",
                convertMac(mac),
                namespace,
                getName(protocolClass),
                format(format, args)));
    }

    /**
     * Same layout as debug at warn level.
     */
    private void warn(String mac, Class<?> protocolClass, String format, Object... args) {
        PluginAccess.loadPlugin(Logger.class).w(TAG, format(
                "[%s][%s:%s]%s",
                convertMac(mac),
                namespace,
                getName(protocolClass),
                format(format, args)));
    }

    /**
     * 获取命名空间。
     *
     * @return namespace
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * 监听事件。
     *
     * @param mac 耳机蓝牙地址
     * @param protocolClass 协议数据类
     * @param eventKey 事件key
     * @param onEvent 事件事件抵达回调
     * @param onError 错误回调
     */
    public <T> void listenFor(String mac,
            Class<? extends MbbEventListener<T>> protocolClass,
            String eventKey,
            Consumer<T> onEvent,
            Consumer<Integer> onError) {
        // Prefixing the mac makes the channel name unique per device, so the same eventKey can
        // serve several devices, and removeListener(mac, ...) rebuilds exactly this name.
        String channelName = format("[%s]%s", mac, eventKey);
        listenerBus.subscribe(protocolClass, channelName, new ArgsEvent() {
            @SuppressWarnings("unchecked")
            @Override
            public void onEvent(Object... args) {
                T value = (T) args[0];
                String convertMac = (String) args[1];
                // The bus delivers every value posted for the class from any device, so values
                // that came from other macs are ignored here.
                if (!Objects.equals(convertMac, mac)) {
                    return;
                }
                onEvent.accept(value);
            }

            @Override
            public void onError(Exception e, Object... args) {
                String convertMac = (String) args[0];
                if (!Objects.equals(convertMac, mac)) {
                    return;
                }
                // Transport errors keep their own code; any other exception is logged and reported
                // as MbbErrorCode.ERROR.
                if (e instanceof MbbTransportException) {
                    onError.accept(((MbbTransportException) e).getErrorCode());
                } else {
                    MbbProtocolPool.this.error(convertMac, protocolClass, "receive failed");
                    onError.accept(MbbErrorCode.ERROR);
                }
            }
        });
        // Records the subscription so that pause and stop can unsubscribe this device's channels
        // without touching others; the set is created on the first subscription for a mac.
        synchronized (macListeners) {
            Set<Map.Entry<Class<?>, String>> entries = macListeners.get(mac);
            if (entries == null) {
                entries = new HashSet<>();
                macListeners.put(mac, entries);
            }
            entries.add(new AbstractMap.SimpleEntry<Class<?>, String>(protocolClass, channelName));
        }
    }

    /**
     * 查询协议数据类是否匹配当前数据路由池。
     *
     * @param protocolCls 协议数据类
     * @return {@code true}: 匹配；{@code false}: 未匹配
     */
    public boolean match(Class<?> protocolCls) {
        // Membership is tested through the exception thrown by findIndex instead of a separate
        // lookup.
        try {
            findIndex(protocolCls);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public void pause(@NonNull String mac) {
        // Only the subscriptions registered for this mac are cleared; other devices and
        // cross-device listeners are kept.
        Set<Map.Entry<Class<?>, String>> entries;
        // The set is removed under the lock and the unsubscribes run after it, keeping bus calls
        // outside the synchronized block; a mac with no recorded subscriptions returns at once.
        synchronized (macListeners) {
            entries = macListeners.remove(mac);
        }
        if (entries == null) {
            return;
        }
        for (Map.Entry<Class<?>, String> each : entries) {
            listenerBus.unsubscribe(each.getKey(), each.getValue());
        }
    }

    /**
     * 移除事件。
     *
     * @param protocolClass 协议数据类
     * @param eventKey 事件key
     */
    public void removeListener(Class<? extends MbbEventListener<?>> protocolClass, String eventKey) {
        // Unsubscribes using eventKey exactly as given, which matches subscriptions made by the
        // cross-device listenFor; macListeners is not updated.
        listenerBus.unsubscribe(protocolClass, eventKey);
    }

    /**
     * 同步获取数据使用。
     *
     * @param mac 耳机蓝牙地址
     * @param protocolClass 协议数据类
     * @param <T> 获取数据类型
     * @return 请求数据
     * @throws MbbTransportException 请求失败
     */
    public <T> T request(String mac, Class<? extends MbbGetter<T>> protocolClass) throws MbbTransportException {
        // Blocking form of request: the latch is released by whichever callback fires first. await
        // has no timeout, so the calling thread waits until the channel reports either a reply or
        // an error.
        CountDownLatch count = new CountDownLatch(1);
        Ref<T> getter = new Ref<>();
        Ref<Integer> error = new Ref<>();
        request(mac,
                protocolClass,
                t -> {
                    getter.value = t;
                    count.countDown();
                },
                e -> {
                    error.value = e;
                    count.countDown();
                });
        try {
            count.await();
        } catch (InterruptedException e) {
            // An interruption while waiting surfaces as MbbTransportException.
            throw new MbbTransportException("request is interrupted", e);
        }
        // If onError ran, its code is thrown; otherwise the value stored by onSuccess is returned.
        if (error.value != null) {
            throw new MbbTransportException(error.value);
        }
        return getter.value;
    }

    /**
     * 发送事件。
     *
     * @param mac 耳机蓝牙地址
     * @param protocolClass 协议数据类
     * @param event 事件数据内容
     * @param onResult 发送结果返回
     * @param onError 错误回调
     * @param <T> 数据类型
     */
    public <T> void sendEvent(String mac,
            Class<? extends MbbEventSender<T>> protocolClass,
            T event,
            Consumer<Integer> onResult,
            Consumer<Integer> onError) {
        @SuppressWarnings("unchecked")
        BytesSerializer<T> serializer = (BytesSerializer<T>) senderMap.get(protocolClass);
        try {
            // A serialization MbbTransportException is caught below, logged and passed to onError,
            // so the channel is never called for that event.
            DataBytes bytes = serializer.convert(event, protocolClass);
            mbbChannel.send(mac,
                    bytes,
                    (Consumer<byte[]>) reply -> {
                        try {
                            // The reply is decoded as an int status by codeConverter and given to
                            // onResult; a decoding MbbTransportException goes to onError with its
                            // code.
                            onResult.accept(codeConverter.convert(new DataBytes(reply)));
                        } catch (MbbTransportException e) {
                            onError.accept(e.getErrorCode());
                        }
                    },
                    onError);
        } catch (MbbTransportException e) {
            int errorCode = e.getErrorCode();
            error(mac, protocolClass, "send mbb event failed, errorCode:%d, message:%s", errorCode, e.getMessage());
            onError.accept(errorCode);
        }
    }

    @Override
    public void start(@NonNull String mac) {
        // Only the channel notify callback is registered here; bus subscriptions come from
        // listenFor.
        startEventListener(mac);
    }

    @Override
    public void stop(@NonNull String mac) {
        // The recorded bus subscriptions for the mac are dropped first, then the notify callback
        // that start registered under the same tag is removed.
        pause(mac);
        mbbChannel.deNotify(mac, getTag(mac));
    }

    public void removeListener(String mac, Class<? extends MbbEventListener<?>> protocolCls, String eventName) {
        // Rebuilds the same "[mac]eventName" channel name as listenFor, then removes both the bus
        // subscription and its macListeners record.
        String channelName = format("[%s]%s", mac, eventName);
        listenerBus.unsubscribe(protocolCls, channelName);
        synchronized (macListeners) {
            Set<Map.Entry<Class<?>, String>> entries = macListeners.get(mac);
            if (entries != null) {
                // SimpleEntry equality compares key and value, so a freshly built entry matches
                // the stored one.
                entries.remove(new AbstractMap.SimpleEntry<Class<?>, String>(protocolCls, channelName));
            }
        }
    }

    /**
     * MBB服务监听，支持跨耳机。
     *
     * @param mbbClass 协议数据类
     * @param eventName 事件key
     * @param onData 事件事件抵达回调
     * @param onError 错误回调
     * @param <T> 数据类型
     */
    public <T> void listenFor(
            Class<? extends MbbEventListener<T>> mbbClass,
            String eventName,
            BiConsumer<String, T> onData,
            BiConsumer<String, Integer> onError) {
        // Cross-device form: subscribes under eventName with no mac prefix and passes the sending
        // mac to the callbacks. It is not recorded in macListeners, so pause and stop leave it in
        // place, and removeListener(protocolClass, eventKey) removes it.
        listenerBus.subscribe(mbbClass, eventName, new ArgsEvent() {
            @SuppressWarnings("unchecked")
            @Override
            public void onEvent(Object... args) {
                T value = (T) args[0];
                String convertMac = (String) args[1];
                onData.accept(convertMac, value);
            }

            @Override
            public void onError(Exception e, Object... args) {
                // Errors carry the mac in args[0], as posted by postException.
                String convertMac = (String) args[0];
                if (e instanceof MbbTransportException) {
                    onError.accept(convertMac, ((MbbTransportException) e).getErrorCode());
                } else {
                    MbbProtocolPool.this.error(convertMac, mbbClass, "receive failed");
                    onError.accept(convertMac, MbbErrorCode.ERROR);
                }
            }
        });
    }

    /**
     * 同步设置数据使用。
     *
     * @param mac 耳机蓝牙地址
     * @param protocolClass 协议数据类
     * @param data 设置数据值
     * @param <T> 设置数据类型
     * @return 设置结果返回
     * @throws MbbTransportException 设置失败
     */
    public <T> int send(String mac, Class<? extends MbbSetter<T>> protocolClass, T data) throws MbbTransportException {
        // Same latch pattern as the blocking request: the call blocks until the setter reply or an
        // error arrives and returns the decoded int status.
        CountDownLatch count = new CountDownLatch(1);
        Ref<Integer> getter = new Ref<>();
        Ref<Integer> error = new Ref<>();
        send(mac, protocolClass,
                data, i -> {
                    getter.value = i;
                    count.countDown();
                }, i -> {
                    error.value = i;
                    count.countDown();
                });
        try {
            count.await();
        } catch (InterruptedException e) {
            throw new MbbTransportException("send is interrupted", e);
        }
        if (error.value != null) {
            throw new MbbTransportException(error.value);
        }
        return getter.value;
    }

    /**
     * 通用数据获取。
     *
     * @param mac 耳机蓝牙地址
     * @param protocolClass 协议数据类
     * @param onSuccess 成功回调
     * @param onError 错误回调
     * @param <T> 数据类型
     */
    public <T> void request(String mac,
            Class<? extends MbbGetter<T>> protocolClass,
            Consumer<T> onSuccess,
            Consumer<Integer> onError) {
        @SuppressWarnings({"unchecked", "rawtypes"})
        Pair<MbbInfoMeta, Converter<DataBytes, T>> getter =
                (Pair<MbbInfoMeta, Converter<DataBytes, T>>) (Pair) this.getterMap.get(protocolClass);
        MbbInfoMeta info = getter.k;
        byte[] type = info.getType();
        int[] length = info.getLength();
        Mbb mbb = info.getMbb();
        // The query carries the first type and length with an empty payload. With more than one
        // type, length needs at least as many entries as type: for a type array of three, the
        // first entry and two more entries (types [1] and [2] with lengths [1] and [2]) are each
        // moved by 2 and then combined into one DataBytes under the same mbb.
        DataBytes dataBytes = DataBytes.of(mbb, type[0], length[0], new byte[0]);
        if (type.length > 1) {
            dataBytes.move(2);
            DataBytes[] bytes = new DataBytes[(type.length - 1)];
            for (int i = 0; i < type.length - 1; i++) {
                bytes[i] = DataBytes.of(mbb, type[i + 1], length[i + 1], new byte[0]);
                bytes[i].move(2);
            }
            dataBytes = DataBytes.of(mbb, dataBytes, bytes);
        }

        Converter<DataBytes, T> parser = getter.v;
        mbbChannel.send(mac,
                dataBytes,
                (Consumer<byte[]>) bytes -> {
                    try {
                        // The reply is parsed together with the mac. Transport errors keep their
                        // code, and any other parse failure is logged and mapped to
                        // MbbErrorCode.ERROR.
                        onSuccess.accept(parser.convert(new DataBytes(bytes), mac));
                    } catch (MbbTransportException e) {
                        error(mac, protocolClass, "get failed: %s", e.getMessage());
                        onError.accept(e.getErrorCode());
                    } catch (Exception e) {
                        error(mac, protocolClass, "parse mbb response data failed:" + e.getMessage());
                        onError.accept(MbbErrorCode.ERROR);
                    }
                },
                integer -> {
                    // Channel-level failures are logged and then forwarded with their code
                    // unchanged.
                    error(mac, protocolClass, "get failed, errorCode: %d", integer);
                    onError.accept(integer);
                });
    }

    /**
     * 通用数据设置。
     *
     * @param mac 耳机蓝牙地址
     * @param protocolClass 协议数据类
     * @param data 设置数据值
     * @param onSuccess 设置结果返回
     * @param onError 错误回调
     * @param <T> 设置数据类型
     */
    public <T> void send(String mac,
            Class<? extends MbbSetter<T>> protocolClass,
            T data,
            Consumer<Integer> onSuccess,
            Consumer<Integer> onError) {
        @SuppressWarnings("unchecked")
        BytesSerializer<T> setter = (BytesSerializer<T>) this.setterMap.get(protocolClass);
        try {
            DataBytes bytes = setter.convert(data, protocolClass);
            // Channel errors are passed straight to the caller's onError without logging.
            mbbChannel.send(mac,
                    bytes,
                    (Consumer<byte[]>) reply -> {
                        try {
                            onSuccess.accept(codeConverter.convert(new DataBytes(reply)));
                        } catch (MbbTransportException e) {
                            onError.accept(e.getErrorCode());
                        } catch (Exception e) {
                            error(mac, protocolClass, "parse mbb response failed: %s", e.getMessage());
                            onError.accept(MbbErrorCode.ERROR);
                        }
                    },
                    onError);
        } catch (MbbTransportException e) {
            int errorCode = e.getErrorCode();
            error(mac, protocolClass, "set mbb failed, errorCode:%d, message:%s", errorCode, e.getMessage());
            onError.accept(errorCode);
        }
    }

    @Override
    public void resume(@NonNull String mac) {

    }
}
