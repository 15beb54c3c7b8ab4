/*
 * Installs a voice-assistant package whose versionName has a part that is not a number,
 * "11.0.12.beta", into Robolectric's package manager. SystemUtils.isVassistantSupported must then
 * return false for that package.
 */
package com.huawei.audiodevicekit.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The voice-assistant check behind the touch-settings voice assistant option. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemUtilsTest {
    @Test
    public void voiceAssistantWithNonNumericVersionIsNotSupported() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.vassistant";
        info.versionName = "11.0.12.beta";
        shadowOf(app.getPackageManager()).installPackage(info);

        // The package is installed, so the false result comes from the version text and not from
        // the package being absent.
        assertFalse(SystemUtils.isVassistantSupported(app));
    }
}
