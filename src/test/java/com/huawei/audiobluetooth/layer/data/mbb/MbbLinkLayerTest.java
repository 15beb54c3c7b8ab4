/*
 * Exercises MbbLinkLayer's framing on both sides. A sender instance splits an app payload into
 * frames at a set maximum frame size, and the receiver field reassembles frames and adds each
 * complete app payload to received. Other tests cut a raw byte stream into whole frames plus a
 * leftover tail, and run MbbAppLayer's reply parsers over hand-made TLV data.
 */
package com.huawei.audiobluetooth.layer.data.mbb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.layer.protocol.mbb.ANCSwitchStatusInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.BatteryPercent;
import com.huawei.audiobluetooth.standin.StandInHeadset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frame rules of the link layer: split and reassembly, CRC and sequence checks, cutting a byte
 * stream into frames, and the TLV walk of the replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MbbLinkLayerTest {
    private final List<byte[]> received = new ArrayList<>();

    /**
     * JUnit builds a new test object for each test, so received and receiver start empty every
     * time.
     */
    private final MbbLinkLayer receiver = new MbbLinkLayer(event -> received.add(event.getAppData()));

    /**
     * Two fixed leading bytes, then each byte set to its own index, so a lost, repeated or
     * reordered fragment changes the reassembled array.
     */
    private static byte[] payload(int size) {
        byte[] payload = new byte[size];
        payload[0] = 0x2B;
        payload[1] = 0x3D;
        for (int i = 2; i < size; i++) {
            payload[i] = (byte) i;
        }
        return payload;
    }

    @Test
    public void aLongMessageIsSplitAndReassembled() {
        MbbLinkLayer sender = new MbbLinkLayer(event -> { });
        // With a maximum frame size of 20, the 30-byte payload takes three frames, and byte 3 of
        // each frame counts them from 1 to 3.
        sender.setMFS(20);
        byte[] message = payload(30);
        List<byte[]> frames = sender.getLinkData(message).getData();

        assertEquals(3, frames.size());
        assertEquals(1, frames.get(0)[3]);
        assertEquals(3, frames.get(2)[3]);
        for (byte[] frame : frames) {
            receiver.dealWithLinkData(StandInHeadset.MAC, frame);
        }
        assertEquals(1, received.size());
        assertArrayEquals(message, received.get(0));
    }

    @Test
    public void aBadCrcOrAMissingFragmentDropsTheMessage() {
        byte[] frame = StandInHeadset.frame(new byte[] {0x01, 0x08, 0x01, 0x01, 0x50});
        // Flipping one bit of the last byte breaks the frame's CRC, so the receiver drops it.
        frame[frame.length - 1] ^= 0x01;
        receiver.dealWithLinkData(StandInHeadset.MAC, frame);

        MbbLinkLayer sender = new MbbLinkLayer(event -> { });
        sender.setMFS(20);
        List<byte[]> frames = sender.getLinkData(payload(30)).getData();
        // Fragments 1 and 3 without 2 never complete the message, so nothing reaches received.
        receiver.dealWithLinkData(StandInHeadset.MAC, frames.get(0));
        receiver.dealWithLinkData(StandInHeadset.MAC, frames.get(2));

        assertTrue(received.isEmpty());
    }

    @Test
    public void aByteStreamIsCutIntoFramesAndKeepsItsTail() {
        byte[] first = StandInHeadset.frame(new byte[] {0x01, 0x27, 0x01, 0x01, 0x10});
        byte[] second = StandInHeadset.frame(new byte[] {0x2B, 0x2A, 0x01, 0x02, 0x00, 0x01});
        byte[] stream = new byte[first.length + second.length + 3];
        System.arraycopy(first, 0, stream, 0, first.length);
        System.arraycopy(second, 0, stream, first.length, second.length);
        // The stream holds two whole frames followed by the first 3 bytes of another, as a read
        // can stop in the middle of a frame.
        System.arraycopy(first, 0, stream, first.length + second.length, 3);

        MbbLinkLayer.MBBLinkData data = MbbLinkLayer.dealWithRawData(stream);

        assertEquals(2, data.getLinkData().size());
        assertArrayEquals(second, data.getLinkData().get(1));
        // The unfinished frame is not parsed but handed back as left data, byte for byte.
        assertArrayEquals(Arrays.copyOf(first, 3), data.getLeftData());
    }

    @Test
    public void aFieldRunningPastTheEndStopsTheTlvWalk() {
        // The field after the one holding the minimum runs past the end of the array, so the walk
        // stops there: the minimum is read and the array battery stays null.
        BatteryPercent battery = MbbAppLayer.parseGetBatteryPercentResult(
            new byte[] {0x01, 0x08, 0x01, 0x01, 0x50, 0x02, 0x03, 0x50, 0x4B});

        assertEquals(0x50, battery.getMinBattery());
        assertEquals(null, battery.getArrayBattery());
    }

    @Test
    public void theAncSwitchNotifyGivesTheNoiseModeAsANumber() {
        // mode byte 0x0D: voice mode 1 in bits 0-1, noise mode 3 in bits 2-5
        ANCSwitchStatusInfo info = MbbAppLayer.parseANCSwitchChangeNotify(
            new byte[] {0x2B, 0x03, 0x06, 0x02, 0x0D, 0x01});

        assertEquals(3, info.getModeNoise());
    }
}
