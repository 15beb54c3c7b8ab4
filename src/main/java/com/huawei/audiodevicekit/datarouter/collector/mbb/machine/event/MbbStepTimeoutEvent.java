package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.event.MbbMachineTimeoutEvent;
import com.huawei.audiodevicekit.datarouter.collector.mbb.predicate.MbbPredicate;

/**
 * Posted when a step waited in vain for the MBB frame its predicate describes.
 */
public class MbbStepTimeoutEvent implements MbbMachineTimeoutEvent {
    private final MbbPredicate predicate;

    public MbbStepTimeoutEvent(MbbPredicate predicate) {
        this.predicate = predicate;
    }

    @Override
    public Object[] body() {
        return new Object[] {predicate};
    }
}
