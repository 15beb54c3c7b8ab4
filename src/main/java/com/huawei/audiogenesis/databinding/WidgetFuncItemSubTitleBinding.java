/*
 * ViewBinding for a function item subtitle; its whole layout is one BaseTextView, held in rootView
 * and returned by getRoot.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.huawei.audiodevicekit.uikit.widget.BaseTextView;

/**
 * 功能点子标题
 */
public final class WidgetFuncItemSubTitleBinding implements ViewBinding {
  @NonNull
  private BaseTextView rootView;

  @Override
  @NonNull
  public BaseTextView getRoot() {
    return rootView;
  }

}
