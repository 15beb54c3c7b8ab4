/*
 * Starts RemoteProcessService with a battery event intent and checks the foreground notification
 * it posts. The extras carry an event id, a device-info flag, a connect state, product and
 * sub-model ids, a device name and three battery levels. The notification's RemoteViews are
 * inflated into a FrameLayout so the name, the three battery texts and the status line can be
 * read.
 */
package com.huawei.audiodevicekit.processmgr.service.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.processmgr.R;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The connect-window process: a battery event puts the headset's name and battery into its foreground
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteProcessServiceTest {
    @Test
    public void batteryEventShowsTheHeadsetInTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is started only after the app context is set here.
        ContextUtils.setAppContext(app);
        // The battery array is read as left, right and case, so 80, 75 and 50 appear as "80%",
        // "75%" and "50%" in the asserts below.
        Intent intent = new Intent(app, RemoteProcessService.class)
            .putExtra("DEVICE_EVENT_ID", 98)
            .putExtra("is_have_device_info", true)
            .putExtra("BATTERY_CONNECT_STATE_INFO", 2)
            .putExtra("product_id", "ZAA7")
            .putExtra("sub_model_id", "01")
            .putExtra("DEVICE_NAME", "HUAWEI FreeBuds Pro 2")
            .putExtra("BATTERY_INFO", new int[] {80, 75, 50});
        // create then startCommand(0, 1) hands the intent to onStartCommand with flags 0 and start
        // id 1, which posts the notification.
        RemoteProcessService service = Robolectric.buildService(RemoteProcessService.class, intent)
            .create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // contentView is a RemoteViews; apply inflates it against the app so its TextViews can be
        // found by id.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("HUAWEI FreeBuds Pro 2", ((TextView) view.findViewById(R.id.tv_ear_bud)).getText().toString());
        assertEquals("80%", ((TextView) view.findViewById(R.id.tv_left_battery)).getText().toString());
        assertEquals("75%", ((TextView) view.findViewById(R.id.tv_right_battery)).getText().toString());
        assertEquals("50%", ((TextView) view.findViewById(R.id.tv_box_battery)).getText().toString());
        // For this event the status line stays hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_ear_bud_status).getVisibility());
    }
}
