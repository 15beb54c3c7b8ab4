package com.huawei.audiodevicekit.noisecontrol.ui.view;

import android.annotation.SuppressLint;

import com.huawei.audiodevicekit.arcseekbar.ArcSeekBar;
import com.huawei.audiodevicekit.noisecontrol.mvp.view.NoiseControlView;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Seek-bar listener tied to one ActiveNoiseCancelActivity. It rotates the selection circle with
 * the arc angle and passes user drags to applySeekLevel for throttled sends. On release it
 * schedules a one-shot 200 ms timer task that sends the final level and resets the throttle clock.
 */
class SeekBarListener implements ArcSeekBar.OnProgressChangeListener {
    final ActiveNoiseCancelActivity activity;
    long lastUpdateTime;

    SeekBarListener(final ActiveNoiseCancelActivity activity) {
        this.activity = activity;
        // Starting at construction means drags within 200 ms of it do not send a level.
        this.lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onAngleChanged(ArcSeekBar arcSeekBar, float progressAngle) {
        // The angle is offset by 90 degrees to line the circle up with the arc.
        activity.selectCircleLayout.setRotation(progressAngle + 90);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onProgressChanged(ArcSeekBar arcSeekBar, int progress, boolean isFromUser) {
        // Programmatic changes, such as setProgress from onLevelChanged, are skipped so device
        // reports are not echoed back.
        if (!isFromUser) {
            return;
        }
        activity.applySeekLevel(lastUpdateTime, progress);
    }

    @Override
    public void onStartTrackingTouch(ArcSeekBar seekBar) {
        // Stops the parent from taking over the drag as a scroll.
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
    }
    @Override
    public void onStopTrackingTouch(ArcSeekBar bar) {
        // Cancelling discards a pending send, so quick repeated releases send only the last
        // position.
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        final Timer timer = new Timer();
        activity.timer = timer;
        timer.schedule(new TimerTask() {
            @Override
            @SuppressLint("DefaultLocale")
            public void run() {
                // Runs on the timer's background thread, writing lastUpdateTime and ancLevel from
                // there.
                lastUpdateTime = System.currentTimeMillis();
                int level = activity.toLevel(bar.getProgress());
                activity.ancLevel = level;
                ((NoiseControlView) activity.getPresenter()).showTigerLevel(level);
                LogUtils.i(ActiveNoiseCancelActivity.TAG, String.format(Locale.ROOT,
                    "set SeekBar %d , %d", bar.getProgress(), level));
                // Ends the timer thread once the single task has run.
                timer.cancel();
            }
        }, 200);
    }
}
