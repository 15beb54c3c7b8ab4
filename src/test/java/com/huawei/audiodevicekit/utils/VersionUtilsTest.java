/*
 * Checks VersionUtils.trimHarmonyOsVersion with both flags false: the leading OS name is removed
 * from "HarmonyOS2.0.0", which leaves only "2.0.0".
 */
package com.huawei.audiodevicekit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HarmonyOS version text shown on the device info screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUtilsTest {
    @Test
    public void harmonyVersionWithoutBuildIdIsTrimmed() {
        assertEquals("2.0.0", VersionUtils.trimHarmonyOsVersion("HarmonyOS2.0.0", false, false));
    }
}
