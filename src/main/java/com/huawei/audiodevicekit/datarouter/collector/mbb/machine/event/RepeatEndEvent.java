package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;

/**
 * Posted by a machine step: repeat end.
 */
public interface RepeatEndEvent extends MbbMachineEvent {
}
