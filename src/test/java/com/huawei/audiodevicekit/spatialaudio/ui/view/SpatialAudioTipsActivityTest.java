package com.huawei.audiodevicekit.spatialaudio.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The spatial audio tips page, opened when the experience page has no content: it numbers its
 * three tips, in the default or the honey wording as the card's widget type says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpatialAudioTipsActivityTest {
    @Before
    public void setUp() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
    }

    @Test
    public void tipsFollowTheWidgetType() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.spatial_audio_new_tips, "1", "2", "3"), tips(1));
        assertEquals(app.getString(R.string.spatial_audio_new_tips_honey, "1", "2", "3"), tips(2));
    }

    private static String tips(int widgetType) {
        SpatialAudioTipsActivity page = Robolectric.buildActivity(SpatialAudioTipsActivity.class,
            new Intent().putExtra("widget_type", widgetType)).setup().get();
        return String.valueOf(((TextView) page.findViewById(R.id.tv_tips)).getText());
    }
}
