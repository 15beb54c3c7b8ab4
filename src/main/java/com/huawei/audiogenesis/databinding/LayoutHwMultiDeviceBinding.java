/*
 * ViewBinding whose getRoot hands callers the RelativeLayout stored in rootView, the root of its
 * layout, with nothing else exposed.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutHwMultiDeviceBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
