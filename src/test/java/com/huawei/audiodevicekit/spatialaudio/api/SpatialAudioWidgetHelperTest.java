package com.huawei.audiodevicekit.spatialaudio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.spatialaudio.SpatialAudioWidgetService;
import com.huawei.audiodevicekit.spatialaudio.ui.widget.SpatialAudioWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The spatial audio card as the device page gets it from the router: with no accessory manager on
 * this phone the support query answers "not supported" to each bound listener, the page then hides
 * the card, and a listener the page unbinds hears nothing more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpatialAudioWidgetHelperTest {
    @Test
    public void unsupportedWithoutTheAccessoryManagerAndUnboundListenersHearNothing() {
        Application app = RuntimeEnvironment.getApplication();
        StandInLink.startApp();
        SpatialAudioWidgetService service = ServiceLocator.getService(SpatialAudioWidgetService.class);
        service.initView(app);
        View card = service.getWidgetView();
        assertTrue(card instanceof SpatialAudioWidget);

        List<Boolean> heard = new ArrayList<>();
        service.bindListener("DeviceDetailActivity", heard::add);
        service.setDevice(StandInHeadset.MAC);
        assertEquals(List.of(false), heard);
        service.showWidget();
        assertEquals(View.GONE, card.getVisibility());

        service.unbindListener("DeviceDetailActivity");
        service.setDevice(StandInHeadset.MAC);
        assertEquals(1, heard.size());
    }
}
