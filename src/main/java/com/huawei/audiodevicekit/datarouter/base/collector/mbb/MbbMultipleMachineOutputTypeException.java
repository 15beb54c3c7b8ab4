package com.huawei.audiodevicekit.datarouter.base.collector.mbb;

/**
 * Machines declared for one data type name more than one implementer.
 */
public class MbbMultipleMachineOutputTypeException extends MbbRuntimeException {
    private static final long serialVersionUID = 3172094917016632416L;

    public MbbMultipleMachineOutputTypeException() {
        super("mbb machines of one data type must have a single implementer");
    }
}
