/*
 * Shows the long-press choices, noise control or no function, plus three noise-control toggles.
 * Noise control maps to a code by which toggles are on: 3 is denoise and off, 6 is denoise and
 * hear-through, 9 is off and hear-through, and 5 is all three. A tap sends a code through the
 * presenter and marks a request as pending. updateCheckedState then clears the pending mark and
 * redraws the checks and toggles from the confirmed code.
 */
package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.niletouchsettings.view.MyLongClickAnimator;
import com.huawei.audiodevicekit.touchsettings.walrustouchsettings.WalrusTouchSettingsModel;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

/**
 * 长按设置二级界面
 */
public class NileTouchSettingsLongPressFragment extends  NileBaseSettingsFragment {
  private LongPressPresenter presenter;

  private MyLongClickAnimator longClickAnimator;

  private LinearLayout noiseControlSubLayout;

  private MultiUsageTextView noiseControlText;

  private MultiUsageTextView noFunctionText;

  private MultiUsageTextView denoiseText;

  private MultiUsageTextView denoiseCloseText;

  private MultiUsageTextView hearThroughText;

  /**
   * -1 means no request is in flight; a value of 0 or more is the code sent and not yet confirmed.
   */
  private int currentType = -1;

  @Override
  protected int getLayoutId() {
    return R.layout.nile_touchsettings_long_click_fragment;
  }

  @Override
  protected void initData(View rootView) {
    noiseControlText = rootView.findViewById(R.id.vc_noise_control);
    noFunctionText = rootView.findViewById(R.id.vc_no_function);
    longClickAnimator = rootView.findViewById(R.id.longClickAnimator);
    noiseControlSubLayout = rootView.findViewById(R.id.ll_noise_control_sub);
    denoiseText = rootView.findViewById(R.id.sc_denoise);
    denoiseCloseText = rootView.findViewById(R.id.sc_denoise_close);
    hearThroughText = rootView.findViewById(R.id.sc_hear_through);

    // 噪声控制
    noiseControlText.setOnClickListener(v -> {
      if (noiseControlText.getCheckedState()) {
        return;
      }
      // Choosing noise control asks for code 5, all three toggles on.
      selectType(5);
    });

    // 无功能
    noFunctionText.setOnClickListener(v -> {
      if (noFunctionText.getCheckedState()) {
        return;
      }
      selectType(255);
    });
      DensityUtils.setPadLandscapeMargin(getContext(), rootView.findViewById(R.id.hw_colum_ll));
      bindToggleListeners();
  }

    /**
     * While a request is pending, further taps are ignored until updateCheckedState resets
     * currentType to -1.
     */
    private void selectType(int type) {
        if (currentType >= 0) {
            return;
        }
        currentType = type;
        presenter.setFunction(type);
    }

    /**
     * At least two toggles must be on. For example, in state 9 a tap on denoise gives (true, true,
     * true) and returns 5; in state 5 a tap on hear-through gives (true, true, false) and returns
     * 3. With fewer than two on, the inputs are logged and -1 is returned.
     */
    private int resolveType(boolean denoiseChecked, boolean denoiseCloseChecked, boolean hearThroughChecked) {
        if (denoiseChecked && denoiseCloseChecked && hearThroughChecked) {
            return 5;
        }
        if (denoiseChecked && denoiseCloseChecked) {
            return 3;
        }
        if (denoiseChecked && hearThroughChecked) {
            return 6;
        }
        if (denoiseCloseChecked && hearThroughChecked) {
            return 9;
        }
        LogUtils.d("DemoLongClickSettingFragment", "");
        LogUtils.d("DemoLongClickSettingFragment", "噪声控制转换异常 "
                + denoiseChecked + " " + denoiseCloseChecked + " " + hearThroughChecked + " ");
        return  -1;
    }

    private void bindToggleListeners() {
        // Each tapped toggle passes its own state inverted, so the code describes the state after
        // the tap.
        ViewClickUtils.setClickAction(denoiseText, () -> selectType(
                resolveType(!denoiseText.getCheckedState(), denoiseCloseText.getCheckedState(),
                        hearThroughText.getCheckedState())));
        // Toggles start disabled; updateToggleStates enables them once the device code is known.
        denoiseText.setEnabled(false);


        ViewClickUtils.setClickAction(denoiseCloseText, () -> selectType(
                resolveType(denoiseText.getCheckedState(), !denoiseCloseText.getCheckedState(),
                        hearThroughText.getCheckedState())));
        denoiseCloseText.setEnabled(false);

        ViewClickUtils.setClickAction(hearThroughText, () -> selectType(
                resolveType(denoiseText.getCheckedState(), denoiseCloseText.getCheckedState(),
                        !hearThroughText.getCheckedState())));
        hearThroughText.setEnabled(false);
    }




  /**
   * A new presenter is built on each resume, and its constructor fetches the device's long-press
   * function.
   */
  private void initPresenter() {
    presenter = new
        LongPressPresenter(this, new WalrusTouchSettingsModel());
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  public void updateCheckedState(int position) {
    // Clearing the pending mark here lets the next tap be sent, whether this call follows a set or
    // a read.
    currentType = -1;
    noiseControlSubLayout.setVisibility(View.VISIBLE);
    switch (position) {
      case 3:
      case 9:
        noiseControlText.setCheckedState(true);
        noFunctionText.setCheckedState(false);
        updateToggleStates(position);
        break;
      case 255:
        noiseControlText.setCheckedState(false);
        noFunctionText.setCheckedState(true);
        // No function hides the noise-control toggles entirely.
        noiseControlSubLayout.setVisibility(View.GONE);
        break;
      case 5:
      case 6:
        noiseControlText.setCheckedState(true);
        noFunctionText.setCheckedState(false);
        updateToggleStates(position);
        break;
      // An unknown code unchecks both options but leaves the toggle row visible.
      default:
        noiseControlText.setCheckedState(false);
        noFunctionText.setCheckedState(false);
        break;
    }
  }

    /**
     * With two toggles on, only the one that is off stays enabled, so a tap can only move to all
     * three (5). In state 5 every toggle is enabled, so turning one off drops to a two-toggle
     * code.
     */
    private void updateToggleStates(int type) {
        switch (type) {
            case 9:
                denoiseText.setEnabled(true);
                denoiseCloseText.setEnabled(false);
                hearThroughText.setEnabled(false);
                denoiseText.setCheckedState(false);
                denoiseText.setGrayAndUnClickable(false);
                denoiseCloseText.setGrayAndUnClickable(true);
                hearThroughText.setGrayAndUnClickable(true);
                denoiseCloseText.setCheckedState(true);
                hearThroughText.setCheckedState(true);
                break;
            case 5:
                denoiseText.setGrayAndUnClickable(false);
                denoiseText.setEnabled(true);
                denoiseText.setCheckedState(true);
                denoiseCloseText.setGrayAndUnClickable(false);
                denoiseCloseText.setEnabled(true);
                denoiseCloseText.setCheckedState(true);
                hearThroughText.setGrayAndUnClickable(false);
                hearThroughText.setEnabled(true);
                hearThroughText.setCheckedState(true);
                break;
            case 6:
                denoiseText.setEnabled(false);
                denoiseCloseText.setEnabled(true);
                hearThroughText.setEnabled(false);
                denoiseText.setGrayAndUnClickable(true);
                denoiseCloseText.setCheckedState(false);
                denoiseCloseText.setGrayAndUnClickable(false);
                hearThroughText.setGrayAndUnClickable(true);
                denoiseText.setCheckedState(true);
                hearThroughText.setCheckedState(true);
                break;
            case 3:
                denoiseText.setEnabled(false);
                denoiseCloseText.setEnabled(false);
                hearThroughText.setEnabled(true);
                denoiseText.setGrayAndUnClickable(true);
                denoiseCloseText.setGrayAndUnClickable(true);
                hearThroughText.setGrayAndUnClickable(false);
                denoiseText.setCheckedState(true);
                denoiseCloseText.setCheckedState(true);
                hearThroughText.setCheckedState(false);
                break;
            default:
        }
    }


  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtils.d("DemoLongClickSettingFragment", "onDestroy");
    // The animator is released only if initData bound it.
    if (longClickAnimator != null) {
      longClickAnimator.release();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    initPresenter();
  }
}
