/*
 * First working step of a chain: next marks the context as processing, logs, posts a start event
 * on the collector event bus and a ProcessStartEvent through the context, then returns its input
 * unchanged, matching EndStep.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event.ProcessStartEvent;

/**
 * start step.
 *
 */
public class StartStep<INPUT> extends AbstractStep<INPUT, INPUT> {

    public StartStep(AbstractStep<?, INPUT> previousStep) {
        super(previousStep);
    }

    @Override
    public INPUT next(MachineContext context, INPUT data, Object... objects) {
        context.setProcessing();
        context.info("start processing");
        LifecycleEventBuses.getCollectorEventBus().postStartEvent(context.routerContext());
        context.postEvent(new ProcessStartEvent() {
        });
        return data;
    }
}
