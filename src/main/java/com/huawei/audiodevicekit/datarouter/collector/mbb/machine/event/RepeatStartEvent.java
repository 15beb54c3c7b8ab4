package com.huawei.audiodevicekit.datarouter.collector.mbb.machine.event;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;

/**
 * Posted by a machine step: repeat start.
 */
public interface RepeatStartEvent extends MbbMachineEvent {
}
