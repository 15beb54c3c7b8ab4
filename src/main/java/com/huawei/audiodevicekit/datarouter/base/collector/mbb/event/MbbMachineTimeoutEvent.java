/*
 * Defines a timeout event type for the machine and one shared TIMEOUT instance.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.event;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEventDefaults;

public interface MbbMachineTimeoutEvent extends MbbMachineEvent {

    /**
     * Its body delegates to MbbMachineEventDefaults, so it carries no arguments.
     */
    MbbMachineTimeoutEvent TIMEOUT = new MbbMachineTimeoutEvent() {
        @Override
        public Object[] body() {
            return MbbMachineEventDefaults.$default$body(this);
        }
    };
}
