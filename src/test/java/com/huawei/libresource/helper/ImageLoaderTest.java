package com.huawei.libresource.helper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.CloudResourceManager;
import com.huawei.libresource.CloudResourceSupport;

import org.junit.Test;

import java.io.File;

/**
 * Image loading: a product image not on disk is fetched with the product's resource pack from the local
 * resource server, shown, and kept in the memory cache.
 */
public class ImageLoaderTest extends LocalCloudFixture {
    private static final String PRODUCT = "ZAA7";

    @Test
    public void missingImageIsFetchedWithItsPackShownAndCached() throws Exception {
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
