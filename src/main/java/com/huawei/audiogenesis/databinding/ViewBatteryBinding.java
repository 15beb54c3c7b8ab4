/*
 * ViewBinding for the battery view layout; getRoot returns the LinearLayout held in rootView as
 * the root view.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 电池界面
 */
public final class ViewBatteryBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
