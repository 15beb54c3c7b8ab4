/*
 * Wraps a layout whose root is a LinearLayout and hands that root back through the ViewBinding
 * contract's getRoot, exposing no children.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootLayout;
  }
}
