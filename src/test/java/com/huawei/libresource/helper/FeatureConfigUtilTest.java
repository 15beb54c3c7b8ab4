/*
 * Checks that the feature config comes from the bundled asset while no download exists and from
 * the downloaded feature_config after the cloud check, telling the two apart by their source
 * field.
 */
package com.huawei.libresource.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.libresource.CloudResourceSupport;
import com.huawei.libresource.bean.FeatureConfigBean;
import org.junit.Test;

/**
 * Feature config read from the downloaded feature_config, with the bundled asset as fallback.
 */
public class FeatureConfigUtilTest extends LocalCloudFixture {
    @Test
    public void featureConfigComesFromTheDownloadWithTheLocalAssetAsFallback() throws Exception {
        // The file is deleted first so that one left by an earlier check in the same process
        // cannot be read.
        CloudResourceSupport.configFile("feature_config").delete();
        // loadFeatureConfig reads only the download, so with none on disk it gives null instead of
        // the asset.
        assertNull(FeatureConfigUtil.loadFeatureConfig());
        FeatureConfigBean local = FeatureConfigUtil.loadLocalFeatureConfig(ContextUtils.getAppContext());
        assertEquals("local", FeatureConfigUtil.getSpecificConfig(local, "000129",
                FeatureConfigUtil.ConfigKey.CONFIG_0, "healthy_prompt").optString("source"));
        // With no download, public support for 000129 is still reported as true.
        assertTrue(FeatureConfigUtil.isPublicConfigSupported("hearingEnvironmentSupport", "000129"));

        CloudResourceSupport.checkResources();
        FeatureConfigBean cloud = FeatureConfigUtil.loadFeatureConfig();
        assertNotNull(cloud);
        // The same lookup (product 000129, CONFIG_0, healthy_prompt) now gives the cloud source.
        assertEquals("cloud", FeatureConfigUtil.getSpecificConfig(cloud, "000129",
                FeatureConfigUtil.ConfigKey.CONFIG_0, "healthy_prompt").optString("source"));
    }

}
