package com.huawei.audiodevicekit.resourcemanagement.manager;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.net.LocalCloudFixture;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import router.core.service.api.ServiceLocator;

/**
 * A page asks the routed resource service for one file of a product's pack: the config and the pack come
 * from the local server once; a file of the unpacked pack is then answered from disk with the server down.
 */
public class AppResourceApiTest extends LocalCloudFixture {
    private static final String MODEL = "000131";

    @Test
    public void fileOfThePackIsFetchedOnceThenAnsweredFromDisk() {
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
