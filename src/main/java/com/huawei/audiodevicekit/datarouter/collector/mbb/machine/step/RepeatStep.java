/*
 * Runs one MbbStep a number of times taken from the input and folds the results with an
 * aggregator. The count is computed by repeatTimeMapper on every call. A count of zero or less
 * uses the failover mapper if one is set; otherwise it marks the context terminated and yields
 * null. Positive counts are wrapped in start and end events that carry the count.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event.RepeatEndEvent;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event.RepeatStartEvent;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.MbbPredicate;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiFunction;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;

/**
 * repeat step.
 *
 */
public class RepeatStep<INPUT, RESULT> extends AbstractStep<INPUT, RESULT> {
    private final MbbStep<INPUT, RESULT> stepToRepeat;
    private final BiFunction<RESULT, RESULT, RESULT> aggregator;
    private final Function<INPUT, Integer> repeatTimeMapper;
    /**
     * Set by either defaultIfZero overload; a later call replaces an earlier one.
     */
    private Function<INPUT, RESULT> failoverMapper;

    public RepeatStep(AbstractStep<?, INPUT> previousStep, MbbStep<INPUT, RESULT> stepToRepeat,
        BiFunction<RESULT, RESULT, RESULT> aggregator, Function<INPUT, Integer> repeatTimeMapper) {
        super(previousStep);
        this.stepToRepeat = stepToRepeat;
        this.aggregator = aggregator;
        this.repeatTimeMapper = repeatTimeMapper;
    }

    /**
     * set the failover mapper if repeat time <= 0.
     *
     * @param failoverMapper failover mapper
     * @return this
     */
    public RepeatStep<INPUT, RESULT> defaultIfZero(Function<INPUT, RESULT> failoverMapper) {
        this.failoverMapper = failoverMapper;
        return this;
    }

    /**
     * set the default result when repeat times is zero.
     *
     * @param defaultResult default result
     * @return this
     */
    public RepeatStep<INPUT, RESULT> defaultIfZero(RESULT defaultResult) {
        failoverMapper = input -> defaultResult;
        return this;
    }

    @Override
    public RESULT next(MachineContext context, INPUT input, Object... objects) throws MbbTransportException {
        RESULT result = null;
        // The Integer is unboxed to int, so a mapper that returns null throws NullPointerException
        // here. With the two-argument asRepeat, the input itself is cast to Integer.
        int repeatTime = repeatTimeMapper.apply(input);

        if (repeatTime <= 0) {
            if (failoverMapper != null) {
                context.warn("failover for repeat time: %d", repeatTime);
                result = failoverMapper.apply(input);
            } else {
                context.terminated(true);
                context.warn("terminated for repeat time: %d", repeatTime);
            }
        } else {
            context.postEvent(new RepeatStartEvent() {
                @Override
                public Object[] body() {
                    return new Object[]{repeatTime};
                }
            });
            for (int i = 0; i < repeatTime; i++) {
                RESULT stepResult = stepToRepeat.next(context, input, objects);
                // While result is still null, the next step result replaces it instead of being
                // aggregated. For example, results a, b, c give aggregator(aggregator(a, b), c).
                if (result == null) {
                    result = stepResult;
                } else {
                    result = aggregator.apply(result, stepResult);
                }
            }
            context.postEvent(new RepeatEndEvent() {
                @Override
                public Object[] body() {
                    return new Object[]{repeatTime};
                }
            });
        }
        return result;
    }

    /**
     * Reports the wrapped MbbStep's predicate as this step's own.
     */
    public MbbPredicate predicate() {
        return stepToRepeat.predicate();
    }
}
