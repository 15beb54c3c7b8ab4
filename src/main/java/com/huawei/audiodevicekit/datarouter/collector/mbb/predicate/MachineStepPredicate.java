package com.huawei.audiodevicekit.datarouter.collector.mbb.predicate;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Predicate;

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

    public Predicate<T> asPredicate() {
        return this::validate;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
