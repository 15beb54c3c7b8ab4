package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;

/**
 * Posts the event made from its input to the machine's event subscribers, and hands the input on.
 */
public class EventStep<INPUT> extends AbstractStep<INPUT, INPUT> {
    private final Function<INPUT, MbbMachineEvent> eventMapper;

    public EventStep(AbstractStep<?, INPUT> previousStep, Function<INPUT, MbbMachineEvent> eventMapper) {
        super(previousStep);
        this.eventMapper = eventMapper;
    }

    @Override
    public INPUT next(MachineContext context, INPUT input, Object... parameters) {
        context.postEvent(eventMapper.apply(input));
        return input;
    }
}
