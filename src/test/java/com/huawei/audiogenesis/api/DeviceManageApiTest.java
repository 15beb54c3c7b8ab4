/*
 * Tests DeviceManageApi and PrivacyStatementHelper with the manifest's application under
 * Robolectric. freshWorker clears the singleton's mWorkingThread field before each test. The first
 * test stores a device row, makes it the current device and waits on the worker before reading the
 * MAC back from preferences. The second test calls agreedStatement three ways. All confirmed with
 * page 2 opens AccountCenterActivity for the device and joins the experience program. Not all
 * confirmed starts no activity and stores the join flag as false. Page 3 without a device opens
 * AudioAppAddDeviceActivity.
 */
package com.huawei.audiogenesis.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.audiodevicekit.devicecenter.view.AudioAppAddDeviceActivity;
import com.huawei.audiodevicekit.privacystatement.helper.PrivacyStatementHelper;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DeviceMessage;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.ui.view.AccountCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The app's device and consent hub, as MyApplication sets it up at start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageApiTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Before
    public void freshWorker() {
        // a device starts each run in a new process; the host keeps the singleton, whose worker the
        // previous run's onTerminate (never called on devices) shut down
        ReflectionHelpers.setField(DeviceManageApi.getInstance(), "mWorkingThread", null);
    }

    @Test
    public void chosenDeviceIsRememberedByItsStoredRow() throws Exception {
        DeviceMessage headset = new DeviceMessage();
        headset.setDeviceMac(MAC);
        headset.setDeviceName("Buds");
        // The row must exist before the device is chosen, because the choice is remembered through
        // its stored row.
        DbDeviceMessageDaoManager.insertDeviceMessage(headset);

        DeviceManageApi.getInstance().setCurrentDeviceMac(MAC);
        // An empty task is submitted to the same worker and waited on, so the read below comes
        // after what setCurrentDeviceMac started there. get throws TimeoutException after 5
        // seconds.
        DeviceManageApi.getInstance().getWorkingThread().submit(() -> { }).get(5, TimeUnit.SECONDS);

        assertEquals(MAC, DeviceManageApi.getInstance().getCurrentDeviceMacFromSp());
    }

    @Test
    public void signedStatementOpensThePageItWasAskedForOnlyWhenAllIsConfirmed() {
        DeviceMessage headset = new DeviceMessage();
        headset.setDeviceMac(MAC);
        headset.setProductId("000129");
        // With the first flag true and page 2, the helper starts AccountCenterActivity with the
        // device's MAC under "mac" and sets the join flag.
        PrivacyStatementHelper.getInstance().agreedStatement(true, true, 2, headset);
        Intent account = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountCenterActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(MAC, account.getStringExtra("mac"));
        assertTrue(SpUtils.getInstance().getBoolean("isJoinExperienceProgram"));

        // not all confirmed: only the home page would still open; the account page does not
        PrivacyStatementHelper.getInstance().agreedStatement(false, true, 2, headset);
        // The account intent was already taken above, so null here means this call started no
        // activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Reading with a default of true shows the flag was written as false, not merely left out.
        assertFalse(SpUtils.getInstance().getBoolean("isJoinExperienceProgram", true));

        // Page 3 with a null device still opens the add-device page.
        PrivacyStatementHelper.getInstance().agreedStatement(true, true, 3, null);
        assertEquals(AudioAppAddDeviceActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
