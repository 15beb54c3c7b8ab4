package com.huawei.audiodevicekit.eqadjust.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.eqadjust.R;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.common.bean.EqModeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom EQ editor saves a new sound effect with its ten band gains under the first free
 * custom slot and the next custom name, then closes once the headset confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddCustomActivityTest {
    private StandInHeadset headset;

    private EqAdjustService service;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(StandInHeadset.MAC);
        service = ServiceLocator.getService(EqAdjustService.class);
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void newCustomEqIsSavedOnTheHeadset() {
        // the EQ list the editor is opened from has read the headset's list
        query();
        AddCustomActivity page = Robolectric.buildActivity(AddCustomActivity.class,
            new Intent().putExtra("mac", StandInHeadset.MAC)).setup().get();
        LinearLayout bars = page.findViewById(R.id.seekbar_layout);
        ((SeekBar) bars.findViewWithTag("equalizer_seekbar0")).setProgress(66);
        page.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> headset.get("eq") == 100 && page.isFinishing());
        assertEquals("Custom 1 100 [6, 0, 0, 0, 0, 0, 0, 0, 0, 0]", query().get(3));
    }

    private List<String> query() {
        List<String> result = new ArrayList<>();
        service.queryPresetList(StandInHeadset.MAC, (isSelect, isCustom, current, list) -> {
            for (SelectListItem<EqModeBean> item : list) {
                EqModeBean mode = item.getData();
                result.add(mode.getEqName() + " " + mode.getEqType() + " " + mode.getEqArray());
            }
            result.add("done");
        });
        idleUntil(() -> result.contains("done"));
        return result;
    }
}
