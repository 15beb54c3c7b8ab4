/*
 * Hands the incoming value to the context's output and returns it unchanged: a List is output as
 * is, and any other value, null included, as a one-element list.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;

import java.util.Collections;
import java.util.List;

/**
 * machine output step.
 *
 */
public class OutputStep<INPUT> extends AbstractStep<INPUT, INPUT> {

    public OutputStep(AbstractStep<?, INPUT> previousStep) {
        super(previousStep);
    }

    @Override
    public INPUT next(MachineContext context, INPUT data, Object... objects) {
        if (data instanceof List) {
            context.output((List) data);
        } else {
            context.output(Collections.singletonList(data));
        }
        return data;
    }
}
