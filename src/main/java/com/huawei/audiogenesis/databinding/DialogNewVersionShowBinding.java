/*
 * ViewBinding whose getRoot hands callers the ScrollView stored in rootView, the root of its
 * layout.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogNewVersionShowBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
