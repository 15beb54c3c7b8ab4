package com.lyratone.hearingaid.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for the Lyratone hearing-test SDK's fitting class (its obfuscated name kept, as the app calls
 * it). It keeps what the app sets (hearing loss, speaker adjust, compressor in/out levels, test gains),
 * plays pure tones with AudioTrack, measures the ambient level with AudioRecord and packs the compressor
 * parameters it computes from those inputs into the 2168-byte blocks the headset takes.
 */
public class a {
    private static final int BLOCK = 2168;

    private static final int RATE = 44100;

    private static final double NORMAL_HEARING_DB = 25.0;

    private double[] hearingLoss = new double[8];

    private double[] speakerLeft = new double[4];

    private double[] speakerRight = new double[4];

    private double[] mpoLeft = new double[0];

    private double[] mpoRight = new double[0];

    private double[] mpiLeft = new double[0];

    private double[] mpiRight = new double[0];

    private int[] gains = new int[8];

    private int volume;

    private Handler handler;

    private int intervalSeconds = 1;

    private double calibration;

    private volatile boolean paused;

    private volatile Thread meter;

    private AudioTrack tone;

    public a(Context context) {
    }

    /** Output volume of the tones in percent. */
    public void W(int percent) {
        volume = percent;
    }

    /** Hearing loss per band (dB HL), left ear 0..3, right ear 4..7. */
    public void N(double[] hl) {
        if (hl != null) {
            hearingLoss = hl.clone();
        }
    }

    /** Speaker adjustment per ear. */
    public void T(double[] left, double[] right) {
        speakerLeft = left == null ? new double[0] : left.clone();
        speakerRight = right == null ? new double[0] : right.clone();
    }

    /** Compressor output limits (MPO) per ear. */
    public void U(double[] left, double[] right) {
        mpoLeft = left == null ? new double[0] : left.clone();
        mpoRight = right == null ? new double[0] : right.clone();
    }

    /** Compressor input levels (MPI) per ear. */
    public void P(double[] left, double[] right) {
        mpiLeft = left == null ? new double[0] : left.clone();
        mpiRight = right == null ? new double[0] : right.clone();
    }

    /** The hearing thresholds found by the tone test (dB per band). */
    public void M(int[] testGains) {
        if (testGains != null && testGains.length == 8) {
            gains = testGains.clone();
        }
    }

    /** The measured thresholds: the test gain of each band over the set hearing loss. */
    public double[] y() {
        double[] result = new double[8];
        for (int i = 0; i < 8; i++) {
            result[i] = gains[i] + (i < hearingLoss.length ? hearingLoss[i] : 0);
        }
        return result;
    }

    /** True when every band is within normal hearing. */
    public boolean D() {
        for (double threshold : y()) {
            if (threshold > NORMAL_HEARING_DB) {
                return false;
            }
        }
        return true;
    }

    /**
     * The compressor block for one channel mode: mode, then per ear and band the gain (threshold half
     * gain rule, capped by MPO - MPI), the MPI and the MPO, as little-endian 16-bit tenths of a dB.
     */
    public byte[] z(int mode) {
        ByteBuffer block = ByteBuffer.allocate(BLOCK).order(ByteOrder.LITTLE_ENDIAN);
        block.put((byte) mode);
        double[] thresholds = y();
        for (int ear = 0; ear < 2; ear++) {
            double[] mpi = ear == 0 ? mpiLeft : mpiRight;
            double[] mpo = ear == 0 ? mpoLeft : mpoRight;
            double[] adjust = ear == 0 ? speakerLeft : speakerRight;
            for (int band = 0; band < 4; band++) {
                double in = at(mpi, band);
                double out = at(mpo, band);
                double gain = thresholds[ear * 4 + band] / 2 + at(adjust, band);
                if (out > in) {
                    gain = Math.min(gain, out - in);
                }
                block.putShort((short) Math.round(gain * 10));
                block.putShort((short) Math.round(in * 10));
                block.putShort((short) Math.round(out * 10));
            }
        }
        return block.array();
    }

    /** Copies a block into its slot of the whole parameter set. */
    public void q(int slot, int length, byte[] src, byte[] dst) {
        System.arraycopy(src, 0, dst, slot * length, Math.min(length, src.length));
    }

    /** Where the ambient level (dB, in msg.obj) is sent. */
    public void Q(Handler target) {
        handler = target;
    }

    /**
     * The level at or below which the place counts as quiet; the levels go to the handler as they are,
     * so this changes nothing.
     */
    public void S(float level) {
    }

    /** Seconds between two ambient reports. */
    public void O(int seconds) {
        intervalSeconds = Math.max(1, seconds);
    }

    /** Microphone calibration offset (dB). */
    public void R(double offset) {
        calibration = offset;
    }

    public void K() {
        paused = false;
    }

    public void J() {
        paused = true;
    }

    /** Starts measuring the ambient level; each interval the level goes to the handler. */
    public void X(Object unused) {
        L();
        Thread thread = new Thread(this::measure, "lyratone-meter");
        meter = thread;
        thread.start();
    }

    /** Stops measuring. */
    public void L() {
        Thread thread = meter;
        meter = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void measure() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT), RATE / 10);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            return;
        }
        short[] samples = new short[size];
        try {
            while (meter == Thread.currentThread()) {
                int n = record.read(samples, 0, samples.length);
                if (n > 0 && !paused && handler != null) {
                    double sum = 0;
                    for (int i = 0; i < n; i++) {
                        sum += (double) samples[i] * samples[i];
                    }
                    double rms = Math.sqrt(sum / n);
                    // Full scale (32767) taken as 120 dB SPL.
                    double db = rms < 1 ? 0 : 20 * Math.log10(rms / 32767.0) + 120 + calibration;
                    Message.obtain(handler, 0, (int) Math.max(0, Math.round(db))).sendToTarget();
                }
                Thread.sleep(intervalSeconds * 1000L);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            record.stop();
            record.release();
        }
    }

    /** First tone of a run. */
    public void Y(int freq, boolean isRight, int db) {
        V(freq, isRight, db);
    }

    /** Plays a pure tone of freq Hz at db (0 dB = 1/1000 of full scale) on one ear, over and over. */
    public void V(int freq, boolean isRight, int db) {
        Z();
        int frames = RATE / 2;
        short[] pcm = new short[frames * 2];
        double amplitude = Math.min(1.0, Math.pow(10, db / 20.0) / 1000.0) * volume / 100.0 * Short.MAX_VALUE;
        for (int i = 0; i < frames; i++) {
            short v = (short) (amplitude * Math.sin(2 * Math.PI * freq * i / RATE));
            pcm[i * 2 + (isRight ? 1 : 0)] = v;
        }
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        track.setLoopPoints(0, frames, -1);
        // a static track is ready once its data is written; a host without static tracks plays nothing
        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.play();
        }
        tone = track;
    }

    /** Stops the tone. */
    public void Z() {
        if (tone != null) {
            if (tone.getState() == AudioTrack.STATE_INITIALIZED) {
                tone.stop();
            }
            tone.release();
            tone = null;
        }
    }

    private static double at(double[] values, int index) {
        return values != null && index < values.length ? values[index] : 0;
    }
}
