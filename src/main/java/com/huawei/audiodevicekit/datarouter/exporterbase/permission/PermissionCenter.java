/*
 * Keeps an in-memory grant table that maps each routing client to the data types it may touch and
 * the actions allowed on each. The table is filled once, when the class is initialized, from the
 * Permission services the plugin manager returns. After that, findClient and checkAction only read
 * it. Grants from several providers for the same client and type are merged by set union.
 */
package com.huawei.audiodevicekit.datarouter.exporterbase.permission;

import com.huawei.audiodevicekit.datarouter.base.RoutingClient;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.base.permission.Permission;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginManager;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PermissionCenter {
    private static final String TAG = "DataRouter_PermissionCenter";
    /**
     * Keys rely on RoutingClient equality, so providers naming equal clients share one entry.
     */
    private static final Map<RoutingClient, Map<Class<?>, Set<Action>>> permissionMap = new HashMap<>();

    static {
        // Java completes class initialization before any static method here runs, so lookups see
        // the finished table.
        loadPermissions();
    }

    private static void addPermission(Permission permission) {
        List<RoutingClient> clients = permission.clients();
        String name = permission.getClass().getName();
        // A provider is skipped whole, adding nothing, when its client list or its permission map
        // fails these checks.
        if (ObjectUtils.isAnyElementsEmpty(clients)) {
            PluginManager.getService(Logger.class).w(TAG,
                    ObjectUtils.format("Permission Client provide null by %s, skip it", name));
            return;
        }
        Map<Class<?>, Set<Action>> permissions = permission.permissions();
        if (ObjectUtils.isEmpty(permissions)) {
            PluginManager.getService(Logger.class).w(TAG,
                    ObjectUtils.format("Permission info provide null by %s, skip it", name));
            return;
        }
        for (RoutingClient client : clients) {
            Map<Class<?>, Set<Action>> map = ObjectUtils.checkInMap(permissionMap, client, HashMap::new);
            for (Map.Entry<Class<?>, Set<Action>> entry : permissions.entrySet()) {
                // Null actions are filtered out, and existing sets are extended rather than
                // replaced; for example, actions {A} from one provider and {B} from another leave
                // {A, B}.
                ObjectUtils.checkInMap(map, entry.getKey(), HashSet::new).addAll(
                        Streams.filterSet(entry.getValue(), ObjectUtils::notNull));
            }
        }
        PluginManager.getService(Logger.class).i(TAG,
                "Load DataRouter Permission success for " + name);
    }

    /**
     * Returns false for an unknown client, for a data type with no entry, or when the action is
     * absent; the lookup matches the exact class, not its supertypes.
     */
    public static boolean checkAction(RoutingClient client, Class<?> dataType, Action action) {
        Map map = permissionMap.get(client);
        if (ObjectUtils.isEmpty(map)) {
            return false;
        }
        Set set = (Set) map.get(dataType);
        if (ObjectUtils.isEmpty(set)) {
            return false;
        }
        return set.contains(action);
    }

    public static RoutingClient findClient(String packageName) {
        // Scans every client key for an equal package name; when several keys share a name, the
        // result is the first element the filtered set yields.
        Set<RoutingClient> matches = Streams.filterSet(permissionMap.keySet(),
                client -> Objects.equals(packageName, client.getPackageName()));
        if (matches.isEmpty()) {
            return null;
        }
        return matches.iterator().next();
    }

    private static void loadPermissions() {
        List<Permission> permissions = PluginManager.getServices(Permission.class);
        if (permissions.isEmpty()) {
            PluginManager.getService(Logger.class).e(TAG, "No DataRouter Permission find");
            return;
        }
        for (Permission permission : permissions) {
            PluginManager.getService(Logger.class).i(TAG,
                    "Find DataRouter Permission " + permission.getClass().getName());
            addPermission(permission);
        }
        PluginManager.getService(Logger.class).i(TAG, "Load DataRouter Permission for "
                + Streams.join(",", Streams.map(new ArrayList<>(permissionMap.keySet()),
                RoutingClient::getPackageName)));
    }
}
