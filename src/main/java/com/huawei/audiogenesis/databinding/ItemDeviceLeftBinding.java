/*
 * ViewBinding for the left-hand device list item; getRoot returns the ConstraintLayout held in
 * rootView as its root view.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 设备列表item 左
 */
public final class ItemDeviceLeftBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
