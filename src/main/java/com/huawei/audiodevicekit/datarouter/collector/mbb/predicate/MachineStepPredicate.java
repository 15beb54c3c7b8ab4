package com.huawei.audiodevicekit.datarouter.collector.mbb.predicate;

/**
 * A check a machine step makes on its input, with the message and error code of a failure.
 */
public abstract class MachineStepPredicate<T> {
    private final String name;

    private final int code;

    protected MachineStepPredicate(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public abstract boolean validate(T data);

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
