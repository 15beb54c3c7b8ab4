/*
 * Turns each input into the next step's value with a mapper, and can guard that input with a
 * validator first. A failed check throws an MbbTransportException with the validator's code before
 * the mapper runs, and errors thrown by the mapper itself pass straight up.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbFunction;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.CommonPredicate;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * Maps its input to the next value, after checking it when a validator is given.
 */
public class MapStep<INPUT, RESULT> extends AbstractStep<INPUT, RESULT> {
    /**
     * May be null, in which case next does no check.
     */
    private final CommonPredicate<INPUT> validator;

    private final MbbFunction<INPUT, RESULT> mapper;

    public MapStep(AbstractStep<?, INPUT> previousStep, CommonPredicate<INPUT> validator,
            MbbFunction<INPUT, RESULT> mapper) {
        super(previousStep);
        this.validator = validator;
        this.mapper = mapper;
    }

    @Override
    public RESULT next(MachineContext context, INPUT input, Object... parameters) throws MbbTransportException {
        // With a null validator the check is skipped, so every input reaches the mapper.
        if (validator != null && !validator.validate(input)) {
            throw new MbbTransportException(ObjectUtils.format("%s invalid value: %s, %s", context.identity(), input,
                    validator.getName()), validator.getCode());
        }
        return mapper.apply(input);
    }
}
