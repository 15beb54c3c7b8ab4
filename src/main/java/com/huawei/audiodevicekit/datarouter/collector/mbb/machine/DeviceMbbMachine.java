/*
 * Runs one ordered list of steps over and over for a single device. Frames from the MbbChannel are
 * filtered by the steps' predicates and queued. A loop on the DataRouterExecutor walks the steps
 * and passes each result to the next. The final output is type-checked and delivered to
 * subscribers keyed by tag. status drives the lifecycle: start registers the frame callback and
 * submits the loop. pause sets PAUSED, drops subscribers, interrupts the loop and waits on
 * isLoopEnd. resume submits the loop again. stop pauses first and then deregisters from the
 * channel. A step failure is reported through onError and ends that pass, while an interruption
 * ends the loop thread.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbChannel;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbRuntimeException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStatus;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStep;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineIllegalStatusException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineInterruptedException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineTimeoutException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step.MbbStep;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step.RepeatStep;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.MbbPredicate;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Ref;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.tag.TagConflictHandler;
import com.huawei.audiodevicekit.kitutils.tag.TagRegistry;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 设备mbb机类
 *
 */
public final class DeviceMbbMachine<T> {
    /**
     * TAG
     */
    public static final String TAG = "DataRouter_MbbMachine";
    
    /**
     * Result subscribers keyed by tag. The map is synchronized so that copyOf can take a snapshot
     * under the map's own lock before any callback runs.
     */
    private final Map<String, BiEvent<Class<T>, List<T>>> notifierMap = Collections.synchronizedMap(new HashMap<>());
    
    /**
     * Lifecycle event listeners keyed by tag. postEvent feeds them and pause empties the map.
     */
    private final Map<String, Consumer<MbbMachineEvent>> eventListenerMap = Collections.synchronizedMap(new HashMap<>());
    
    private final String mac;
    
    private final Class<?> machineType;
    
    private final Class<T> dataType;
    
    /**
     * The list object supplied by the owner. The interest filter and every loop pass both read it
     * in this order.
     */
    private final LinkedList<MbbMachineStep<?, ?>> steps;
    
    /**
     * Starts as CREATED. startLoop begins another pass only while the value is in
     * MbbMachineStatus.isActive().
     */
    private final AtomicReference<MbbMachineStatus> status = new AtomicReference<>(MbbMachineStatus.CREATED);
    
    /**
     * Computed once in the constructor, so later changes to steps do not change which frames get
     * queued.
     */
    private final List<MbbPredicate> allInterestMbb;
    
    private final BlockingQueue<byte[]> mbbToMachineQueue;
    
    private final ExecutorService machineExecutor;
    
    private final MbbChannel mbbChannel;
    
    /**
     * True while no loop thread is running. startLoop sets it to false on entry and back to true
     * on exit, and pause waits on it.
     */
    private final AtomicBoolean isLoopEnd = new AtomicBoolean(true);
    
    private final TagConflictHandler tagConflictHandler;
    
    /**
     * Set by start and resume, and cancelled with interruption by pause.
     */
    private Future<?> currentLoopFuture;
    
    /**
     * DeviceMbbMachine Constructor
     * 
     * @param mac device mac address
     * @param steps steps
     * @param machineType machineType
     * @param dataType dataType
     */
    public DeviceMbbMachine(String mac, LinkedList<MbbMachineStep<?, ?>> steps, Class<?> machineType,
            Class<T> dataType) {
        this.mac = mac;
        this.machineType = machineType;
        this.dataType = dataType;
        this.steps = steps;
        
        allInterestMbb = initInterestMbb();
        // Bounded at 10000 frames. When the queue is full, offer in handleMbbBytes returns false
        // and the frame is not queued.
        mbbToMachineQueue = new LinkedBlockingDeque<>(10000);
        machineExecutor = PluginAccess.loadPlugin(DataRouterExecutor.class);
        mbbChannel = PluginAccess.loadPlugin(MbbChannel.class);
        tagConflictHandler = PluginAccess.loadPlugin(TagConflictHandler.class);
    }
    
    /**
     * Runs one step, or the final delivery, and returns true only when it finishes without
     * throwing. An interruption is logged and rethrown so startLoop can leave. A transport
     * exception while the context is not processing returns false without logging. Every other
     * Exception is logged with the current step and sent to each subscriber's onError. An Error is
     * only logged. Any false result makes loop abandon the current pass.
     */
    private boolean call(MachineContextImpl ctx, Runnable runnable) throws MbbMachineInterruptedException {
        try {
            runnable.run();
            return true;
        } catch (MbbMachineInterruptedException e) {
            ctx.warn("machine is interrupted: %s", e.getMessage());
            throw e;
        } catch (MbbMachineTimeoutException e) {
            ctx.error("CurrentStep %s throw MbbMachineTimeoutException: %s", ctx.now(), e.getMessage());
            Streams.forEach(copyOf(notifierMap), event -> event.onError(e, dataType, mac));
        } catch (MbbTransportException e) {
            // Ex: a transport exception raised while the context is not processing is dropped
            // without telling any subscriber.
            if (!ctx.isProcessing()) {
                return false;
            }
            ctx.error("CurrentStep %s throw MbbTransportException: %s", ctx.now(), e.getMessage());
            Streams.forEach(copyOf(notifierMap), event -> event.onError(e, dataType, mac));
        } catch (ClassCastException e) {
            ctx.error("CurrentStep %s throw ClassCastException: %s", ctx.now(), e.getMessage());
            Streams.forEach(copyOf(notifierMap), event -> event.onError(e, dataType, mac));
        } catch (MbbRuntimeException e) {
            ctx.error("CurrentStep %s throw MbbRuntimeException: %s", ctx.now(), e.getMessage());
            Streams.forEach(copyOf(notifierMap), event -> event.onError(e, dataType, mac));
        } catch (RuntimeException e) {
            ctx.error("CurrentStep %s throw RuntimeException: %s", ctx.now(), e.getMessage());
            Streams.forEach(copyOf(notifierMap), event -> event.onError(e, dataType, mac));
        } catch (Exception e) {
            ctx.error("CurrentStep %s throw Exception: %s", ctx.now(), e.getMessage());
            Streams.forEach(copyOf(notifierMap), event -> event.onError(e, dataType, mac));
        } catch (Error e) {
            ctx.error("occur unexpected error: %s", e.getMessage());
        }
        
        return false;
    }
    
    /**
     * Null or empty output passes, and null items are allowed. Ex: with dataType Integer and
     * output [1, "a"], it throws ClassCastException with index=1, which call then reports to the
     * subscribers.
     */
    private void checkOutputDataType(@NonNull MachineContext ctx) {
        if (ctx.<List<?>> output() == null) {
            return;
        }
        
        List<?> output = ctx.<List<?>> output();
        if (ObjectUtils.isEmpty(output)) {
            return;
        }
        
        for (int index = 0; index < output.size(); index++) {
            Object item = output.get(index);
            if (item != null && !dataType.isAssignableFrom(item.getClass())) {
                throw new ClassCastException(ObjectUtils.format("output type[%s] can not cast to [%s], index=[%d]",
                        item.getClass().getSimpleName(), dataType.getSimpleName(), index));
            }
        }
    }
    
    private synchronized void clearEventListeners() {
        eventListenerMap.clear();
    }
    
    private synchronized void clearNotifiers() {
        notifierMap.clear();
    }
    
    /**
     * Collections.synchronizedMap uses the wrapper itself as its lock, so copying under it gives a
     * consistent snapshot. Callbacks then run on the copy and may subscribe or unsubscribe without
     * disturbing the iteration.
     */
    private static <V> Map<String, V> copyOf(Map<String, V> map) {
        synchronized (map) {
            return new HashMap<>(map);
        }
    }
    
    /**
     * The frame callback registered by start. A frame is dropped while the status is not active,
     * when Mbb.of returns null, or when no step predicate accepts it. Only the remaining frames
     * are queued. The method is synchronized on this, so it waits while pause or another
     * synchronized call holds the lock.
     */
    private synchronized void handleMbbBytes(byte[] mbbBytes) {
        if (!MbbMachineStatus.isActive().contains(status.get())) {
            verbose("machine is not active");
            return;
        }
        
        Mbb mbb = Mbb.of(mbbBytes);
        if (mbb == null) {
            error("invalid mbb data");
            return;
        }
        
        String mbbDesc;
        // An unknown frame is logged as a full hex dump, and a known one as the Mbb plus byte 2 of
        // the frame in hex.
        if (mbb == Mbb.UNKNOWN) {
            mbbDesc = ByteUtils.toHexString(mbbBytes, true);
        } else {
            mbbDesc = ObjectUtils.format("%s[%s]", mbb, ByteUtils.toHexString(mbbBytes[2]));
        }
        
        verbose("receive %s", mbbDesc);
        
        boolean isInterest = false;
        // A frame is kept if any single predicate matches, and the first match ends the search.
        for (MbbPredicate interestMbb : allInterestMbb) {
            if (interestMbb.asPredicate().test(mbbBytes)) {
                isInterest = true;
                break;
            }
        }
        
        if (!isInterest) {
            verbose("%s is not interest", mbbDesc);
            return;
        }
        
        mbbToMachineQueue.offer(mbbBytes);
        
        info("enqueue mbb %s[%s]", mbb, ByteUtils.toHexString(mbbBytes[2]));
    }
    
    /**
     * Only MbbStep and RepeatStep add predicates. If the list has neither, the result is empty and
     * handleMbbBytes queues nothing.
     */
    private List<MbbPredicate> initInterestMbb() {
        List<MbbPredicate> allInterestMbb = new ArrayList<>();
        for (MbbMachineStep<?, ?> step : steps) {
            if (step instanceof MbbStep) {
                MbbStep<?, ?> mbbStep = (MbbStep<?, ?>) step;
                allInterestMbb.add(mbbStep.predicate());
            }
            
            if (step instanceof RepeatStep) {
                RepeatStep<?, ?> repeatMbbStep = (RepeatStep<?, ?>) step;
                allInterestMbb.add(repeatMbbStep.predicate());
            }
        }
        
        return allInterestMbb;
    }
    
    /**
     * One pass over all steps with a fresh context. Each step gets the previous step's return
     * value, and the first step gets null. The pass stops early once the context reports
     * terminated. If a step fails, so that call returns false, or the context reports an accident,
     * nothing is delivered for this pass.
     */
    private void loop() throws MbbMachineInterruptedException {
        MachineContextImpl ctx = new MachineContextImpl(this);
        
        Ref<Object> current = new Ref<>();
        for (MbbMachineStep<?, ?> step : steps) {
            if (ctx.isTerminated()) {
                break;
            }
            
            ctx.stepTo(step);
            if (!call(ctx, () -> {
                // The raw cast lets the value of each step, whatever its type, flow to the next
                // step through one Ref.
                current.value = ((MbbMachineStep) step).next(ctx, current.value);
            })) {
                return;
            }
        }
        
        if (ctx.isAccident()) {
            return;
        }
        
        call(ctx, () -> {
            checkOutputDataType(ctx);
            
            try {
                Streams.forEach(copyOf(notifierMap), event -> event.onEvent(dataType, ctx.<T> output(), mac));
            } catch (Exception e) {
                error("notify mbb data failed: %s", e.getMessage());
            }
        });
    }
    
    /**
     * Runs on the executor. The compare-and-set lets only one loop thread run at a time, and a
     * second submission logs and returns. Passes run back to back while the status is active, so a
     * status change ends the loop after the current pass. An interruption ends it at once.
     */
    private void startLoop() {
        if (!isLoopEnd.compareAndSet(true, false)) {
            error("machine is already running");
            return;
        }
        
        info("start machine at thread: " + Thread.currentThread().getName());
        while (MbbMachineStatus.isActive().contains(status.get())) {
            try {
                loop();
            } catch (MbbMachineInterruptedException e) {
                break;
            }
        }
        
        warn("machine stop for status:" + status.get());
        // Reset last, so pause stops waiting only after this thread has left the loop.
        isLoopEnd.compareAndSet(false, true);
    }
    
    /**
     * 获取类型
     * 
     * @return class
     */
    final Class<T> dataType() {
        return dataType;
    }
    
    /**
     * 日志
     * 
     * @param message 日志输出的字段
     * @param args 输出的不定长参数
     */
    final void debug(String message, Object... args) {
        // The Logger plugin is looked up again on every log call.
        Logger logger = PluginAccess.loadPlugin(Logger.class);
        logger.d(TAG, ObjectUtils.format("%s%s", identity(), ObjectUtils.format(message, args)));
    }
    
    /**
     * 日志
     * 
     * @param message 日志输出的字段
     * @param args 输出的不定长参数
     */
    final void error(String message, Object... args) {
        Logger logger = PluginAccess.loadPlugin(Logger.class);
        logger.e(TAG, ObjectUtils.format("%s%s", identity(), ObjectUtils.format(message, args)));
    }
    
    /**
     * 获取
     * 
     * @return String
     */
    final String identity() {
        // Ex: for dataType Foo built by AbstractMbbMachine it gives "[<anonymized
        // mac>][Foo][AbstractMbbMachine]". start and stop also pass this string to the channel's
        // notify and deNotify.
        return ObjectUtils.format("[%s][%s][%s]", StringUtils.anonymize(mac, 1, 0), dataType.getSimpleName(),
                machineType.getSimpleName());
    }
    
    /**
     * 日志
     * 
     * @param message 日志输出的字段
     * @param args 输出的不定长参数
     */
    final void info(String message, Object... args) {
        Logger logger = PluginAccess.loadPlugin(Logger.class);
        logger.i(TAG, ObjectUtils.format("%s%s", identity(), ObjectUtils.format(message, args)));
    }
    
    /**
     * 获取MAC
     * 
     * @return MAC
     */
    final String mac() {
        return mac;
    }
    
    /**
     * pause
     */
    public synchronized void pause() {
        // The order matters. PAUSED is set first so startLoop starts no new pass, and subscribers
        // are dropped so nothing more is delivered. Then the loop is interrupted and stale frames
        // are cleared. Last, this thread checks every 100 ms until isLoopEnd is true. The lock is
        // held the whole time, so handleMbbBytes and other synchronized calls wait.
        EnumSet<MbbMachineStatus> canPause = MbbMachineStatus.canPause();
        if (!canPause.contains(status.get())) {
            throw MbbMachineIllegalStatusException.of(status.get(), canPause);
        }
        status.set(MbbMachineStatus.PAUSED);
        
        clearNotifiers();
        
        clearEventListeners();
        
        // The interruption wakes a step blocked in waitForMbb, which then throws
        // MbbMachineInterruptedException and ends startLoop.
        currentLoopFuture.cancel(true);
        
        mbbToMachineQueue.clear();
        
        while (!isLoopEnd.get()) {
            warn("wait machine to stop");
            try {
                // An interrupt of the pausing thread is ignored, and the wait goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // ignore
            }
        }
    }
    
    /**
     * 调用事件回调
     * 
     * @param event 事件
     */
    final void postEvent(MbbMachineEvent event) {
        // Listeners run on the calling thread over a snapshot of the map.
        Streams.forEach(copyOf(eventListenerMap), consumer -> consumer.accept(event));
    }
    
    /**
     * resume
     */
    public synchronized void resume() {
        // A status that could be paused counts as already running, so the call does nothing. Any
        // other status must be in canResume or an exception is thrown. The channel registration
        // made by start survives pause, so only the loop is submitted again.
        MbbMachineStatus currentStatus = status.get();
        EnumSet<MbbMachineStatus> canPause = MbbMachineStatus.canPause();
        
        if (canPause.contains(currentStatus)) {
            return;
        }
        
        EnumSet<MbbMachineStatus> canResume = MbbMachineStatus.canResume();
        if (!canResume.contains(currentStatus)) {
            throw MbbMachineIllegalStatusException.of(currentStatus, canResume);
        }
        
        status.set(MbbMachineStatus.RUNNING);
        currentLoopFuture = machineExecutor.submit(this::startLoop);
    }
    
    final void sendMbb(DataBytes mbbBytes, Consumer<byte[]> respConsumer, Consumer<Integer> errCodeConsumer) {
        // Sends the bytes through the channel for this machine's mac and hands over the response
        // and error-code consumers.
        mbbChannel.send(mac, mbbBytes, respConsumer, errCodeConsumer);
    }
    
    final void setStatus(MbbMachineStatus status) {
        // Sets the status without the lifecycle checks. A non-active value ends startLoop after
        // the current pass.
        this.status.set(status);
    }
    
    /**
     * 开始
     */
    public synchronized void start() {
        EnumSet<MbbMachineStatus> canStart = MbbMachineStatus.canStart();
        if (!canStart.contains(status.get())) {
            throw MbbMachineIllegalStatusException.of(status.get(), canStart);
        }
        
        status.set(MbbMachineStatus.RUNNING);
        
        // Registration comes before the loop is submitted, so frames that arrive while the first
        // step is starting are already accepted, because the status is already RUNNING.
        mbbChannel.notify(mac, identity(), this::handleMbbBytes);
        
        currentLoopFuture = machineExecutor.submit(this::startLoop);
    }
    
    /**
     * 停止
     */
    public synchronized void stop() {
        // Stop is a no-op when already stopped. The channel is deregistered only right before STOP
        // is set, and pause() throws before STOP is set if the status cannot be paused.
        if (status.get() == MbbMachineStatus.STOP) {
            return;
        }
        
        // After this the status is PAUSED, the loop has ended and the subscribers are gone. PAUSED
        // must be in canStop for deregistration to go ahead.
        pause();
        
        EnumSet<MbbMachineStatus> canStop = MbbMachineStatus.canStop();
        if (!canStop.contains(status.get())) {
            throw MbbMachineIllegalStatusException.of(status.get(), canStop);
        }
        
        mbbChannel.deNotify(mac, identity());
        
        status.set(MbbMachineStatus.STOP);
    }
    
    /**
     * 订阅
     * 
     * @param tag 值
     * @param event tag、数据类型、mac地址的订阅事件
     */
    public synchronized void subscribe(String tag, @NonNull BiEvent<Class<T>, List<T>> event) {
        // If the tag is already in the map, TagRegistry hands it to tagConflictHandler.
        TagRegistry.register(tagConflictHandler, TAG, notifierMap, tag, event);
    }
    
    /**
     * 订阅事件
     * 
     * @param tag 值
     * @param consumer 接口
     */
    public synchronized void subscribeEvent(String tag, @NonNull Consumer<MbbMachineEvent> consumer) {
        TagRegistry.register(tagConflictHandler, TAG, eventListenerMap, tag, consumer);
    }
    
    /**
     * 取消订阅
     * 
     * @param tag tag值
     * @return 取消订阅是否成功
     */
    public synchronized boolean unsubscribe(String tag) {
        // Returns false when no subscriber had this tag.
        return notifierMap.remove(tag) != null;
    }
    
    /**
     * 取消订阅事件
     * 
     * @param tag 值
     * @return true 或 false
     */
    public synchronized boolean unsubscribeEvent(String tag) {
        return eventListenerMap.remove(tag) != null;
    }
    
    /**
     * 日志
     * 
     * @param message 日志输出的字段
     * @param args 输出的不定长参数
     */
    final void verbose(String message, Object... args) {
        Logger logger = PluginAccess.loadPlugin(Logger.class);
        logger.v(TAG, ObjectUtils.format("%s%s", identity(), ObjectUtils.format(message, args)));
    }
    
    /**
     * A timeout of zero or less blocks until a frame arrives, and a positive timeout makes poll
     * return null when it elapses. An interruption, for example from pause cancelling the loop,
     * becomes MbbMachineInterruptedException with the identity() prefix.
     */
    final byte[] waitForMbb(long timeout, TimeUnit unit) throws MbbMachineInterruptedException {
        try {
            return timeout <= 0 ? mbbToMachineQueue.take() : mbbToMachineQueue.poll(timeout, unit);
        } catch (InterruptedException e) {
            throw new MbbMachineInterruptedException(
                    ObjectUtils.format("%s%s", identity(), e.getMessage()));
        }
    }
    
    /**
     * 日志
     * 
     * @param message 日志输出的字段
     * @param args 输出的不定长参数
     */
    final void warn(String message, Object... args) {
        Logger logger = PluginAccess.loadPlugin(Logger.class);
        logger.w(TAG, ObjectUtils.format("%s%s", identity(), ObjectUtils.format(message, args)));
    }
    
    /**
     * 运行接口
     */
    public interface Runnable {
        /**
         * 抛出MbbTransportException异常
         * 
         * @throws MbbTransportException MbbTransportException异常
         */
        void run() throws MbbTransportException;
    }
}
