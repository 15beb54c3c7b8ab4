/*
 * ViewBinding for a single function item widget; getRoot returns the HwAdvancedCardView card held
 * in rootView as the root view.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

/**
 * 功能点
 */
public final class WidgetFuncItemBinding implements ViewBinding {
  @NonNull
  private HwAdvancedCardView rootView;

  @Override
  @NonNull
  public HwAdvancedCardView getRoot() {
    return rootView;
  }

}
