/*
 * Declares the data router's internal database file at version 1 and supplies its own upgrade
 * plugin. Upgrading from any older version runs no statements.
 */
package com.huawei.audiodevicekit.datarouter.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.DataRouterDatabase;
import com.huawei.audiodevicekit.datarouter.base.manager.database.DataRouterDatabaseUpgrade;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import java.util.Collections;
import java.util.List;

/**
 * value：必选。DatRouter内部统一使用的数据库文件名。
 * version：必选。数据库文件创建的初始版本：1
 */
@DataRouterDatabase(value = "default_datarouter_inner.db", version = 1)
public class DataRouterInnerDataBase implements Plugin<DataRouterDatabaseUpgrade>, DataRouterDatabaseUpgrade {
    /**
     * @param oldVersion the version being upgraded from
     * @return an empty list
     */
    @Override
    public List<String> onUpgrade(int oldVersion) {
        // The empty list means an upgrade from any old version leaves the schema unchanged.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public DataRouterDatabaseUpgrade provide(@Nullable DataRouterDatabaseUpgrade previous) {
        // The previous provider is ignored, so this instance always takes its place.
        return this;
    }
}
