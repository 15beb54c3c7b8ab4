/*
 * ViewBinding whose getRoot hands callers the ConstraintLayout stored in rootView, the root of its
 * layout, with nothing else exposed.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutBatteryBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
