/*
 * Tests the noise-control card that NoiseControlWidgetService builds, and NoiseControlWidgetHelper
 * used directly. setUp prepares the app context, the preference store and ServiceLocator in that
 * order, and builds a plain Activity to host the card. The card must be inflated with initView and
 * set as content before its views can be found. The Recorder and the level dialog's listener
 * append strings to one shared events list, and the assertions check that list by position.
 * Because of this, the order of taps fixes which index each report lands at.
 */
package com.huawei.audiodevicekit.noisecontrol.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlWidgetService;
import com.huawei.audiodevicekit.noisecontrol.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAudioDialog;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The noise-control card the device page gets from its route: it shows the headset's mode and
 * reports the mode, depth and level choices to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoiseControlWidgetHelperTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private NoiseControlWidgetService service;

    private Activity page;

    @Before
    public void setUp() {
        // The app context goes in first, because the preference store and the locator set up next
        // rely on a usable context.
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        service = ServiceLocator.getService(NoiseControlWidgetService.class);
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void cardShowsTheModeAndReportsChoices() throws Exception {
        // Inflates the card and makes it the page's content, so page.findViewById reaches the
        // card's views.
        page.setContentView(service.initView(page));
        ConfigBean.NoiseControl config = new ConfigBean.NoiseControl();
        // Level support is switched on, so the level row may appear once a mode is set.
        config.isSupportAncLevel = true;
        service.setNoiseControlViewAbility(config, "00:11:22:33:44:55");
        service.setConnectState(true);
        service.setOnSetNoiseState(new Recorder());
        View levelRow = page.findViewById(R.id.rl_anc_sub);
        // Before any mode is known, the level row stays hidden.
        assertEquals(View.GONE, levelRow.getVisibility());

        // Mode 1 with level 0 shows the level row. Tapping the already active mode reports
        // nothing, switching off reports BALANCE to NOISE_CANSEL_OFF, and tapping the row reports
        // level BALANCE.
        service.setNoiseState(1, 0);
        assertEquals(View.VISIBLE, levelRow.getVisibility());
        page.findViewById(R.id.control_noice_open).performClick();
        assertTrue(events.isEmpty());
        page.findViewById(R.id.control_noice_close).performClick();
        assertEquals("mode BALANCE -> NOISE_CANSEL_OFF", events.get(0));
        levelRow.performClick();
        assertEquals("level BALANCE", events.get(1));

        // Mode 0 hides the level row again and becomes the old mode for the next switch, which
        // shows up as NOISE_CANSEL_OFF in the third event.
        service.setNoiseState(0, 0);
        assertEquals(View.GONE, levelRow.getVisibility());
        Thread.sleep(150);
        page.findViewById(R.id.control_enviroment_open).performClick();
        assertEquals("mode NOISE_CANSEL_OFF -> PASS_THROUGH", events.get(2));
    }

    @Test
    public void flyModeCheckWhileDisconnectedBeforeTheCardIsShown() {
        // The helper is built directly and never told it is connected, and checkAncFlyMode runs
        // before initView has created any view. The card must still be shown afterwards.
        NoiseControlWidgetHelper helper = new NoiseControlWidgetHelper();
        ConfigBean.NoiseControl config = new ConfigBean.NoiseControl();
        config.isSupportFlyMode = true;
        helper.setNoiseControlViewAbility(config, "00:11:22:33:44:55");
        helper.checkAncFlyMode(page);
        page.setContentView(helper.initView(page));
        assertTrue(page.findViewById(R.id.noise_control_widget).isShown());
    }

    @Test
    public void levelDialogReportsTheDepthAndCancel() {
        // The dialog opens with LIGHT as the current type and all three flags false. Its listener
        // records each selected type by name and records "about" on confirm.
        BaseAudioDialog dialog = service.createAncLevelDlg(page, Constants.NoiseType.LIGHT, false, false, false,
            new NoiseControlWidgetService.AncLevelListener() {
                @Override
                public void onNoiseTypeSelected(Constants.NoiseType mode) {
                    events.add(mode.name());
                }

                @Override
                public void onAncLevelConfirmed() {
                    events.add("about");
                }
            });
        dialog.show();
        // Picking the deep row reports DEEPLY. Cancel then arrives as the type CANCEL through
        // onNoiseTypeSelected, not as a confirm, so "about" must be absent.
        dialog.findViewById(R.id.rl_anc_deeply_level).performClick();
        dialog.findViewById(R.id.btn_anc_cancel).performClick();
        assertEquals(List.of("DEEPLY", "CANCEL"), events);
    }

    /**
     * An inner class, so it can append to the test's events list. Animation changes are ignored
     * because no assertion looks at them.
     */
    private class Recorder implements NoiseControlWidgetService.NoiseWidgetListener {
        @Override
        public void onNoiseLevelChanged(Constants.NoiseType mode, boolean isSelected, boolean isEarPadsSupportAnc) {
            events.add("level " + mode);
        }

        @Override
        public void onAncAiChanged(boolean open) {
            events.add("ai " + open);
        }

        @Override
        public void onTigerChanged(boolean open) {
            events.add("tiger " + open);
        }

        @Override
        public void onAnimationChanged(String animPathName) {
        }

        @Override
        public void onModeSwitched(Constants.NoiseType oldMode, Constants.NoiseType newMode) {
            events.add("mode " + oldMode + " -> " + newMode);
        }
    }
}
