/*
 * Lazily builds one shared TaskExecutor with 10 core and 10 maximum threads, using double-checked
 * locking on the volatile field so concurrent first calls create only one.
 */
package com.huawei.audiodevicekit.utils;

/**
 * Utils for execute
 */
public class ExecutorHolder {
    private static volatile TaskExecutor instance;

    /**
     * Gets get instance.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new TaskExecutor(10, 10);
                }
            }
        }
        return instance;
    }
}
