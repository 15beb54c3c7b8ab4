package com.huawei.audiodevicekit.eqadjust.common;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.core.eqadjust.EqAdjustService;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.common.bean.EqModeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The EQ service the pages find by type: the preset list comes from the headset, a chosen preset
 * and a saved custom EQ are set on it and read back, and a deleted custom EQ is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EqAdjustApiTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    private EqAdjustService service;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
        // as the device page does when it opens
        AudioBluetoothApi.getInstance().currentDeviceSwitchTo(MAC);
        service = ServiceLocator.getService(EqAdjustService.class);
    }

    @After
    public void disconnect() {
        headset.stop();
    }

    @Test
    public void presetsAndCustomEqLiveOnTheHeadset() {
        assertEquals("[1*, 2, 3]", query());

        service.setPreset(MAC, service.getPresetByCode(2));
        idleUntil(() -> headset.get("eq") == 2);
        assertEquals("[1, 2*, 3]", query());

        service.sendEqData(MAC, 100, "Mine", new byte[] {60, 61, 62, 63, 64, 65, 66, 67, 68, 69}, 1);
        idleUntil(() -> headset.get("eq") == 100);
        assertEquals("[1, 2, 3, Mine 100*]", query());

        service.sendEqData(MAC, 100, "Mine", new byte[10], 2);
        idleUntil(() -> headset.get("eq") == 1);
        assertEquals("[1*, 2, 3]", query());
    }

    /** The list the headset reports: preset codes, custom EQs by name and code, "*" on the current one. */
    private String query() {
        List<String> result = new ArrayList<>();
        service.queryPresetList(MAC, (isSelect, isCustom, current, list) -> {
            List<String> items = new ArrayList<>();
            for (SelectListItem<EqModeBean> item : list) {
                EqModeBean mode = item.getData();
                items.add((mode.isCustom() ? mode.getEqName() + " " : "") + mode.getEqType()
                    + (item.isSelected() ? "*" : ""));
            }
            assertTrue(isSelect);
            result.add(items.toString());
        });
        idleUntil(() -> !result.isEmpty());
        return result.get(0);
    }
}
