/*
 * Final step of a step chain: its next marks the context as terminated with false, logs, announces
 * the end on the collector event bus and through the context, then returns its input unchanged.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.step;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MachineContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event.ProcessEndEvent;

/**
 * end step.
 *
 */
public class EndStep<INPUT> extends AbstractStep<INPUT, INPUT> {

    public EndStep(AbstractStep<?, INPUT> previousStep) {
        super(previousStep);
    }

    @Override
    public INPUT next(MachineContext context, INPUT data, Object... objects) {
        // Passes false here, while RepeatStep passes true when it stops on a non-positive repeat
        // count.
        context.terminated(false);
        context.info("end processing");

        LifecycleEventBuses.getCollectorEventBus().postEndEvent(context.routerContext());
        context.postEvent(new ProcessEndEvent() {
        });
        return data;
    }
}
