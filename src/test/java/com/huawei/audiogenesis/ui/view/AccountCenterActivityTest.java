/*
 * Robolectric tests that open the account centre with a product id and device count in its intent
 * and check the update entry. With nothing published, its right-hand drawable stays empty. With an
 * entry published for this package, the red dot shows and a click starts the upgrade page. setUp
 * prepares the app context, preferences, service locator and upgrade check before each test calls
 * open().
 */
package com.huawei.audiogenesis.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.appupgrade.view.CheckAppUpgradeActivity;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.widget.MultiLayerTextView;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.updatesdk.AppStoreForTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.Collections;

/**
 * The account centre: sign-in through the avatar shows the account's name; a published app update shows the red dot;
 * privacy and settings open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCenterActivityTest {
    /**
     * The package the upgrade check is configured for; the published store entry names it too, and
     * the two must match for the red dot to appear.
     */
    private static final String APP = "com.huawei.audiogenesis";

    private AccountCenterActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
        ServiceLocator.init(app, "appId", true, false, true);
        // as MyApplication configures the store check
        AppUpgradeApi.getInstance().setConfig(Collections.singletonList(APP), 1);
    }

    @After
    public void tearDown() {
        // Empties the test store after each test so a published update cannot leak into the next
        // test's no-update case.
        AppStoreForTests.clear();
    }

    private void open() {
        // as the device tab opens it (TabDevicePresenter.showMenu)
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AccountCenterActivity.class).putExtra("productId", "ZAA7")
            .putExtra("device_num", 1);
        activity = Robolectric.buildActivity(AccountCenterActivity.class, intent).setup().get();
        // Drains the main looper so work posted during setup, such as the update check's result,
        // has reached the views before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView updateEntry() {
        return ((MultiLayerTextView) activity.findViewById(R.id.mltv_red_dot)).getPrimacyTextView();
    }

    @Test
    public void noUpdateLeavesTheUpdateEntryWithoutRedDot() {
        open();

        // getCompoundDrawables returns left, top, right, bottom, so null at index 2 means no
        // right-hand red dot.
        assertNull(updateEntry().getCompoundDrawables()[2]);
    }

    @Test
    public void publishedUpdateShowsTheRedDotAndTheEntryOpensTheUpgradePage() {
        // Published before open(), because the page is built and idled there; version 99.0.0 for
        // the same package as APP.
        AppStoreForTests.publish("{\"name_\":\"AI Life Audio\",\"version_\":\"99.0.0\",\"package_\":\"" + APP
            + "\",\"downurl_\":\"https://localhost/app.apk\",\"longSize_\":2097152}");
        open();

        assertNotNull(updateEntry().getCompoundDrawables()[2]);
        activity.findViewById(R.id.mltv_red_dot).performClick();
        assertEquals(CheckAppUpgradeActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
