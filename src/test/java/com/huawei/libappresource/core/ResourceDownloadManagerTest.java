package com.huawei.libappresource.core;

import static com.huawei.audiobluetooth.standin.StandInLink.idle;
import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.resourcemanagement.manager.ResourceManager;

import org.junit.Test;

/**
 * A product pack asked for again while its failed download waits for a retry is downloaded once; the
 * retry that comes due afterwards does not fetch it again.
 */
public class ResourceDownloadManagerTest extends LocalCloudFixture {
    private static final String PACK = "/iot/release/000131/000131_00.zip";

    @Test
    public void aRequestWhileARetryWaitsDownloadsThePackOnce() {
        servers.failWith(-1);
        PackEvents callback = new PackEvents();
        ResourceManager.getInstance().fetchResource("000131", "00", "icon_logo.png", callback);
        idleUntil(() -> callback.events.contains("DOWNLOAD_FAILED"));

        servers.failWith(0);
        ResourceManager.getInstance().fetchResource("000131", "00", "icon_logo.png", callback);
        idleUntil(() -> callback.events.contains("ready:true"));
        int downloads = servers.requests(PACK);
        idle(1500);
        assertEquals(downloads, servers.requests(PACK));
    }
}
