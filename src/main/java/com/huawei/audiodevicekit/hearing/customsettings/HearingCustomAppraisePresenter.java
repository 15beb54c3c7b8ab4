/*
 * Drives the custom hearing test as a staircase: the user steps each tone up by 5 or down by 10. A
 * sub-test ends when a step down returns to a level already recorded, when a step down is asked at
 * level 0, or when a step up is asked at 90 or above. Each new sub-test doubles the tone interval
 * from 500 ms up to 4000 ms, and then a second pass runs with isMax set. Wear, main-status and
 * action 61 reports reach onDataReceived once registerListener has been called. A main-looper
 * handler repeats restartTest every five seconds until its messages are removed.
 */
package com.huawei.audiodevicekit.hearing.customsettings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.audiobluetooth.layer.data.mbb.HearingLayer;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.hearing.base.mvp.FragmentPresenter;
import com.huawei.audiodevicekit.hearing.base.sdkmanager.HearingManager;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsModel;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 客制化测听presenter
 *
 */
public class HearingCustomAppraisePresenter extends FragmentPresenter<HearingCustomAppraiseFragment,
    HearingCustomSettingsModel> implements HearingBaseSettingsModel.DataCallback {
    private static final String TAG = "e0";

    /**
     * Set when both earbuds report worn and cleared when either is removed; startTone plays
     * nothing while it is false.
     */
    private boolean isTesting;

    /**
     * True after the main status query reports "2" or "3"; while it is true, startTone sends no
     * tone.
     */
    private boolean isBtReady;

    /**
     * Current tone level; the step methods keep it between 0 and 90, and 60 is the usual start
     * level of a sub-test.
     */
    private int level = 60;

    /**
     * Tone interval passed to startTestAudio; it doubles with each sub-test: 500, 1000, 2000,
     * 4000.
     */
    private int intervalMs = 500;

    /**
     * Step count within the current sub-test, shown through updateHearingProgress(index, false)
     * and reset to 0 when a sub-test ends.
     */
    private int index = 0;

    /**
     * False for the first pass of interval sub-tests and true for the second; once it is true,
     * finishing the 4000 ms sub-test stops stepping.
     */
    private Boolean isMax = false;

    private Boolean offsetSwitch = false;

    /**
     * Count of finished sub-tests, reported through updateHearingProgress(subtestIdx, true).
     */
    private int subtestIdx = 0;

    /**
     * Levels the user stepped down from in the current sub-test; element 0 is the seed level, and
     * the repeat check in onStepDown skips it.
     */
    private List<Integer> levelIntervalList = new ArrayList<>();

    private Handler handler;

    public HearingCustomAppraisePresenter(HearingCustomAppraiseFragment fragment, HearingCustomSettingsModel model) {
        super(fragment, model);
        model.setPaused(false);
        // Message 0 clears the layer cache and calls restartTest, which posts message 0 again
        // after 5000 ms. The cycle repeats until restartTone, unregisterListener or action 61
        // removes the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    HearingLayer.clearCache();
                    restartTest();
                }
            }
        };
    }

    public void unregisterListener() {
        LogUtils.d(TAG, "unRegisterListener");
        model.unregisterNotifyListener(TAG);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clearing fragment makes onWearStatus, onStepDown, onStepUp and the main-status callback
        // return early after teardown.
        this.fragment = null;
    }

    /**
     * 设置当前音量
     *
     * @param level 音量
     */
    private void setLevel(int level) {
        this.level = level;
    }

    /**
     * 发送音量
     */
    private void startTone() {
        // A tone plays only while both earbuds are worn and the main status has not reported 2 or
        // 3.
        if (isTesting && !isBtReady) {
            // 调用手机播放测试音频
            model.startTestAudio(level, intervalMs, isMax);
        }
    }

    private void onWearStatus(int left, int right) {
        if (fragment == null) {
            return;
        }
        // Both sides must report 1 to start testing; the model is told true only while
        // offsetSwitch is off.
        if (left == 1 && right == 1) {
            isTesting = true;
            if (!offsetSwitch) {
                model.notifyBooleanCallback(true);
            } else {
                model.notifyBooleanCallback(false);
            }
        } else {
            // 提示佩戴耳机
            fragment.showWearDialog();
            // Audio is stopped only on the change out of testing, so repeated not-worn reports do
            // not send the stop again.
            if (isTesting) {
                isTesting = false;
                // 停止下发测试音频
                HearingManager.getInstance().stopTestAudio();
            }
            model.notifyBooleanCallback(false);
        }
    }

    /**
     * 查询佩戴状态
     */
    public void queryWearStatus() {
        model.queryWearStatus();
    }

    /**
     * 降低一阶
     */
    public void onStepDown() {
        if (fragment == null) {
            return;
        }
        boolean isDown = false;

        // 当前音量是否已在本轮记录中出现过
        for (int i = 1; i < levelIntervalList.size(); i++) {
            if (levelIntervalList.get(i) == level) {
                isDown = true;
                break;
            }
        }

        // Example: after restartTone the list is [60]. A step down adds 60 and goes to 50, two
        // step ups return to 60, and the next step down finds 60 at position 1 and ends the
        // sub-test.
        if ((!isDown) && (level > 0)) {
            if (level <= 0) {
                level = 0;
                levelIntervalList.add(0);
            } else {
                index++; // 降调之后计数次数加一
                // 降阶减10
                levelIntervalList.add(level);
                level -= 10;
                if (level <= 0) {
                    level = 0;
                }
                setLevel(level);
                fragment.updateHearingProgress(index, false);

                startTone();
            }
        } else {
            // A repeated level or a floor at 0 ends the sub-test. Level 0 restarts at 60; any
            // other level is kept and seeds the new list.
            if (level <= 0) {
                level = 60;
            }
            subtestIdx++;
            fragment.updateHearingProgress(subtestIdx, true);
            index = 0;
            levelIntervalList.clear();
            levelIntervalList.add(level);

            // After the first pass's 4000 ms sub-test, the second pass starts at 500 ms and 60
            // with isMax set. After the second pass's 4000 ms sub-test, the method returns without
            // a tone or a label refresh.
            if (intervalMs == 4000 && !isMax) {
                intervalMs = 500;
                level = 60;
                isMax = true;
            } else {
                if (intervalMs >= 4000) {
                    return;
                }
                intervalMs *= 2;
            }

            startTone();
        }
        fragment.refreshFrequencyLabel();
    }

    /**
     * 提升一阶
     */
    public void onStepUp() {
        if (fragment == null) {
            return;
        }
        // At 90 or above, a step up ends the sub-test instead of raising the level, and the next
        // sub-test starts at 60.
        if (level >= 90) {
            level = 60;
            subtestIdx++;
            fragment.updateHearingProgress(subtestIdx, true);
            // 达到90dB后为下一个音调预备操作（index归0，列表删除所有，并在列表中加入60DB）
            index = 0;
            levelIntervalList.clear();
            levelIntervalList.add(level);

            // The interval follows the same order as in onStepDown: 4000 ms moves to the second
            // pass, or returns without playing if the second pass is already running.
            if (intervalMs == 4000) {
                if (isMax) {
                    return;
                }
                isMax = true;
                intervalMs = 500;
                level = 60;
            } else {
                intervalMs *= 2;
            }

            startTone();
        } else {
            index++;
            // The field is raised before startTone so the new tone uses it; for example, 55
            // becomes 60.
            level += 5;
            startTone();
            fragment.updateHearingProgress(index, false);
            setLevel(level);
        }
        fragment.refreshFrequencyLabel();
    }

    /**
     * 重新测试，停止手机播放的测试音频
     */
    public void restartTest() {
        // Stops the tone and pauses the model, then the handler calls this method again after 5000
        // ms, repeating until the message is removed.
        model.setWearState(false);
        HearingManager.getInstance().stopTestAudio();
        model.setPaused(true);
        model.setEnhanceEffect(1);
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    public void queryBtMainStatus() {
        model.queryBtMainStatus();
    }

    public boolean isTesting() {
        return isTesting;
    }

    public boolean isBtReady() {
        return isBtReady;
    }

    public Boolean getSwitchState() {
        return model.getWearState();
    }

    public void resetHearing() {
        model.restartFragmentIfIdle();
    }

    @Override
    public void onDataReceived(byte action, Object result) {
        switch (action) {
            case 37:
                // 左右耳佩戴状态
                if (result instanceof WearDetectionStatus) {
                    WearDetectionStatus statueBean = (WearDetectionStatus) result;
                    LogUtils.d(TAG, "佩戴检测查询结果：left" + statueBean.getLeftState() + "right" + statueBean.getRightState());
                    // Wear handling is posted to the UI thread because onWearStatus works on the
                    // fragment.
                    ThreadUtils.runOnUiThread(() -> onWearStatus(statueBean.getLeftState(), statueBean.getRightState()));
                }
                break;
            case 106:
                // 获取经典蓝牙的主状态
                LogUtils.d(TAG, "getBtMainStatus:" + result);
                String btMainStatus = result.toString();
                // Main status 2 or 3 sets isBtReady, which blocks tones, and offers the go-on
                // dialog. That flag is set on the UI thread, but other values clear it directly on
                // the callback thread.
                if ("2".equals(btMainStatus) || "3".equals(btMainStatus)) {
                    ThreadUtils.runOnUiThread(() -> {
                        isBtReady = true;
                        if (fragment == null) {
                            return;
                        }
                        fragment.showGoOnDialog();
                    });
                } else {
                    isBtReady = false;
                }
                break;
            case 61:
                // Action 61 turns the hearing switch on and opens a finish page: the apply page,
                // unless the model reports hearing loss and the wear state is false.
                model.setHearingSwitch(1);

                boolean hearingLossModel = model.isHearingLoss();
                // 进入结束页
                if (!hearingLossModel || model.getWearState()) {
                    model.notifyText(HearingCustomFinishWithApplyFragment.class.getSimpleName());
                } else {
                    model.notifyText(HearingCustomFinishFragment.class.getSimpleName());
                }

                if (handler != null) {
                    // Removing the handler messages ends the five-second restartTest cycle once
                    // the test is finished.
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从60dB、500ms重新开始播放测试音频
     */
    public void restartTone(boolean isMax) {
        // Clears the level list and starts it again with 60.
        handler.removeMessages(0);
        model.setWearState(true);
        this.isMax = isMax;
        this.level = 60;
        this.intervalMs = 500;
        levelIntervalList.clear();
        levelIntervalList.add(60);
        // 开始测试音频
        model.startTestAudio(level, intervalMs, isMax);
    }

    public void restartLater(boolean isMax, int veri) {
        // veri is a delay in milliseconds. restartTone is then posted to the main thread.
        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // The timer cancels itself so its thread ends after this single run; restartTone
                // then runs on the UI thread.
                timer.cancel();
                ThreadUtils.runOnUiThread(() -> restartTone(isMax));
            }
        };
        timer.schedule(tt, veri);
    }

    public void registerListener() {
        // TAG is the same key that unregisterListener uses to remove this callback.
        model.registerNotifyListener(TAG, this);
    }
}
