package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.gestureguidance.repository.NoiseReductionContract;
import com.huawei.audiodevicekit.gestureguidance.repository.NoiseReductionRepository;
import com.huawei.audiodevicekit.touchsettings.sagatouchsettings.SagaThreeClickModel.SagaThreeClickModelCallback;
import com.huawei.audiodevicekit.touchsettings.sagatouchsettings.SagaTouchSettingRepository;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The touch-setting models and the gesture guide's notification repository against the stand-in
 * headset, over the app's own SPP link.
 */
public class TouchSettingsHeadsetTest extends ConnectedHeadsetFixture {
    @Test
    public void sagaTripleClickSetIsReadBack() {
        List<String> seen = new CopyOnWriteArrayList<>();
        SagaTouchSettingRepository repository = new SagaTouchSettingRepository(new SagaThreeClickModelCallback() {
            @Override
            public void onTouchStateLoaded(int left, int right) {
                seen.add("loaded " + left + " " + right);
            }

            @Override
            public void onTouchModeUpdated(boolean success, int mode) {
                seen.add("updated " + success + " " + mode);
            }

            @Override
            public void onNoiseControlUpdated(boolean success, int mode) {
                seen.add("noise " + success + " " + mode);
            }

            @Override
            public void onNoiseControlStateChanged(int left, int right) {
                seen.add("noise state " + left + " " + right);
            }
        });
        repository.setTouchMode(true, 5);
        idleUntil(() -> seen.contains("updated true 5"));
        repository.loadTouchState();
        idleUntil(() -> seen.size() == 2);

        assertEquals("loaded 5 255", seen.get(1));
        assertEquals(5, headset.get("gesture.triple.left"));
    }

    @Test
    public void guideHearsTheSlideTheWearerMakes() {
        List<Boolean> slides = new CopyOnWriteArrayList<>();
        NoiseReductionRepository repository = new NoiseReductionRepository(
            new NoiseReductionContract.NoiseReductionListener() {
                @Override
                public void onSlidingTypeChanged(boolean isSlideChange) {
                    slides.add(isSlideChange);
                }

                @Override
                public void onNoiseModeQueried(ANCMode2DInfo info) {
                }
            });
        repository.registerNotify("guide");
        headset.notifyGestureSlide(0, 3, 4);
        idleUntil(() -> !slides.isEmpty());
        repository.unregisterNotify("guide");

        assertEquals(true, slides.get(0));
    }
}
