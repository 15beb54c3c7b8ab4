package com.huawei.audiodevicekit.datarouter.base.orm;

/**
 * A piece of SQL with "?" placeholders and the arguments bound to them.
 */
public interface Conditions {
    Object[] EMPTY_ARGS = new Object[0];

    String sql();

    Object[] args();
}
