/*
 * A Column whose values are restricted to Number types. Its eq and neq builders are inherited from
 * Column unchanged.
 */
package com.huawei.audiodevicekit.datarouter.orm;

/**
 * A number column.
 */
public class NumberColumn<T extends Number> extends Column<T> {
    public NumberColumn(String name) {
        super(name);
    }
}
