/*
 * Declares the audioapp_datarouter.db database at version 0 and supplies its upgrade hook as a
 * plugin. onUpgrade returns an empty list for every old version, so the hook supplies no upgrade
 * statements. provide returns this.
 */
package com.huawei.audiodevicekit.datarouter.audioapp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.DataRouterDatabase;
import com.huawei.audiodevicekit.datarouter.base.manager.database.DataRouterDatabaseUpgrade;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;

import java.util.Collections;
import java.util.List;

@DataRouterDatabase(value = "audioapp_datarouter.db", version = 0)
public class AudioAppDatabaseForDataRouter implements DataRouterDatabaseUpgrade, Plugin<DataRouterDatabaseUpgrade> {
    @Override
    public List<String> onUpgrade(int oldVersion) {
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public DataRouterDatabaseUpgrade provide(@Nullable DataRouterDatabaseUpgrade upgrade) {
        return this;
    }
}
