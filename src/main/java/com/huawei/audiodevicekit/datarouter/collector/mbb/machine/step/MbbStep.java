/*
 * Waits for one incoming message from the machine context, checks it against a predicate and turns
 * its bytes into the step's result. While it waits, the context status is WAITED. The status goes
 * back to RUNNING once data arrives or a timeout fallback supplies a result. Timeout, retry count
 * and fallback supplier are set fluently on the built step and read on every call to next. A
 * timeout posts a timeout event and may retry by calling next again, guarded by a retryFlag stored
 * in the context.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.Mbb;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbErrorCode;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStatus;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbBiFunction;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineRetryException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineTimeoutException;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event.MbbStepTimeoutEvent;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.MbbPredicate;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.utils.ByteUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.concurrent.TimeUnit;

/**
 * Wait for mobile board message step.
 *
 */
@SuppressWarnings("unused")
public final class MbbStep<INPUT, RESULT> extends AbstractStep<INPUT, RESULT> {
    private final MbbBiFunction<INPUT, byte[], RESULT> function;
    private final MbbPredicate predicate;
    private final MbbStepTimeoutEvent timeoutEvent;

    /**
     * Stays -1 until timeout() is given a positive value, and is passed as is to waitForMbb.
     */
    private int timeout = -1;
    private TimeUnit timeoutUnit = TimeUnit.SECONDS;
    /**
     * A value of zero or less skips the retry loop, so a timeout goes straight to the fallback
     * supplier or the timeout exception.
     */
    private int maxRetryTimes = 0;

    private Supplier<RESULT> timeoutResultSupplier;

    public MbbStep(AbstractStep<?, INPUT> previousStep, MbbPredicate predicate,
        MbbBiFunction<INPUT, byte[], RESULT> function) {
        super(previousStep);
        this.predicate = predicate;
        this.timeoutEvent = new MbbStepTimeoutEvent(predicate);
        this.function = function;
    }

    /**
     * set the result supplier when timeout.
     *
     * @param timeoutResultSupplier timeoutResultSupplier
     * @return this
     */
    public MbbStep<INPUT, RESULT> failoverOnTimeout(@NonNull Supplier<RESULT> timeoutResultSupplier) {
        this.timeoutResultSupplier = timeoutResultSupplier;
        return this;
    }

    @Override
    public final RESULT next(MachineContext context, INPUT input, Object... objects) throws MbbTransportException {
        context.setStatus(MbbMachineStatus.WAITED);
        context.info("wait for mbb %s", predicate);

        // A null return counts as a timeout. Any non-null array is validated before conversion, so
        // the converter never sees data that fails the predicate.
        byte[] data = context.waitForMbb(timeout, timeoutUnit);
        if (data == null) {
            return handleTimeout(context, input, objects);
        }
        context.verbose("pull data from queue: %s", ByteUtils.toHexString(data, true));

        validateData(context, data);

        context.info("resume running");
        context.setStatus(MbbMachineStatus.RUNNING);
        return function.apply(input, data);
    }

    private RESULT handleTimeout(MachineContext context, INPUT input, Object[] objects) throws MbbTransportException {
        context.warn("timeout when waiting for mbb %s", predicate);

        // retryFlag is true only while an outer handleTimeout is looping. A nested timeout then
        // throws MbbMachineRetryException, so the outer loop counts the attempt instead of
        // starting a loop of its own.
        boolean retry = context.get("retryFlag", false);
        if (retry) {
            throw new MbbMachineRetryException();
        }

        context.postEvent(timeoutEvent);

        // Example: with retryOnTimeout(2) there is one first wait plus up to two retries. Each
        // failed retry posts the timeout event again, so a full miss posts it three times before
        // the fallback or the exception. The flag is cleared when a retry succeeds or when all
        // retries are used up.
        if (maxRetryTimes > 0) {
            context.set("retryFlag", true);
            for (int i = 0; i < maxRetryTimes; i++) {
                try {
                    RESULT result = next(context, input, objects);
                    context.set("retryFlag", false);
                    return result;
                } catch (MbbMachineRetryException e) {
                    context.postEvent(timeoutEvent);
                }
            }
            context.set("retryFlag", false);
        }

        if (timeoutResultSupplier != null) {
            // if timeout occurs and there is a timeout supplier, set result with supplier
            RESULT result = timeoutResultSupplier.get();
            context.info("resume running");
            context.setStatus(MbbMachineStatus.RUNNING);
            return result;
        }

        throw new MbbMachineTimeoutException(predicate.getMbb(), predicate.getType());
    }

    /**
     * Machine predicate.
     *
     * @return predicate
     */
    @NonNull
    public MbbPredicate predicate() {
        return predicate;
    }

    /**
     * set the retry times when timeout.
     *
     * @param retryTimes times
     * @return this
     */
    public MbbStep<INPUT, RESULT> retryOnTimeout(int retryTimes) {
        this.maxRetryTimes = retryTimes;
        return this;
    }

    /**
     * set the timeout value and time unit.
     *
     * @param timeout     timeout
     * @param timeoutUnit timeoutUnit
     * @return this
     */
    public MbbStep<INPUT, RESULT> timeout(int timeout, TimeUnit timeoutUnit) {
        // Non-positive timeouts and null units are ignored, so earlier values stay in place.
        if (timeout > 0) {
            this.timeout = timeout;
        }
        if (timeoutUnit != null) {
            this.timeoutUnit = timeoutUnit;
        }
        return this;
    }

    private void validateData(MachineContext context, byte[] rawData) throws MbbTransportException {
        if (!predicate.validate(rawData)) {
            // The message holds the context identity, the expected predicate, and the actual
            // command with the byte at index 2 in hex, or 0 when that lookup gives null.
            throw new MbbTransportException(ObjectUtils.format("%s Expect: %s, Actual: %s", context.identity(), predicate,
                ObjectUtils.format("%s[%s]", Mbb.of(rawData),
                    ByteUtils.toHexString(ObjectUtils.defaultIfNull(ByteUtils.get(rawData, 2), Byte.valueOf((byte) 0))
                        .byteValue()))),
                MbbErrorCode.ERROR_TLV);
        }
    }
}
