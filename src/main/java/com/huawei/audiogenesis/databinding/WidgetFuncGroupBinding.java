/*
 * ViewBinding for the function group widget; getRoot returns the LinearLayout held in rootView as
 * the root view.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 功能组
 */
public final class WidgetFuncGroupBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
