/*
 * Keeps one process-wide hearing-test session: an 8-slot gain array, a parameter bean, and an
 * instance of a, held in lyratoneTestFitting, that receives them. initParam must run first, since
 * it creates that instance and loads the bean, and most other methods dereference both without a
 * null check. startTestAudio passes each level, frequency and ear to Y or V, records the level
 * into gains, and counts calls in state until stopTestAudio resets it. Noise readings reach
 * nmHandler, which onResume passes to Q and which sorts them into three levels for the listener.
 */
package com.huawei.audiodevicekit.hearing.base.sdkmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.audiodevicekit.hearing.base.utils.HearingResourceUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.lyratone.hearingaid.audio.a;

import java.util.Arrays;

public class HearingManager {

    public static final int NOISE_QUIET = 0x00;
    public static final int NOISE_GENERAL = 0x01;
    public static final int NOISE_NOISY = 0x02;

    private static final String TAG = HearingManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile HearingManager sInstance;

    /**
     * Zero makes the next startTestAudio take the T-then-Y path; any other value sends it to V.
     */
    private int state = 0; //测听状态 0 未开始测听  大于等于1正在测听
    private int maxDbVal = 100; //最大输出值
    /**
     * Indices 0..3 hold left-ear levels at 500, 1000, 2000 and 4000 Hz, and 4..7 hold the right
     * ear. setTestAudioData may replace this with the caller's own array.
     */
    private int[] gains = new int[8]; //测听数据值 是一个8位数组

    private HearingLyratoneBean lyratoneBean;
    private a lyratoneTestFitting;
    private NoiseDetectionListener noiseDetectionListener;

    private HearingManager() {

    }

    public static HearingManager getInstance() {
        if (sInstance == null) {
            synchronized (HearingManager.class) {
                if (sInstance == null) {
                    sInstance = new HearingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * True only for a non-null array of exactly 8 entries, matching the fixed indexing and the
     * 8-element copies.
     */
    private boolean validationIntArray(int[] gains) {
        if (gains == null || gains.length != 8) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 噪声监听回调：小于等于45dB为安静，45dB到65dB之间为一般，其余为嘈杂。
     */
    private Handler nmHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (noiseDetectionListener != null) {
                // msg.obj's string form goes through Integer.parseInt. For example, 45 gives
                // QUIET, 50 gives GENERAL, and 65 gives NOISY because 65 fails the strict upper
                // bound.
                int db = Integer.parseInt(msg.obj.toString());
                LogUtils.d(TAG, "db = " + db);
                if (db <= 45) {
                    noiseDetectionListener.getState(NOISE_QUIET);
                } else if (db > 45 && db < 65) {
                    noiseDetectionListener.getState(NOISE_GENERAL);
                } else {
                    noiseDetectionListener.getState(NOISE_NOISY);
                }
            }
        }
    };

    /**
     * Stops any running test tone, then drops queued noise messages so none reach the listener
     * afterwards; lyratoneTestFitting and the bean stay set.
     */
    public void destoryLyraone() {
        LogUtils.d(TAG, "destoryLyraone");
        stopTestAudio();
        if (nmHandler != null) {
            nmHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the live array, so later startTestAudio calls change what the caller holds.
     */
    public int[] getGains() {
        return gains;
    }

    /**
     * Maps each value from y to maxDbVal minus a piecewise-linear level, so higher raw values give
     * lower outputs. Returns eight zeros if initParam has not run or y gives null or nothing.
     */
    public double[] getLyratoneData() {
        double[] result = new double[8];
        if (lyratoneTestFitting == null) {
            return result;
        }
        double[] rawData = lyratoneTestFitting.y();
        LogUtils.d(TAG, "getLyratoneData1 : " + Arrays.toString(rawData));
        if (rawData != null && rawData.length > 0) {
            for (int i = 0; i <= rawData.length - 1; i++) {
                double raw = rawData[i];
                double converted;
                // 分段映射到输出值
                if (raw < 2.0) {
                    converted = 2.0;
                } else if (raw >= 2.0 && raw < 25.0) {
                    converted = raw * 8.0 / 5.0;
                } else if (raw >= 25.0 && raw < 40.0) {
                    converted = raw * 4.0 / 3.0 + 6.66;
                } else if (raw >= 40.0 && raw < 60.0) {
                    converted = raw + 20.0;
                } else if (raw >= 60.0 && raw < 90.0) {
                    converted = raw * 2.0 / 3.0 + 40.0;
                } else {
                    converted = maxDbVal;
                }
                double value = maxDbVal - converted;
                if (value >= 100.0) {
                    value = 98.0;
                }
                // Non-positive results become 2, so every stored value is at least 2.
                result[i] = value <= 0.0 ? 2.0 : value;
            }
        }
        LogUtils.d(TAG, "getLyratoneData2 : " + Arrays.toString(result));
        return result;
    }

    /**
     * Returns an empty array when no bean is loaded. Otherwise it runs the Ah, SCO and A2DP groups
     * in that order. Each group calls U with the output pair, P with the input pair and then z,
     * and hands z's bytes to q with slot 0, 1 or 2 and the size 2168.
     */
    public byte[] getWdrcVal() {
        LogUtils.d(TAG, "getWdrc_Val");
        if (lyratoneBean == null) {
            LogUtils.d(TAG, "WDRC Bean have not data!");
            return new byte[0];
        }
        // 三组WDRC参数，每组2168字节
        byte[] wdrcVal = new byte[6504];
        lyratoneTestFitting.U(lyratoneBean.getAhMpoL(), lyratoneBean.getAhMpoR());
        lyratoneTestFitting.P(lyratoneBean.getAhMpiL(), lyratoneBean.getAhMpiR());
        byte[] ahVal = lyratoneTestFitting.z(0);
        lyratoneTestFitting.q(0, 2168, ahVal, wdrcVal);
        lyratoneTestFitting.U(lyratoneBean.getScoMpoL(), lyratoneBean.getScoMpoR());
        lyratoneTestFitting.P(lyratoneBean.getScoMpiL(), lyratoneBean.getScoMpiR());
        // z takes 3 for SCO and 2 for A2DP, while the q slots follow the group order.
        byte[] scoVal = lyratoneTestFitting.z(3);
        lyratoneTestFitting.q(1, 2168, scoVal, wdrcVal);
        lyratoneTestFitting.U(lyratoneBean.getA2DpMpoL(), lyratoneBean.getA2DpMpoR());
        lyratoneTestFitting.P(lyratoneBean.getA2DpMpiL(), lyratoneBean.getA2DpMpiR());
        byte[] a2dpVal = lyratoneTestFitting.z(2);
        lyratoneTestFitting.q(2, 2168, a2dpVal, wdrcVal);
        return wdrcVal;
    }

    /**
     * Acts only on the first call; later calls keep the first bean even for a different paramId.
     * An unknown paramId falls back to the default bean.
     */
    public void initParam(Context context, String paramId) {
        if (lyratoneTestFitting == null) {
            lyratoneTestFitting = new a(context);
            HearingLyratoneBean hearingLyratoneBean = HearingResourceUtils.getInstance().getHearingLyratoneBean(paramId);
            if (hearingLyratoneBean == null) {
                LogUtils.d(TAG, "can not find " + paramId + " from download param json");
                lyratoneBean = HearingResourceUtils.getInstance().getHearingLyratoneBeanDefault();
            } else {
                LogUtils.d(TAG, "add json bean from cacheManager");
                lyratoneBean = hearingLyratoneBean;
            }
            lyratoneTestFitting.W(50);
            lyratoneTestFitting.N(lyratoneBean.getHlVal());
            lyratoneTestFitting.T(lyratoneBean.getSpkAdjL(), lyratoneBean.getSpkAdjR());
        }
    }

    /**
     * Sends the current gains first via setLyratoneData, then returns the negation of D.
     */
    public boolean isHearingLoss() {
        setLyratoneData();
        boolean result = lyratoneTestFitting.D();
        LogUtils.d(TAG, "isHlOff=" + !result);
        return !result;
    }

    public void onPause() {
        if (lyratoneTestFitting != null) {
            lyratoneTestFitting.J();
        }
    }

    public void onResume() {
        if (lyratoneTestFitting != null) {
            lyratoneTestFitting.Q(nmHandler);
            lyratoneTestFitting.S(45.0F);
            lyratoneTestFitting.O(2);
            lyratoneTestFitting.R(-10.0);
            lyratoneTestFitting.K();
        }
    }

    /**
     * Pushes hlVal and eight zero gains without touching the gains field.
     */
    public void setInitLyratoneData() {
        LogUtils.d(TAG, "setInitLyratoneData");
        int[] initGains = new int[8];
        lyratoneTestFitting.N(lyratoneBean.getHlVal());
        lyratoneTestFitting.M(initGains);
    }

    public void setLyratoneData() {
        LogUtils.d(TAG, "setLyratoneData" + Arrays.toString(gains));
        // N is called even when gains are invalid; the early return only skips M.
        lyratoneTestFitting.N(lyratoneBean.getHlVal());
        if (!validationIntArray(gains)) {
            LogUtils.i(TAG, "gains length is not 8");
            return;
        }
        // M gets a copy, so later writes into gains do not alter the array it received.
        int[] gainsCopy = Arrays.copyOf(gains, 8);
        lyratoneTestFitting.M(gainsCopy);
    }

    public void setNoiseDetectionListener(NoiseDetectionListener noiseDetectionListener) {
        this.noiseDetectionListener = noiseDetectionListener;
    }

    public void setTestAudioData(int[] gains) {
        LogUtils.d(TAG, "setLyratoneData" + Arrays.toString(gains));
        if (!validationIntArray(gains)) {
            LogUtils.i(TAG, "gains is null");
            return;
        }
        // Keeps the caller's array itself, so later startTestAudio writes land in it.
        this.gains = gains;
        lyratoneTestFitting.N(lyratoneBean.getHlVal());
        int[] gainsCopy = Arrays.copyOf(gains, 8);
        lyratoneTestFitting.M(gainsCopy);
    }

    public void startAmbientSoundMeasuremen(boolean needCalibrate, double calibrationValue) {
        LogUtils.d(TAG, "startAmbientSoundMeasuremen");
        lyratoneTestFitting.X(null);
        if (needCalibrate) {
            lyratoneTestFitting.R(calibrationValue);
        }
    }

    public void startTestAudio(int dbVal, int freq, boolean isRight) {
        LogUtils.d(TAG, "inDbVal = " + dbVal + "freq" + freq + "isright" + isRight + "state=" + state);
        // The first call after a stop calls T with the speaker adjustments and then Y; later calls
        // go straight to V.
        if (state == 0) {
            lyratoneTestFitting.T(lyratoneBean.getSpkAdjL(), lyratoneBean.getSpkAdjR());
            lyratoneTestFitting.Y(freq, isRight, dbVal);
        } else {
            lyratoneTestFitting.V(freq, isRight, dbVal);
        }
        // 左耳数据存于0~3，右耳数据存于4~7
        int offset = isRight ? 4 : 0;
        // For example, freq 2000 on the right ear stores dbVal in gains[6]. Any frequency outside
        // the four leaves gains unchanged but still increments state.
        switch (freq) {
            case 500:
                gains[offset] = dbVal;
                break;
            case 1000:
                gains[offset + 1] = dbVal;
                break;
            case 2000:
                gains[offset + 2] = dbVal;
                break;
            case 4000:
                gains[offset + 3] = dbVal;
                break;
            default:
                break;
        }
        state++;
    }

    public void stopAmbientSoundMeasuremen() {
        LogUtils.d(TAG, "stopAmbientSoundMeasuremen");
        if (lyratoneTestFitting != null) {
            lyratoneTestFitting.L();
        }
    }

    /**
     * Calls Z and resets state only after a tone was started, so the next startTestAudio takes the
     * T-then-Y path again.
     */
    public void stopTestAudio() {
        LogUtils.d(TAG, "stopTestAudio");
        if (state != 0) {
            state = 0;
            lyratoneTestFitting.Z();
        }
    }
}
