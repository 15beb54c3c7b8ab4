/*
 * ViewBinding for one scanned device list item; getRoot returns the ConstraintLayout held in
 * rootView as its root view.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * 扫描到的设备item
 */
public final class ItemScanDeviceBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
