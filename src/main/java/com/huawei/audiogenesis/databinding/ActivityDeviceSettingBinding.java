/*
 * Wraps a layout whose root is a ConstraintLayout and hands that root back through the ViewBinding
 * contract's getRoot, exposing no child views.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityDeviceSettingBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }
}
