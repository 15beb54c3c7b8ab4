package com.huawei.audiodevicekit.datarouter.base.manager.database;

import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.List;

/**
 * The schema upgrade of a data router database (named by its @DataRouterDatabase), served as a
 * plugin.
 */
@Pluggable
public interface DataRouterDatabaseUpgrade {
    /**
     * the SQL that upgrades the schema from version to version + 1
     */
    List<String> onUpgrade(int version);
}
