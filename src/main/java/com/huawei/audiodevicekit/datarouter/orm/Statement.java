/*
 * Holds one SQL condition text and its bind arguments, and hands both out through the Conditions
 * interface.
 */
package com.huawei.audiodevicekit.datarouter.orm;

import com.huawei.audiodevicekit.datarouter.base.orm.Conditions;

/**
 * A WHERE condition on columns, e.g. {@code uid = ?}.
 */
public class Statement implements Conditions {
    private final String sql;

    private final Object[] args;

    Statement(String sql, Object... args) {
        this.sql = sql;
        this.args = args;
    }

    @Override
    public String sql() {
        return sql;
    }

    @Override
    public Object[] args() {
        // Returns a shallow copy, so a caller changing the array does not change the stored
        // arguments.
        return args.clone();
    }

}
