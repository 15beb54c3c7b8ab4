/*
 * Runs with the manifest's MyApplication, since no Config overrides it, so its start-up has
 * already run when the test begins. The test then checks the results. ARouter resolves the welcome
 * page path to AudioWelcomeActivity, ProductInfo is set to the audio genesis product, LogWriter
 * has sinks and VersionUtils reports the build's version string.
 */
package com.huawei.audiogenesis.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.log.LogWriter;
import com.huawei.audiogenesis.ui.view.AudioWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start: the manifest's Application runs its whole setup in the app's own process. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void startSetsUpRoutingProductLoggingAndVersion() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Postcard consent = ARouter.getInstance().build("/genesisapp/activity/AudioWelcomeActivity");
        // completion fills in the postcard's destination from the routes ARouter has loaded, and
        // it throws when the path has no route.
        LogisticsCenter.completion(consent);
        assertEquals(AudioWelcomeActivity.class, consent.getDestination());
        assertTrue(ProductInfo.getInstance().isAudioGenesis());
        assertTrue(LogWriter.hasSinks());
        assertEquals("1.0.9.305", VersionUtils.getVersion());
    }
}
