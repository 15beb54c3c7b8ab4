package com.huawei.libappresource.core;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.resourcemanagement.manager.ResourceManager;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.ResourceCallbackAdapter;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * With the resource server unreachable the product downloads are retried; once it is back the pack
 * arrives without a new request.
 */
public class DownloadTaskTest extends LocalCloudFixture {
    @Test
    public void downloadIsRetriedUntilTheServerIsBack() throws Exception {
        servers.failWith(-1);
        List<String> events = new ArrayList<>();
        ResourceManager.getInstance().fetchResource("000131", "00", "icon_logo.png", new ResourceCallbackAdapter() {
            @Override
            public void onFileReady(ResourceFileInfo info) {
                events.add("ready:" + info.isValid());
            }

            @Override
            public void onError(String reason) {
                events.add(reason);
            }
        });
        idleUntil(() -> events.contains("DOWNLOAD_FAILED"));

        servers.failWith(0);
        idleUntil(() -> events.contains("ready:true"));
        assertEquals(new File(app.getFilesDir(), "000131/00/icon_logo.png").getCanonicalPath(),
                ResourceManager.getInstance().getFilePath("000131", "00", "icon_logo.png"));
    }
}
