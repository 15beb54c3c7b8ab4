/*
 * Shows the double-tap choices for the left and right side as two groups of five checkable
 * options, and plays a repeating ripple demonstration. Tapping an unchecked option sends its code
 * through DoubleClickPresenter, with -1 for the side that is not being changed. updateStates marks
 * exactly one option per side from the codes 1, 4, 8, 0 and 255, and leaves a side untouched for
 * any other code. On resume it builds a new presenter and schedules a timer task every 2200 ms.
 * That task posts startRippleAnimation to the UI thread, and the base class cancels it on pause.
 */
package com.huawei.audiodevicekit.touchsettings.walrustouchsettings;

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

public class WalrusTouchSettingsDoubleClickFragment extends WalrusBaseSettingsFragment {
    private MultiUsageTextView leftPlayPause;

    private MultiUsageTextView leftNext;

    private MultiUsageTextView leftPrevious;

    private MultiUsageTextView leftVoice;

    private MultiUsageTextView leftNoFunction;

    private MultiUsageTextView rightPlayPause;

    private MultiUsageTextView rightNext;

    private MultiUsageTextView rightPrevious;

    private MultiUsageTextView rightVoice;

    private MultiUsageTextView rightNoFunction;

    /**
     * Recreated in every onResume; the click lambdas read this field when they run, so they always
     * use the newest presenter.
     */
    private DoubleClickPresenter controller;
    private RippleView rippleView;

    /**
     * Updates the checked states of the left and right double click options.
     */
    public void updateStates(int mLeft, int mRight) {
        // Codes map to options as 1 play/pause, 4 next, 8 previous, 0 voice and 255 no function;
        // each case checks one option and clears the other four. Example: mLeft 8 checks only
        // leftPrevious. Any other code, including -1, keeps the current checks.
        switch (mLeft) {
            case 4:
                leftPlayPause.setCheckedState(false);
                leftNext.setCheckedState(true);
                leftPrevious.setCheckedState(false);
                leftVoice.setCheckedState(false);
                leftNoFunction.setCheckedState(false);
                break;
            case 1:
                leftPlayPause.setCheckedState(true);
                leftNext.setCheckedState(false);
                leftPrevious.setCheckedState(false);
                leftVoice.setCheckedState(false);
                leftNoFunction.setCheckedState(false);
                break;
            case 8:
                leftPlayPause.setCheckedState(false);
                leftNext.setCheckedState(false);
                leftPrevious.setCheckedState(true);
                leftVoice.setCheckedState(false);
                leftNoFunction.setCheckedState(false);
                break;
            case 0:
                leftPlayPause.setCheckedState(false);
                leftNext.setCheckedState(false);
                leftPrevious.setCheckedState(false);
                leftVoice.setCheckedState(true);
                leftNoFunction.setCheckedState(false);
                break;
            case 255:
                leftPlayPause.setCheckedState(false);
                leftNext.setCheckedState(false);
                leftPrevious.setCheckedState(false);
                leftVoice.setCheckedState(false);
                leftNoFunction.setCheckedState(true);
                break;
            default:
                break;
        }
        // The right side is updated even when mLeft matched no case.
        updateRightStates(mRight);
    }

    private void updateRightStates(int mRight) {
        // Same mapping as the left side; for example, mRight 255 checks only rightNoFunction and
        // clears the other four.
        switch (mRight) {
            case 4:
                rightPlayPause.setCheckedState(false);
                rightNext.setCheckedState(true);
                rightPrevious.setCheckedState(false);
                rightVoice.setCheckedState(false);
                rightNoFunction.setCheckedState(false);
                break;
            case 1:
                rightPlayPause.setCheckedState(true);
                rightNext.setCheckedState(false);
                rightPrevious.setCheckedState(false);
                rightVoice.setCheckedState(false);
                rightNoFunction.setCheckedState(false);
                break;
            case 8:
                rightPlayPause.setCheckedState(false);
                rightNext.setCheckedState(false);
                rightPrevious.setCheckedState(true);
                rightVoice.setCheckedState(false);
                rightNoFunction.setCheckedState(false);
                break;
            case 0:
                rightPlayPause.setCheckedState(false);
                rightNext.setCheckedState(false);
                rightPrevious.setCheckedState(false);
                rightVoice.setCheckedState(true);
                rightNoFunction.setCheckedState(false);
                break;
            case 255:
                rightPlayPause.setCheckedState(false);
                rightNext.setCheckedState(false);
                rightPrevious.setCheckedState(false);
                rightVoice.setCheckedState(false);
                rightNoFunction.setCheckedState(true);
                break;
            default:
                break;
        }
    }

    private void initController() {
        // Each call replaces the previous presenter and its repository with new instances.
        controller = new DoubleClickPresenter(this, new DoubleClickRepository());
    }

    // -1 leaves the other side unchanged
    private void bindClickListeners() {
        // Tapping the option that is already checked sends nothing, so no repeat request goes to
        // the device.
        ViewClickUtils.setOnClickListener(leftPlayPause, () -> {
            if (leftPlayPause.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(1, -1);
        });
        ViewClickUtils.setOnClickListener(leftNext, () -> {
            if (leftNext.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(4, -1);
        });
        ViewClickUtils.setOnClickListener(leftPrevious, () -> {
            if (leftPrevious.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(8, -1);
        });
        ViewClickUtils.setOnClickListener(leftVoice, () -> {
            if (leftVoice.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(0, -1);
        });
        ViewClickUtils.setOnClickListener(leftNoFunction, () -> {
            if (leftNoFunction.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(255, -1);
        });
        // Right-side options mirror the left ones with the arguments swapped; for example,
        // rightNext sends (-1, 4).
        ViewClickUtils.setOnClickListener(rightPlayPause, () -> {
            if (rightPlayPause.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(-1, 1);
        });
        ViewClickUtils.setOnClickListener(rightNext, () -> {
            if (rightNext.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(-1, 4);
        });
        ViewClickUtils.setOnClickListener(rightPrevious, () -> {
            if (rightPrevious.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(-1, 8);
        });
        ViewClickUtils.setOnClickListener(rightVoice, () -> {
            if (rightVoice.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(-1, 0);
        });
        ViewClickUtils.setOnClickListener(rightNoFunction, () -> {
            if (rightNoFunction.getCheckedState()) {
                return;
            }
            controller.setDoubleClickFunction(-1, 255);
        });
    }

    /**
     * Runs on the UI thread, because the timer task reaches it through rippleView.post.
     */
    protected void startRippleAnimation() {
        rippleView.startAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.walrus_touchsettings_double_click_fragment;
    }

    @Override
    protected void initData(View view) {
        // Every view bound here is dereferenced later by click lambdas, updateStates, the timer
        // task or onDestroy, so this must run before any of them.
        leftPlayPause = view.findViewById(R.id.left_play_pause);
        leftNext = view.findViewById(R.id.left_next);
        leftPrevious = view.findViewById(R.id.left_previous);
        leftVoice = view.findViewById(R.id.left_voice);
        leftNoFunction = view.findViewById(R.id.left_no_function);
        rightPlayPause = view.findViewById(R.id.right_play_pause);
        rightNext = view.findViewById(R.id.right_next);
        rightPrevious = view.findViewById(R.id.right_previous);
        rightVoice = view.findViewById(R.id.right_voice);
        rightNoFunction = view.findViewById(R.id.right_no_function);

        rippleView = view.findViewById(R.id.ripple_view);

        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        // getArguments() is dereferenced without a check; it is non-null when the fragment came
        // from createFragment, which always sets a bundle.
        LogUtils.d("WalrusDoubleClickSettingFragment", "getProductId() = " + getArguments().getString("PRODUCT_ID"));
        rippleView.setProdId(getArguments().getString("PRODUCT_ID"));
        // Listeners are bound once per view setup, whereas the long-press page rebinds its
        // switches on every resume.
        bindClickListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy cancels the shared timer before the ripple is released.
        super.onDestroy();
        LogUtils.d("WalrusDoubleClickSettingFragment", "onDestroy");
        rippleView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        initController();
        // A task left over from an earlier resume is cancelled first, so only one repeating task
        // drives the ripple.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        // TimerTask.run executes on the timer's background thread, so the animation is posted to
        // the view's UI thread instead of being started directly.
        pollTask = new TimerTask() {
            @Override
            public void run() {
                rippleView.post(new Runnable() {
                    @Override
                    public void run() {
                        startRippleAnimation();
                    }
                });
            }
        };

        // Delay 0 starts the first ripple at once and repeats it every getAnimationInterval ms. A
        // TimerTask instance cannot be scheduled twice, so a new one is built on each resume.
        timer.schedule(pollTask, 0, getAnimationInterval());
    }

    /**
     * Period between ripple starts in milliseconds: 2200 here, against 3600 on the long-press
     * page.
     */
    protected int getAnimationInterval() {
        return 2200;
    }

}
