package com.huawei.libresource.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.libresource.CloudResourceSupport;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Nearby bean list read from the downloaded config_nearby_third_party; the bundled list until then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearbyBeanTest {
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
    public void nearbyBeanListIsReadFromTheDownloadedConfigWithTheBundledListBeforeIt() throws Exception {
        assertTrue(NearbyBean.getNearByBeanList().isEmpty());
        NearbyBean fallback = NearbyBean.getDefultNearByBeanList().get(0);
        assertEquals("000131", fallback.getId());
        assertEquals(0.32f, fallback.getConfigLayout().getPortrait().getVideoParam().getZoom(), 0.001f);
        assertEquals(3, fallback.getAnimContentByType(3).getTypeId());

        CloudResourceSupport.checkResources();
        List<NearbyBean> beans = NearbyBean.getNearByBeanList();
        assertEquals(2, beans.size());
        assertEquals("000129", beans.get(0).getId());
        assertEquals("000131", beans.get(1).getId());
        assertEquals("00", beans.get(1).getSubModelIdSets().get(0));
    }
}
