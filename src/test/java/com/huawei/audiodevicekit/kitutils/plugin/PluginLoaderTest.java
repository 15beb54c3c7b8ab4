package com.huawei.audiodevicekit.kitutils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.kitutils.cache.Cache;
import com.huawei.audiodevicekit.kitutils.cache.DefaultCacheImpl;
import com.huawei.audiodevicekit.kitutils.json.DefaultJsonPlugin;
import com.huawei.audiodevicekit.kitutils.json.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** Plugins listed in META-INF/services are found through ServiceLoader and served by their type argument. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginLoaderTest {
    @Test
    public void pluginsFromServiceFileServeTheirInterface() {
        Json json = PluginAccess.loadPlugin(Json.class);
        assertTrue(json instanceof DefaultJsonPlugin);
        Map<?, ?> map = json.fromJson(json.toJson(Collections.singletonMap("count", 3)), Map.class);
        assertEquals(3L, map.get("count"));

        Cache cache = PluginManager.getService(Cache.class);
        assertTrue(cache instanceof DefaultCacheImpl);
        cache.save("key", (Object) 7);
        assertEquals(7, cache.getInteger("DEFAULT_CACHE", "key", 0));
    }
}
