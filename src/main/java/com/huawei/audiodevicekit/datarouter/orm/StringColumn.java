/*
 * A Column whose values are String, given its name at construction.
 */
package com.huawei.audiodevicekit.datarouter.orm;

/**
 * A text column.
 */
public class StringColumn extends Column<String> {
    public StringColumn(String name) {
        super(name);
    }
}
