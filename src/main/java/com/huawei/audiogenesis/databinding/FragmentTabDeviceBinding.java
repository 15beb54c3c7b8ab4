/*
 * ViewBinding for the device management tab fragment; getRoot returns the custom
 * ScrollRelativeLayout held in rootView as the root view.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.huawei.audiogenesis.ui.widget.ScrollRelativeLayout;

/**
 * 设备管理页
 */
public final class FragmentTabDeviceBinding implements ViewBinding {
  @NonNull
  private ScrollRelativeLayout rootView;

  @Override
  @NonNull
  public ScrollRelativeLayout getRoot() {
    return rootView;
  }

}
