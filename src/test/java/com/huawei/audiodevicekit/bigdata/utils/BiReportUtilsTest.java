/*
 * Checks two utilities in a Robolectric application. The first test shows that a control report
 * for a headset stored in the device database is queued with the analytics SDK only when the
 * experience-plan flag in shared preferences is true. It opens a fresh database, stores the
 * headset under MAC, clears the flag, enables big-data support and initialises the analytics
 * wrapper. It then compares the SDK's queue size before and after each send. The second test
 * rewrites hexadecimal numbers inside text as decimals.
 */
package com.huawei.audiodevicekit.bigdata.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.FreshDatabase;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.hianalytics.process.HiAnalyticsInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Page and click records of a stored headset reach the analytics SDK only once the user has
 * joined the experience plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiReportUtilsTest {
    /**
     * The same address is written into the stored DeviceMessage and passed to both
     * sendControlReport calls.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void controlReportReachesAnalyticsOnlyAfterJoiningThePlan() throws Exception {
        FreshDatabase.open();
        DeviceMessage headset = new DeviceMessage();
        headset.setDeviceMac(MAC);
        headset.setSn("SN0001");
        headset.setDeviceModel("T0001");
        DbDeviceMessageDaoManager.insertDeviceMessage(headset);
        SpUtils.getInstance().putBoolean("isJoinExperienceProgram", false);
        HiAnalyticsUtils.setIsSupportBigData(true);
        HiAnalyticsUtils.init("");
        // The queue length is taken as a baseline rather than assumed to be zero, so the
        // assertions count only the events this test adds.
        int before = HiAnalyticsInstance.getQueued().size();

        // Each send has its own setEntryDataMap call, so the check on service_datamap_list after
        // the second send does not depend on what the refused first send left behind.
        BiReportUtils.setEntryDataMap("oper_key", "01103003");
        BiReportUtils.sendControlReport(MAC, "ActiveNoiseCancelActivity", "DeviceDetailActivity");
        assertEquals(before, HiAnalyticsInstance.getQueued().size());

        SpUtils.getInstance().putBoolean("isJoinExperienceProgram", true);
        BiReportUtils.setEntryDataMap("oper_key", "01103003");
        BiReportUtils.sendControlReport(MAC, "ActiveNoiseCancelActivity", "DeviceDetailActivity");
        List<HiAnalyticsInstance.Event> queued = HiAnalyticsInstance.getQueued();
        // Exactly one event is added once the flag is true, and the newest one is the report. Its
        // entrance key is sa_noise for the ActiveNoiseCancelActivity page, and its data map list
        // carries the operation key set above.
        assertEquals(before + 1, queued.size());
        HiAnalyticsInstance.Event event = queued.get(queued.size() - 1);
        assertEquals("key_mgt_ecologicaldev_rst", event.eventId);
        assertEquals("sa_noise", event.data.get("key_entrance"));
        assertTrue(event.data.get("service_datamap_list").contains("01103003"));
    }

    @Test
    public void eachHexNumberIsTurnedIntoItsOwnDecimal() {
        // Each 0x-prefixed token is converted on its own and the text around it is kept, so 0x1
        // becomes 1 and 0x10 becomes 16.
        assertEquals("err 1 and 16", TransportTools.hexToDecimal("err 0x1 and 0x10"));
    }
}
