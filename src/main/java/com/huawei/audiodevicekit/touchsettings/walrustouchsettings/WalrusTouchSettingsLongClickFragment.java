/*
 * Shows the long-press setting: either noise control, with a sub-list of three switches (denoise,
 * denoise-close, hear-through), or no function. A switch tap turns the combination it would
 * produce into a code through trans: left+middle is 3, all three is 5, left+right is 6 and
 * middle+right is 9. The "no function" option sends 255 instead. setFuncWithVerify passes one code
 * to WalrusTouchSettingsPresenter and ignores further taps until onPositionChanged reports the
 * device value, reopens the guard and redraws. The sub-list expands or collapses by animating its
 * height. Each resume builds a new presenter, rebinds the switch listeners and schedules a ripple
 * task every 3600 ms.
 */
package com.huawei.audiodevicekit.touchsettings.walrustouchsettings;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.RippleView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.TimerTask;

public class WalrusTouchSettingsLongClickFragment extends WalrusBaseSettingsFragment {
    private MultiUsageTextView vcNoiseControl;
    private LinearLayout noiseControlLayout;

    private MultiUsageTextView vcNoFunction;
    private MultiUsageTextView scDenoise;
    private MultiUsageTextView scDenoiseClose;
    private MultiUsageTextView scHearThrough;

    /**
     * Replaced on each resume; its constructor starts a read of the right side's long-press value.
     */
    private WalrusTouchSettingsPresenter presenter;

    /**
     * Created fresh in noiseControl for each expand or collapse; animateView configures and starts
     * it.
     */
    private ValueAnimator animator;
    /**
     * Full height of the sub-list, measured on the first posted pass that yields a positive value.
     * It is then kept as both the expand target and the collapse start.
     */
    private int noiseLLHeight = 0;
    private RippleView rippleView;
    /**
     * Send guard: -1 means nothing is pending, and a value of 0 or more is the last code sent,
     * which blocks new sends until resetLastValue.
     */
    private int lastValue = -1;

    /**
     * 展开或收起
     * @param up 展示还是隐藏
     */
    private void animateView(boolean up) {
        animator.setDuration(300L);
        // Applies each animated height to the layout. When collapsing, the layout turns GONE on
        // reaching 0, so noiseControl's visibility checks see it as hidden. Example: ofInt(300, 0)
        // shrinks the layout from 300 to 0 over 300 ms and then hides it.
        animator.addUpdateListener(animation -> {
            int curHeight = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = noiseControlLayout.getLayoutParams();
            layoutParams.height = curHeight;
            noiseControlLayout.setLayoutParams(layoutParams);
            if (up) {
                return;
            }
            if (layoutParams.height == 0) {
                noiseControlLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    protected void startRippleAnimation() {
        rippleView.startAnimation();
    }

    /**
     * 进行设置的方法
     * @param value 发送给耳机的设置值
     */
    private void setFuncWithVerify(int value) {
        // Drops the tap while a code of 0 or more is still awaiting the device's answer.
        if (lastValue >= 0) {
            return;
        }
        // Stored before the presenter check, so even with no presenter the guard closes until
        // onPositionChanged resets it.
        lastValue = value;
        if (presenter == null) {
            return;
        }
        presenter.setPressFunction(value);
    }

    private void resetLastValue() {
        lastValue = -1;
    }

    /**
     * 翻译功能，事先知道有这些排列组合，进行分类，从true决定的排列组合中的位来进行状态判断，再做出决策
     */
    private int trans(boolean left, boolean middle, boolean right) {
        // Each argument is one switch's state after the tap, and only pairs or all three map to a
        // code. For example, (true, true, false) gives 3 and (false, true, true) gives 9. One
        // switch or none yields -1 plus a log line.
        int type = -1;
        if (left && middle && right) {
            type = 5;
        } else if (left && middle) {
            type = 3;
        } else if (left && right) {
            type = 6;
        } else if (middle && right) {
            type = 9;
        } else {
            LogUtils.d("WalrusLongClickSettingFragment",
                    "噪声控制转换异常 " + left + " " + middle + " " + right + " ");
        }
        return type;
    }

    /**
     * 初始化presenter并获取当前状态
     */
    private void initPresenter() {
        presenter = new WalrusTouchSettingsPresenter(this,
                new WalrusTouchSettingsModel());
    }

    private void bindClickListeners() {
        // Each switch passes its own inverted state and the other two unchanged, which is the
        // combination the tap would produce. Example: in state 5, tapping scHearThrough gives
        // trans(true, true, false) = 3.
        scDenoise.setOnClickListener(v -> setFuncWithVerify(trans(!scDenoise.getCheckedState(),
                scDenoiseClose.getCheckedState(), scHearThrough.getCheckedState())));
        // All three switches start disabled here; only updateDenoiseStates enables the ones
        // allowed for the current code.
        scDenoise.setEnabled(false);
        scDenoiseClose.setOnClickListener(v -> setFuncWithVerify(trans(scDenoise.getCheckedState(),
                !scDenoiseClose.getCheckedState(), scHearThrough.getCheckedState())));
        scDenoiseClose.setEnabled(false);
        scHearThrough.setOnClickListener(v -> setFuncWithVerify(trans(scDenoise.getCheckedState(),
                scDenoiseClose.getCheckedState(), !scHearThrough.getCheckedState())));
        scHearThrough.setEnabled(false);
    }

    private void updateDenoiseStates(int mType) {
        // Every code handled here means noise control is active, so that option is checked and the
        // sub-list expanded.
        vcNoiseControl.setCheckedState(true);
        vcNoFunction.setCheckedState(false);
        noiseControl(true);
        switch (mType) {
            // With two switches on, turning either one off would leave a single switch, which
            // trans cannot encode. So the two checked switches are grayed out and only
            // hear-through stays enabled.
            case 3:
                scDenoise.setEnabled(false);
                scDenoiseClose.setEnabled(false);
                scHearThrough.setEnabled(true);
                scDenoise.setGrayAndUnClickable(true);
                scDenoiseClose.setGrayAndUnClickable(true);
                scHearThrough.setGrayAndUnClickable(false);
                scDenoise.setCheckedState(true);
                scDenoiseClose.setCheckedState(true);
                scHearThrough.setCheckedState(false);
                break;
            // All three are on, so any one may be turned off and still leave a valid pair.
            case 5:
                scDenoise.setGrayAndUnClickable(false);
                scDenoise.setEnabled(true);
                scDenoise.setCheckedState(true);
                scDenoiseClose.setGrayAndUnClickable(false);
                scDenoiseClose.setEnabled(true);
                scDenoiseClose.setCheckedState(true);
                scHearThrough.setGrayAndUnClickable(false);
                scHearThrough.setEnabled(true);
                scHearThrough.setCheckedState(true);
                break;
            // Same pattern as code 3, with denoise as the only switch left enabled.
            case 9:
                scDenoise.setEnabled(true);
                scDenoiseClose.setEnabled(false);
                scHearThrough.setEnabled(false);
                scDenoise.setCheckedState(false);
                scDenoise.setGrayAndUnClickable(false);
                scDenoiseClose.setGrayAndUnClickable(true);
                scHearThrough.setGrayAndUnClickable(true);
                scDenoiseClose.setCheckedState(true);
                scHearThrough.setCheckedState(true);
                break;
            // Same pattern as code 3, with denoise-close as the only switch left enabled.
            case 6:
                scDenoise.setEnabled(false);
                scDenoiseClose.setEnabled(true);
                scHearThrough.setEnabled(false);
                scDenoise.setGrayAndUnClickable(true);
                scDenoiseClose.setCheckedState(false);
                scDenoiseClose.setGrayAndUnClickable(false);
                scHearThrough.setGrayAndUnClickable(true);
                scDenoise.setCheckedState(true);
                scHearThrough.setCheckedState(true);
                break;
            default:
                break;
        }
    }

    private void noiseControl(boolean show) {
        // Ends a running animation first so its final height and visibility are applied before the
        // new decision reads them.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }

        // Posted so the layout has been measured before its height is read. Measuring only while
        // noiseLLHeight is 0 or less keeps the full height even after a collapse has shrunk the
        // layout.
        noiseControlLayout.post(new Runnable() {
            @Override
            public void run() {
                if (noiseLLHeight <= 0) {
                    noiseLLHeight = noiseControlLayout.getMeasuredHeight();
                }

                // Only a real change animates: hiding a visible list or showing a hidden one. Any
                // other case only logs the visibility.
                if (noiseControlLayout.getVisibility() == View.VISIBLE && !show) {
                    animator = ValueAnimator.ofInt(noiseLLHeight, 0);
                    animateView(false);
                } else if (noiseControlLayout.getVisibility() != View.VISIBLE && show) {
                    // Made visible before the animation starts, so the growing height is drawn
                    // from 0.
                    noiseControlLayout.setVisibility(View.VISIBLE);
                    animator = ValueAnimator.ofInt(0, noiseLLHeight);
                    animateView(true);
                } else {
                    LogUtils.d("WalrusLongClickSettingFragment", "mNoiseControlLL.getVisibility() = "
                            + noiseControlLayout.getVisibility());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.walrus_touchsettings_long_click_fragment;
    }

    /**
     * Receives the device's current code after a fetch or a successful set. It reopens the send
     * guard first, so the user can send again.
     */
    public void onPositionChanged(int value) {
        resetLastValue();
        switch (value) {
            case 3:
            case 5:
            case 9:
            case 6:
                updateDenoiseStates(value);
                break;
            // 255 checks the no-function option and collapses the noise-control sub-list.
            case 255:
                vcNoiseControl.setCheckedState(false);
                vcNoFunction.setCheckedState(true);
                noiseControl(false);
                break;
            // Any other value clears both options and collapses the sub-list.
            default:
                vcNoiseControl.setCheckedState(false);
                vcNoFunction.setCheckedState(false);
                noiseControl(false);
                break;
        }
    }

    @Override
    protected void initData(View view) {
        vcNoiseControl = view.findViewById(R.id.vc_noise_control);
        noiseControlLayout = view.findViewById(R.id.ll_noise_control_sub);

        vcNoFunction = view.findViewById(R.id.vc_no_function);

        scDenoise = view.findViewById(R.id.sc_denoise);
        scDenoiseClose = view.findViewById(R.id.sc_denoise_close);
        scHearThrough = view.findViewById(R.id.sc_hear_through);

        rippleView = view.findViewById(R.id.ripple_view);

        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        LogUtils.d("WalrusLongClickSettingFragment", "getProductId() = " + getArguments().getString("PRODUCT_ID"));
        rippleView.setProdId(getArguments().getString("PRODUCT_ID"));
        // Choosing noise control sends 3, meaning denoise plus denoise-close in trans order, as
        // its starting combination; an already checked option sends nothing.
        ViewClickUtils.setOnClickListener(vcNoiseControl, () -> {
            if (vcNoiseControl.getCheckedState()) {
                return;
            }
            setFuncWithVerify(3);
        });
        ViewClickUtils.setOnClickListener(vcNoFunction, () -> {
            if (vcNoFunction.getCheckedState()) {
                return;
            }
            setFuncWithVerify(255);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("WalrusLongClickSettingFragment", "onDestroy");
        rippleView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The new presenter starts a fresh read, and its result redraws the page through
        // onPositionChanged.
        initPresenter();
        // Rebinding disables all three switches, so they stay inactive after each resume until the
        // next onPositionChanged enables them again.
        bindClickListeners();

        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        // Same scheme as the double-click page: the timer thread posts the ripple start to the UI
        // thread.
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
        timer.schedule(pollTask, 0, getAnimationInterval());
    }

    /**
     * Period between ripple starts in milliseconds.
     */
    protected int getAnimationInterval() {
        return 3600;
    }

}
