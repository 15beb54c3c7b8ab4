package com.huawei.audiodevicekit.kitutils.jdk8compatible;

/**
 * A mutable holder, so that a lambda can hand a value back to its enclosing method.
 */
public final class Ref<T> {
    public T value;

    public Ref() {
    }

    public Ref(T value) {
        this.value = value;
    }
}
