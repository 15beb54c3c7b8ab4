/*
 * Per-run context handed to machine steps. It forwards logging, status changes, events and MBB
 * transport calls to the owning DeviceMbbMachine, and keeps a string-keyed scratch map that steps
 * use to share values. It also records the current and previous step along with processing and
 * termination flags. Output lists go into a DataRouterContext built once from the machine's mac
 * and data type, and sendMbbSync turns the callback-based sendMbb into a blocking call.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStatus;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStep;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterData;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineInterruptedException;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Ref;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * MachineContextImpl
 */
public final class MachineContextImpl implements MachineContext, MetaProcessor {
    /**
     * Scratch values shared between steps of one run; as a plain HashMap, a missing key and a
     * stored null both read back as null.
     */
    private final Map<String, Object> context = new HashMap<>();
    private final DeviceMbbMachine<?> machine;
    private final DataRouterContext routerContext;
    /**
     * Previous step; it stays null until stepTo has been called twice.
     */
    private MbbMachineStep<?, ?> last;
    private MbbMachineStep<?, ?> now;
    /**
     * One-way flags: setProcessing and terminated only set them, and no method here clears them.
     */
    private boolean isProcessing = false;
    private boolean isTerminated = false;
    private boolean isAccident = false;

    public MachineContextImpl(DeviceMbbMachine<?> machine) {
        this.machine = machine;
        // Built once here, so output() and output(list) in every step work on the same router
        // context for this machine's mac and data type.
        this.routerContext = DataRouterContext.create(machine.mac(), DataRouterData.of(machine.dataType()));
    }

    @Override
    public <T> Class<T> dataType() {
        return (Class<T>) machine.dataType();
    }

    @Override
    public void debug(String format, Object... args) {
        machine.debug(format, args);
    }

    @Override
    public void error(String format, Object... args) {
        machine.error(format, args);
    }

    @Override
    public <T> T get(String key) {
        // Unchecked cast: asking for the wrong type only fails with ClassCastException where the
        // caller uses the result.
        return (T) context.get(key);
    }

    @Override
    public String identity() {
        return machine.identity();
    }

    @Override
    public void info(String format, Object... args) {
        machine.info(format, args);
    }

    public boolean isAccident() {
        return isAccident;
    }

    @Override
    public boolean isProcessing() {
        return isProcessing;
    }

    public boolean isTerminated() {
        return isTerminated;
    }

    @Override
    public LifecycleMeta lifecycle() {
        // Looks up the meta for the machine's data type through MetaProcessor.find and takes its
        // collector lifecycle entry.
        return MetaMatcher.COLLECTOR_LIFECYCLE.get(find(machine.dataType()));
    }

    @Override
    public String mac() {
        return machine.mac();
    }

    @Override
    public MbbMachineStep<?, ?> now() {
        return now;
    }

    @Override
    public <T> void output(List<T> list) {
        routerContext.data(list);
    }

    @Override
    public void postEvent(MbbMachineEvent event) {
        machine.postEvent(event);
    }

    @Override
    public MbbMachineStep<?, ?> previous() {
        return last;
    }

    @Override
    public DataRouterContext routerContext() {
        return routerContext;
    }

    @Override
    public void sendMbb(DataBytes payload, Consumer<byte[]> onResp, Consumer<Integer> onError) {
        machine.sendMbb(payload, onResp, onError);
    }

    @Override
    public byte[] sendMbbSync(DataBytes payload) throws MbbTransportException {
        // A count of one is enough: whichever callback fires first releases await, and a second
        // countDown on a zero latch does nothing.
        final CountDownLatch latch = new CountDownLatch(1);
        Ref<byte[]> refResp = new Ref<>();
        Ref<Integer> refErr = new Ref<>();

        sendMbb(payload, resp -> {
            refResp.value = resp;
            latch.countDown();
        }, err -> {
            refErr.value = err;
            latch.countDown();
        });

        try {
            // Waits with no timeout, so the call blocks until sendMbb invokes one of the two
            // callbacks.
            latch.await();
        } catch (InterruptedException e) {
            // Interruption is reported as MbbMachineInterruptedException carrying only the message
            // of the caught exception.
            throw new MbbMachineInterruptedException(e.getMessage());
        }

        // An error wins over a response: if the error callback set refErr, the call throws
        // MbbTransportException with that code; otherwise the response is returned, which may be
        // null.
        if (refErr.value != null) {
            throw new MbbTransportException(refErr.value);
        }

        return refResp.value;
    }

    @Override
    public <T> void set(String key, T value) {
        context.put(key, value);
    }

    @Override
    public void setProcessing() {
        isProcessing = true;
    }

    @Override
    public void setStatus(MbbMachineStatus status) {
        machine.setStatus(status);
    }

    public void stepTo(MbbMachineStep<?, ?> step) {
        // Shifts the current step into previous before replacing it; for example, stepTo(A) then
        // stepTo(B) leaves previous() as A and now() as B.
        this.last = now;
        this.now = step;
    }

    @Override
    public void terminated(boolean isAccident) {
        this.isTerminated = true;
        this.isAccident = isAccident;
    }

    @Override
    public void verbose(String format, Object... args) {
        machine.verbose(format, args);
    }

    @Nullable
    @Override
    public byte[] waitForMbb(long maxWait, TimeUnit timeUnit) throws MbbMachineInterruptedException {
        return machine.waitForMbb(maxWait, timeUnit);
    }

    @Override
    public void warn(String format, Object... args) {
        machine.warn(format, args);
    }

    @Override
    public <T> T get(String key, T defaultValue) {
        // Returns defaultValue when get(key) yields null, which covers both an absent key and a
        // stored null.
        return ObjectUtils.defaultIfNull(get(key), defaultValue);
    }

    @Override
    public <T> List<T> output() {
        // Reads back, through the same router context, what output(list) handed over.
        return routerContext.data();
    }
}
