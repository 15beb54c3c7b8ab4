/*
 * Acts as a guard in a chain of machine steps: the input passes on unchanged when the predicate
 * accepts it, and otherwise an MbbTransportException carrying the predicate's code ends the pass.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.CommonPredicate;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

/**
 * Checks its input and hands it on; an input that fails the check ends the pass with the
 * predicate's error code.
 */
public class ExpectStep<INPUT> extends AbstractStep<INPUT, INPUT> {
    private final CommonPredicate<INPUT> predicate;

    public ExpectStep(AbstractStep<?, INPUT> previousStep, INPUT expected, CommonPredicate<INPUT> predicate) {
        this(previousStep, predicate);
    }

    public ExpectStep(AbstractStep<?, INPUT> previousStep, CommonPredicate<INPUT> predicate) {
        super(previousStep);
        this.predicate = predicate;
    }

    @Override
    public INPUT next(MachineContext context, INPUT input, Object... parameters) throws MbbTransportException {
        if (!predicate.validate(input)) {
            // The message joins the machine's identity, the rejected input and the predicate's
            // name, so a log shows which machine and which check failed; the code lets callers
            // tell failures apart by number.
            throw new MbbTransportException(ObjectUtils.format("%s unexpected value: %s, %s", context.identity(), input,
                    predicate.getName()), predicate.getCode());
        }
        return input;
    }
}
