package com.huawei.libresource.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.libresource.CloudResourceSupport;
import com.huawei.libresource.bean.FeatureConfigBean;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Feature config read from the downloaded feature_config, with the bundled asset as fallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureConfigUtilTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        LocalServers.start().reset();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @Test
    public void featureConfigComesFromTheDownloadWithTheLocalAssetAsFallback() throws Exception {
        CloudResourceSupport.configFile("feature_config").delete();
        assertNull(FeatureConfigUtil.loadFeatureConfig());
        FeatureConfigBean local = FeatureConfigUtil.loadLocalFeatureConfig(ContextUtils.getAppContext());
        assertEquals("local", FeatureConfigUtil.getSpecificConfig(local, "000129",
                FeatureConfigUtil.ConfigKey.CONFIG_0, "healthy_prompt").optString("source"));
        assertTrue(FeatureConfigUtil.isPublicConfigSupported("hearingEnvironmentSupport", "000129"));

        CloudResourceSupport.checkResources();
        FeatureConfigBean cloud = FeatureConfigUtil.loadFeatureConfig();
        assertNotNull(cloud);
        assertEquals("cloud", FeatureConfigUtil.getSpecificConfig(cloud, "000129",
                FeatureConfigUtil.ConfigKey.CONFIG_0, "healthy_prompt").optString("source"));
    }

}
