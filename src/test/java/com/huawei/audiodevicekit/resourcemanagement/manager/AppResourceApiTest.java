package com.huawei.audiodevicekit.resourcemanagement.manager;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import router.core.service.api.ServiceLocator;

/**
 * A page asks the routed resource service for one file of a product's pack: the config and the pack come
 * from the local server once; a file of the unpacked pack is then answered from disk with the server down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppResourceApiTest {
    private static final String MODEL = "000131";

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void fileOfThePackIsFetchedOnceThenAnsweredFromDisk() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        LocalServers servers = LocalServers.start();
        servers.reset();
        ServiceLocator.init(app, "appId", true, false, true);
        ResourceManagementService service = ServiceLocator.getService(ResourceManagementService.class);
        List<String> results = new ArrayList<>();

        service.fetchResource(MODEL, "", "find_left_icon.png", (model, ok) -> results.add(model + ":" + ok));
        idleUntil(() -> !results.isEmpty());
        assertEquals(MODEL + ":true", results.get(0));
        assertTrue(new File(app.getFilesDir(), MODEL + "/" + MODEL + ".json").isFile());

        servers.failWith(500);
        results.clear();
        service.fetchResource(MODEL, "00", "find_right_icon.png", (model, ok) -> results.add(model + ":" + ok));
        idleUntil(() -> !results.isEmpty());
        assertEquals(MODEL + ":true", results.get(0));
        assertTrue(new File(service.getResourcePath(MODEL, "00", "find_right_icon.png")).isFile());
    }
}
