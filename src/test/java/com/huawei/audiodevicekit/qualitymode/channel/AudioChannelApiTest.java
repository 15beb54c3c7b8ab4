package com.huawei.audiodevicekit.qualitymode.channel;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel service asked for the connected headset's codec and name; this phone has no HD codec, so
 * the answer is -1.
 */
public class AudioChannelApiTest extends ConnectedHeadsetFixture {
    @Test
    public void aQueryForTheConnectedHeadsetIsAnswered() {
        List<Integer> codes = new ArrayList<>();
        new AudioChannelApi().getCodeAndDeviceName(MAC, (code, result) -> codes.add(code));
        idleUntil(() -> !codes.isEmpty());
        assertEquals(-1, (int) codes.get(0));
    }
}
