package router.core.service.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.core.findmydevice.FindMyDeviceService;
import com.huawei.audiodevicekit.findmydevice.helper.FindDeviceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Services found at run time through ServiceLocator over ARouter's generated route tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLocatorTest {
    @Before
    public void initLikeTheApp() {
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
    }

    @Test
    public void pathAndTypeFindTheRouteService() {
        Object byPath = ServiceLocator.getService("/findmydevice/service/FindDeviceHelper");
        assertTrue(byPath instanceof FindDeviceHelper);
        assertSame(byPath, ServiceLocator.getService(FindMyDeviceService.class));
    }

    @Test
    public void unservedPathGoesToTheDegradeServiceAndGivesNull() {
        assertNull(ServiceLocator.getService("/betaclub/service/BetaClubApi"));
        assertFalse(ShadowLog.getLogsForTag("GenesisDegradeService").stream()
                .noneMatch(log -> log.msg.contains("onLost") && log.msg.contains("/betaclub/service/BetaClubApi")));
    }
}
