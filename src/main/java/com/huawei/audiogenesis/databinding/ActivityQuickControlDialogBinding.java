/*
 * ViewBinding for the quick control dialog page layout; getRoot returns the LinearLayout held in
 * rootView as its root.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 快捷控制弹框页面
 */
public final class ActivityQuickControlDialogBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
