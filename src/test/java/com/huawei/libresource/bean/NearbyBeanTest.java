/*
 * Reads the nearby device list before and after the cloud check: empty at first, with the bundled
 * list as fallback, then the two entries of the downloaded config.
 */
package com.huawei.libresource.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.libresource.CloudResourceSupport;

import java.util.List;

import org.junit.Test;

/**
 * Nearby bean list read from the downloaded config_nearby_third_party; the bundled list until then.
 */
public class NearbyBeanTest extends LocalCloudFixture {
    @Test
    public void nearbyBeanListIsReadFromTheDownloadedConfigWithTheBundledListBeforeIt() throws Exception {
        // Nothing has been downloaded yet, so the list read from the config is empty.
        assertTrue(NearbyBean.getNearByBeanList().isEmpty());
        NearbyBean fallback = NearbyBean.getDefultNearByBeanList().get(0);
        assertEquals("000131", fallback.getId());
        // A float, so it is compared with a tolerance of 0.001.
        assertEquals(0.32f, fallback.getConfigLayout().getPortrait().getVideoParam().getZoom(), 0.001f);
        assertEquals(3, fallback.getAnimContentByType(3).getTypeId());

        CloudResourceSupport.checkResources();
        List<NearbyBean> beans = NearbyBean.getNearByBeanList();
        // After the check the list holds two beans, in the downloaded file's order: 000129, then
        // 000131.
        assertEquals(2, beans.size());
        assertEquals("000129", beans.get(0).getId());
        assertEquals("000131", beans.get(1).getId());
        // The second bean's first sub-model id is "00".
        assertEquals("00", beans.get(1).getSubModelIdSets().get(0));
    }
}
