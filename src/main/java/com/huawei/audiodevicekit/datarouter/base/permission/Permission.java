package com.huawei.audiodevicekit.datarouter.base.permission;

import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

import java.util.List;
import java.util.Map;

/**
 * Grants apps actions on exported data types, served as a plugin.
 */
@Pluggable
public interface Permission {
    /**
     * the apps this grant is for
     */
    List<RoutingClient> clients();

    /**
     * the actions (a Set of {@link Action}) each data type allows
     */
    @SuppressWarnings("rawtypes")
    Map permissions();
}
