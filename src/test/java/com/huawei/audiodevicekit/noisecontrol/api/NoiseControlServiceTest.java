/*
 * Drives the NoiseControlService found through ServiceLocator against the headset the
 * ConnectedHeadsetFixture supplies. One test switches voice mode on, checks the headset's stored
 * mode and level, and then reads the mode back through getANC. The other test silences the headset
 * and expects the query's failure to reach the listener as an error code. Callbacks arrive
 * asynchronously, so each test records them in a one-element array and waits with idleUntil before
 * asserting.
 */
package com.huawei.audiodevicekit.noisecontrol.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiobluetooth.layer.data.mbb.ReceiveDataEvent;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCIntelligentInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.ANCMode2DInfo;
import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.core.noisecontrol.NoiseControlService;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseControlNotifyListener;
import com.huawei.audiodevicekit.core.noisecontrol.callback.NoiseModeListener;

import org.junit.Before;
import org.junit.Test;

import router.core.service.api.ServiceLocator;

/** Noise control through the service the app finds by its route, against the stand-in headset. */
public class NoiseControlServiceTest extends ConnectedHeadsetFixture {
    private NoiseControlService service;

    @Before
    public void findService() {
        // Looked up again before each test, so each test starts from the service the locator
        // currently hands out.
        service = ServiceLocator.getService(NoiseControlService.class);
    }

    @Test
    public void noiseModeSetOnTheHeadsetIsReadBack() {
        // -1 marks "no callback yet", and the array lets the anonymous listener write to a value
        // the lambda below can read.
        int[] changed = {-1};
        // Turning voice mode on is expected to leave the headset in awareness, mode 2, with sub
        // level 1, as the assertions below check.
        service.setVoiceMode(true, new NoiseModeListener() {
            @Override
            public void onNoiseModeChanged(int mode) {
                changed[0] = mode;
            }

            @Override
            public void onOldAncLevelChanged(int oldAncLevel) {
            }
        });
        // The headset's stored values are read only after the service reports the change, so the
        // asserts do not race the write.
        idleUntil(() -> changed[0] != -1);
        assertEquals(2, headset.get("anc.mode"));
        assertEquals(1, headset.get("anc.level"));

        // Stays null until onAncMode2D delivers the headset's answer.
        int[][] read = {null};
        service.getANC(new Listener() {
            @Override
            public void onAncMode2D(ANCMode2DInfo modeInfo) {
                read[0] = modeInfo.getANCMode2DInfo();
            }
        });
        idleUntil(() -> read[0] != null);
        // The first entry of the returned 2D info must match the mode 2 set above.
        assertEquals(2, read[0][0]);
    }

    @Test
    public void aFailedQueryReachesTheListener() {
        // With a silent headset the query gets no answer, so getANC ends in its failure path.
        headset.setSilent(true);
        // The test depends on the failure being reported as a non-zero code through onAncLevel,
        // which this listener treats as an error code.
        int[] failed = {0};
        service.getANC(new Listener() {
            @Override
            public void onAncLevel(int errorCode) {
                failed[0] = errorCode;
            }
        });
        idleUntil(() -> failed[0] != 0);
        assertTrue(failed[0] != 0);
    }

    /**
     * An empty listener, so each test overrides only the callback it waits for.
     */
    private static class Listener implements NoiseControlNotifyListener {
        @Override
        public void onNotify(ReceiveDataEvent event) {
        }

        @Override
        public void onAncLevel(int ancLevel) {
        }

        @Override
        public void onAncState(int state) {
        }

        @Override
        public void onAncMode2D(ANCMode2DInfo modeInfo) {
        }

        @Override
        public void onAmbientSound(int ambientSoundEnvelope) {
        }

        @Override
        public void onIntelligentInfo(ANCIntelligentInfo intelligentInfo) {
        }

        @Override
        public void onIntelligentMode(int mode) {
        }

        @Override
        public void onWindNoise(int status) {
        }
    }
}
