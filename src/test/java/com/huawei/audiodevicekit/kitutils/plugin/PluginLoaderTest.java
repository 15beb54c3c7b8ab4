package com.huawei.audiodevicekit.kitutils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.datarouter.adapter.LoggerAdapter;
import com.huawei.audiodevicekit.kitutils.json.DefaultJsonPlugin;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.DefaultLoggerPluginImpl;
import com.huawei.audiodevicekit.kitutils.logger.Logger;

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

        // Of two plugins for one interface the lower priority value wins: the app's logger
        // adapter (0) over the silent default (Integer.MAX_VALUE), which stays reachable by class.
        assertTrue(PluginManager.getService(Logger.class) instanceof LoggerAdapter);
        assertEquals(2, PluginAccess.loadPlugins(Logger.class).size());
        assertTrue(PluginLoader.load(Logger.class, DefaultLoggerPluginImpl.class) != null);
    }
}
