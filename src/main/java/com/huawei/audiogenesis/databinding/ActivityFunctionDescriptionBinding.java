/*
 * Wraps a layout whose root is a LinearLayout and returns that root through the ViewBinding
 * contract's getRoot, with no child views.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFunctionDescriptionBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootLayout;
  }
}
