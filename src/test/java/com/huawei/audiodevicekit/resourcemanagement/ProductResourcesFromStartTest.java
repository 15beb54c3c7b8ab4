package com.huawei.audiodevicekit.resourcemanagement;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.helper.ResourceHelper;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.core.service.api.ServiceLocator;

import java.io.File;

/**
 * From the app's start: once the stand-in headset (ZAA7, model 000131) is on the home screen,
 * its product pack and its cloud resource pack come from the local server and are unpacked, and its
 * configured logo loads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductResourcesFromStartTest {
    private static final String MODEL = "000131";

    private static final String PRODUCT = "ZAA7";

    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void headsetPacksAndLogoLoadFromHome() throws Exception {
        LaunchApp.openHome();

        // the product pack (config, then its zip) the device pages take their images from
        ResourceManagementService packs = ServiceLocator.getService(ResourceManagementService.class);
        idleUntil(() -> packs.isAvailable(MODEL));
        assertTrue(new File(packs.getResourcePath(MODEL, "00", "find_left_icon.png")).isFile());
        // the cloud resource pack checked for the product on the mobile network the phone is on
        idleUntil(() -> new File(FileUtils.getMenuSaveMenuFilePath(PRODUCT), "icon_logo.png").isFile());
        assertTrue(new File(ResourceHelper.getInstance().resolveLocalPath(PRODUCT, "icon_logo.png")).isFile());
        // the logo the product config names
        assertNotNull(ProductHelper.getConfigBitmap(PRODUCT, "00"));
    }
}
