package com.huawei.libappresource.core;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.resourcemanagement.manager.ResourceManager;

import org.junit.Test;

import java.io.File;

/**
 * With the resource server unreachable the product downloads are retried; once it is back the pack
 * arrives without a new request.
 */
public class DownloadTaskTest extends LocalCloudFixture {
    @Test
    public void downloadIsRetriedUntilTheServerIsBack() throws Exception {
        servers.failWith(-1);
        PackEvents callback = new PackEvents();
        ResourceManager.getInstance().fetchResource("000131", "00", "icon_logo.png", callback);
        idleUntil(() -> callback.events.contains("DOWNLOAD_FAILED"));

        servers.failWith(0);
        idleUntil(() -> callback.events.contains("ready:true"));
        assertEquals(new File(app.getFilesDir(), "000131/00/icon_logo.png").getCanonicalPath(),
                ResourceManager.getInstance().getFilePath("000131", "00", "icon_logo.png"));
    }
}
