/*
 * ViewBinding whose getRoot hands callers the LinearLayout stored in rootView, the root of its
 * layout.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGenesisHomeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
