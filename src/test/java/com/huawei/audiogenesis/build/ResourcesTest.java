/*
 * Checks that the build's generated R, its merged resources and its manifest reach the app under
 * Robolectric. It reads the app name string and the launcher activity resolved from MAIN/LAUNCHER.
 * It also checks two utility behaviours: formatting a MAC from bytes, and looking up text
 * resources by a name that does not exist.
 */
package com.huawei.audiogenesis.build;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.audiodevicekit.utils.ByteConvertUtil;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiogenesis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resource step: R, the resource APK and the manifest reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appResourcesAndLauncherComeFromTheBuild() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("AI Life Audio", app.getString(R.string.app_name));
        // setPackage limits the query to this app, so entry 0 is the app's own launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals("com.huawei.audiogenesis.ui.view.SplashActivity",
                app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0).activityInfo.name);
    }

    @Test
    public void macBytesPrintAsColonSeparatedHex() {
        // Six bytes give six lower-case hex pairs joined by colons, and (byte) 0xda, which is
        // negative, still prints as "da". A two-byte array is not a MAC and gives "".
        assertEquals("00:1a:7d:da:71:0b", ByteConvertUtil.toMacAddress(new byte[] {0, 0x1a, 0x7d, (byte) 0xda, 0x71, 0x0b}));
        assertEquals("", ByteConvertUtil.toMacAddress(new byte[] {1, 2}));
    }

    @Test
    public void textNamingNoStringResourceReadsEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        // A name with no string resource gives "" and not an exception, also with ",1" appended
        // and through getFormattedString.
        assertEquals("", StringUtils.parseString(app.getResources(), "no_such_text"));
        assertEquals("", StringUtils.parseString(app.getResources(), "no_such_text,1"));
        assertEquals("", ResourceUtils2.getFormattedString(app, "no_such_text", 1));
    }
}
