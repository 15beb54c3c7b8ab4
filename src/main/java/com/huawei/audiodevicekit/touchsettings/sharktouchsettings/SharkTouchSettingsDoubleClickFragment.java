/*
 * Shows the double-click function options for each earbud as two groups of five checkable text
 * views, and sends changes through a DoubleClickPresenter. Tapping an unchecked option asks the
 * presenter to set that side's function, with -1 for the other side. Check marks change only when
 * refreshState is called, not on the tap itself. While the page is resumed, a TimerTask on the
 * base class's Timer replays a ripple animation on the tips image every getAnimationInterval()
 * milliseconds.
 */
package com.huawei.audiodevicekit.touchsettings.sharktouchsettings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.presenter.DoubleClickPresenter;
import com.huawei.audiodevicekit.touchsettings.repository.DoubleClickRepository;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.RippleView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.TimerTask;

public class SharkTouchSettingsDoubleClickFragment extends SharkBaseSettingsFragment {
    private DoubleClickPresenter presenter;
    private MultiUsageTextView leftPlayPause;
    private MultiUsageTextView leftNext;
    private MultiUsageTextView leftNoise;
    private MultiUsageTextView leftVoice;
    private MultiUsageTextView leftNoFunction;
    private MultiUsageTextView rightPlayPause;
    private MultiUsageTextView rightNext;
    private MultiUsageTextView rightNoise;
    private MultiUsageTextView rightVoice;
    private MultiUsageTextView rightNoFunction;

    private RippleView rippleView;

    /**
     * A value of -1 leaves the left group untouched. Any other value first clears all five
     * options, then checks the one whose code matches (1, 4, 3, 0 or 255). An unrecognised code,
     * such as 2, leaves the whole left group unchecked.
     */
    private void updateLeftChecked(int function) {
        if (function == -1) {
            return;
        }
        leftPlayPause.setCheckedState(false);
        leftNext.setCheckedState(false);
        leftNoise.setCheckedState(false);
        leftVoice.setCheckedState(false);
        leftNoFunction.setCheckedState(false);

        switch (function) {
            case 1: {
                leftPlayPause.setCheckedState(true);
                break;
            }
            case 4: {
                leftNext.setCheckedState(true);
                break;
            }
            case 3: {
                leftNoise.setCheckedState(true);
                break;
            }
            case 0: {
                leftVoice.setCheckedState(true);
                break;
            }
            case 255: {
                leftNoFunction.setCheckedState(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Mirrors updateLeftChecked for the right group with the same codes. A value of -1 skips the
     * group, and an unknown code clears every right option.
     */
    private void updateRightChecked(int function) {
        if (function == -1) {
            return;
        }
        rightPlayPause.setCheckedState(false);
        rightNext.setCheckedState(false);
        rightNoise.setCheckedState(false);
        rightVoice.setCheckedState(false);
        rightNoFunction.setCheckedState(false);

        switch (function) {
            case 1: {
                rightPlayPause.setCheckedState(true);
                break;
            }
            case 4: {
                rightNext.setCheckedState(true);
                break;
            }
            case 3: {
                rightNoise.setCheckedState(true);
                break;
            }
            case 0: {
                rightVoice.setCheckedState(true);
                break;
            }
            case 255: {
                rightNoFunction.setCheckedState(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Tapping the option that is already checked sends nothing, so repeated taps do not resend the
     * same function. The view is not checked here; it changes only once refreshState reports the
     * new state.
     */
    private void onOptionClick(MultiUsageTextView optionView, int leftFunction, int rightFunction) {
        if (optionView.getCheckedState()) {
            return;
        }

        presenter.setDoubleClickFunction(leftFunction, rightFunction);
    }

    private void initPresenter() {
        // Built with a new DoubleClickRepository. onResume calls this, so each resume replaces the
        // presenter.
        presenter = new DoubleClickPresenter(this, new DoubleClickRepository());
    }

    private void bindClicks() {
        // Each left option sends its code for the left side and -1 for the right; for example,
        // leftNext sends (4, -1). The right options send the reverse.
        ViewClickUtils.setOnClickListener(leftPlayPause, () -> onOptionClick(leftPlayPause, 1, -1));
        ViewClickUtils.setOnClickListener(leftNext, () -> onOptionClick(leftNext, 4, -1));
        ViewClickUtils.setOnClickListener(leftNoise, () -> onOptionClick(leftNoise, 3, -1));
        ViewClickUtils.setOnClickListener(leftVoice, () -> onOptionClick(leftVoice, 0, -1));
        ViewClickUtils.setOnClickListener(leftNoFunction, () -> onOptionClick(leftNoFunction, 255, -1));

        ViewClickUtils.setOnClickListener(rightPlayPause, () -> onOptionClick(rightPlayPause, -1, 1));
        ViewClickUtils.setOnClickListener(rightNext, () -> onOptionClick(rightNext, -1, 4));
        ViewClickUtils.setOnClickListener(rightNoise, () -> onOptionClick(rightNoise, -1, 3));
        ViewClickUtils.setOnClickListener(rightVoice, () -> onOptionClick(rightVoice, -1, 0));
        ViewClickUtils.setOnClickListener(rightNoFunction, () -> onOptionClick(rightNoFunction, -1, 255));
    }

    /**
     * Either argument may be -1 to update only the other side, because both update methods return
     * early on -1.
     */
    public void refreshState(int left, int right) {
        updateLeftChecked(left);
        updateRightChecked(right);
    }

    protected void playRippleAnimation() {
        rippleView.startAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shark_touchsettings_double_click_fragment;
    }

    @Override
    protected void initData(View view) {
        leftPlayPause = view.findViewById(R.id.left_play_pause);
        leftNext = view.findViewById(R.id.left_next);
        leftNoise = view.findViewById(R.id.left_noise);
        leftVoice = view.findViewById(R.id.left_voice);
        leftNoFunction = view.findViewById(R.id.left_no_function);
        rightPlayPause = view.findViewById(R.id.right_play_pause);
        rightNext = view.findViewById(R.id.right_next);
        rightNoise = view.findViewById(R.id.right_noise);
        rightVoice = view.findViewById(R.id.right_voice);
        rightNoFunction = view.findViewById(R.id.right_no_function);

        rippleView = view.findViewById(R.id.ripple_view);
        rippleView.setBackgroundResource(R.drawable.shark_touchsettings_tips);
        // The views are looked up before bindClicks, because the click handlers use them. The
        // ripple background is set once here and replayed by the timer.
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        bindClicks();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("SharkTouchSettingsDoubleClickFragment", "onDestroy");
        // The ripple view is released after super.onDestroy, which cancels the shared Timer, so no
        // new ripple runs are scheduled.
        rippleView.release();
    }

    @Override
    public void onResume() {
        super.onResume();

        initPresenter();

        // A task left over from an earlier resume is cancelled before a new one is created, so
        // only one ripple task runs on the Timer at a time.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        // Replays the ripple animation on the UI thread at a fixed interval
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Timer callbacks run on the Timer's own thread. Posting through rippleView hands
                // the animation to the thread that owns the view.
                rippleView.post(new Runnable() {
                    @Override
                    public void run() {
                        playRippleAnimation();
                    }
                });
            }
        };
        // A delay of 0 plays the ripple as soon as the page resumes, then every 2200 ms by
        // default. Timer.schedule uses fixed-delay timing, so a late run pushes back the runs
        // after it.
        timer.schedule(refreshTask, 0L, getAnimationInterval());

    }

    /**
     * Subclasses may override this to change the period in milliseconds. It must be positive,
     * because Timer.schedule rejects a period of zero or less.
     */
    protected int getAnimationInterval() {
        return 2200;
    }
}
