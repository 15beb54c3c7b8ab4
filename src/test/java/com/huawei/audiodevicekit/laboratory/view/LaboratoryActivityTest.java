package com.huawei.audiodevicekit.laboratory.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.start.LaunchApp;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import router.core.service.api.ServiceLocator;

/** The laboratory page through its data bindings: the connect pop-up toggle, the first-run tip and the permission guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaboratoryActivityTest {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        ServiceLocator.init(app, "appId", true, false, true);
        Picasso.setSingletonInstance(new Picasso.Builder(app).build());
    }

    @Test
    public void toggleShowsTheTipWhoseSettingsButtonOpensTheManufacturersGuide() {
        Activity lab = Robolectric.buildActivity(LaboratoryActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) lab.findViewById(android.R.id.content)).getChildAt(0);
        View connectSwitch = root.getChildAt(1);
        View switchContainer = root.getChildAt(2);
        assertEquals(View.GONE, switchContainer.getVisibility());

        connectSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SpUtils.getInstance().getBoolean("connect_window_switch", false));
        assertEquals(View.VISIBLE, switchContainer.getVisibility());

        // first toggle: the tip asks to allow the permissions and offers the settings guide
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        LaunchApp.findText(tip.getWindow().getDecorView(), "Settings").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        Activity guide = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View page = guide.getWindow().getDecorView();
        assertNotNull(LaunchApp.findText(page, "Pop-up windows"));
        assertNotNull(LaunchApp.findText(page, "1/4"));
    }
}
