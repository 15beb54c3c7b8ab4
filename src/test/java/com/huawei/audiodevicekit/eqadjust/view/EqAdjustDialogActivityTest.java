package com.huawei.audiodevicekit.eqadjust.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import router.core.service.api.ServiceLocator;

/**
 * The EQ picker opens as a dialog over the calling page, reads the headset's preset and sets the
 * one chosen, then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqAdjustDialogActivityTest {
    private StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        headset = StandInLink.connect();
        // as the device page does before it opens this page
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(StandInHeadset.MAC);
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void chosenPresetIsSetOnTheHeadset() {
        EqAdjustDialogActivity page = Robolectric.buildActivity(EqAdjustDialogActivity.class,
            new Intent().putExtra("page_name", "SoundQualityActivity")).setup().get();
        idleUntil(() -> headset.getReceived().contains("2B4A"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = findList(dialog.getWindow().getDecorView());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(
            com.huawei.audiodevicekit.uikit.R.id.container).performClick();
        idleUntil(() -> headset.get("eq") == 2);
        assertTrue(page.isFinishing());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
