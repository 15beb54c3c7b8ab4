package com.huawei.libresource.helper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.libresource.CloudResourceManager;
import com.huawei.libresource.CloudResourceSupport;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Image loading: a product image not on disk is fetched with the product's resource pack from the local
 * resource server, shown, and kept in the memory cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    private static final String PRODUCT = "ZAA7";

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void missingImageIsFetchedWithItsPackShownAndCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        LocalServers servers = LocalServers.start();
        servers.reset();
        ImageLoader.getInstance().initMemoryCache();
        CloudResourceManager.getInstance().init();
        CloudResourceSupport.setNetwork(true);

        ImageView view = new ImageView(app);
        ImageLoader.getInstance().displayImage(view, PRODUCT, "find_left_icon.png");
        StandInLink.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        File image = new File(FileUtils.getMenuSaveMenuFilePath(PRODUCT), "find_left_icon.png");
        assertTrue(image.isFile());

        // shown again from memory, with the file and the server gone
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(image.delete());
        servers.failWith(500);
        ImageView again = new ImageView(app);
        ImageLoader.getInstance().displayImage(again, PRODUCT, "find_left_icon.png");
        assertSame(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());
    }
}
