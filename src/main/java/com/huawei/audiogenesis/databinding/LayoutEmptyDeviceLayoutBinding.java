/*
 * ViewBinding for the empty device list page; getRoot returns the RelativeLayout held in rootView
 * as its root view.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 设备列表空页面
 */
public final class LayoutEmptyDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
