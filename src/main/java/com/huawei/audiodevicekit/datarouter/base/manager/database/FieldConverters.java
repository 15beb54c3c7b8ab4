package com.huawei.audiodevicekit.datarouter.base.manager.database;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * Converts field values for the database: each method named xxxToDB turns a value of its
 * parameter type into what the column holds. Served as a plugin.
 */
@Pluggable
public interface FieldConverters {
}
