/*
 * Shows the two double-tap choices, switch device and no function, and keeps their checks in line
 * with the earbuds. Taps send a code through the presenter. A new presenter is built on each
 * resume, and its constructor reads the current device state, which comes back through
 * updateCheckedState on the UI thread.
 */
package com.huawei.audiodevicekit.touchsettings.niletouchsettings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.niletouchsettings.view.DoubleClickAnimator;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

/**
 * 轻点两下设置界面
 */
public class NileTouchSettingsDoubleClickFragment extends NileBaseSettingsFragment {
  /**
   * Assigned in onResume; the click actions read it when tapped.
   */
  private DoubleClickPresenter presenter;

  private DoubleClickAnimator animator;

  private MultiUsageTextView changeDeviceText;

  private MultiUsageTextView noFunctionText;

  @Override
  protected int getLayoutId() {
    return R.layout.nile_touchsettings_double_click_fragment;
  }

  @Override
  protected void initData(View rootView) {
    // The animator is kept so onDestroy can release it.
    animator = rootView.findViewById(R.id.iv_long_click);
    changeDeviceText = rootView.findViewById(R.id.change_device);
    noFunctionText = rootView.findViewById(R.id.no_function);
    DensityUtils.setPadLandscapeMargin(getContext(), rootView.findViewById(R.id.hw_colum_ll));
    bindClickListeners();
  }

  /**
   * Code 12 selects device switching and 255 selects no function. The presenter sends the code and
   * echoes it back into updateCheckedState once the device applied it.
   */
  private void bindClickListeners() {
      // 切换设备
    ViewClickUtils.setClickAction(changeDeviceText, () -> presenter
            .setFunction(12));
    // 无功能
    ViewClickUtils.setClickAction(noFunctionText, () -> presenter
            .setFunction(255));

  }

  private void initPresenter() {
    // Each resume builds a new presenter, and its constructor starts a fresh read of the device's
    // double-tap function.
    DoubleClickPresenter presenter = new DoubleClickPresenter(this, new DoubleClickModel());
    if (presenter == null) {
    } else {
      this.presenter = presenter;
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Release runs only when the view was bound.
    if (animator != null) {
      animator.release();
    }
    LogUtils.d("DemoDoubleClickSettingFragment", "onDestroy");
  }

  @Override
  public void onResume() {
    super.onResume();
    initPresenter();
  }

  /**
   * Only 12 (switch device) and 255 (no function) change the checks; any other code leaves both
   * options as they were.
   */
  public void updateCheckedState(int position) {
    switch (position) {
      case 12:
          changeDeviceText.setCheckedState(true);
          noFunctionText.setCheckedState(false);
        break;
      case 255:
          changeDeviceText.setCheckedState(false);
          noFunctionText.setCheckedState(true);
        break;
      default:
    }
  }
}
