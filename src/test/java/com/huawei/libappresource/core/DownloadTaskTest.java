package com.huawei.libappresource.core;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.resourcemanagement.manager.ResourceManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.ResourceCallbackAdapter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * With the resource server unreachable the product downloads are retried; once it is back the pack
 * arrives without a new request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {
    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void downloadIsRetriedUntilTheServerIsBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        LocalServers servers = LocalServers.start();
        servers.reset();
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
