package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;

/**
 * The first step of a machine: hands on the object the machine was created with.
 */
public class InitStep<INPUT, RESULT> extends AbstractStep<INPUT, RESULT> {
    private final RESULT initial;

    public InitStep(AbstractStep<?, INPUT> previousStep, RESULT initial) {
        super(previousStep);
        this.initial = initial;
    }

    @Override
    public RESULT next(MachineContext context, INPUT input, Object... parameters) {
        return initial;
    }
}
