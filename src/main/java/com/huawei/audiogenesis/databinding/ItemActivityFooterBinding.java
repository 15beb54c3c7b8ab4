/*
 * Declares the data-binding base for a footer item layout. It exposes one title TextView and an
 * ActivityCardBean variable. The subclass implements setCard and the binding pass. The static
 * inflate methods delegate to ViewDataBinding.inflateInternal with a fixed layout id.
 */
package com.huawei.audiogenesis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

public abstract class ItemActivityFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @Bindable
  protected ActivityCardBean card;

  /**
   * line1 and line2 are accepted to match the generated constructor shape, but they are not
   * stored; only title becomes a field.
   */
  protected ItemActivityFooterBinding(final Object _bindingComponent,
      final View _root, final int _localFieldCount, final TextView title,
      final View line1, final View line2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = title;
  }

  public abstract void setCard(@Nullable final ActivityCardBean card);

  @NonNull
  public static ItemActivityFooterBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Fills in DataBindingUtil's default component for callers with no custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivityFooterBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Inflates the fixed layout and returns the binding registered for it, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<ItemActivityFooterBinding>inflateInternal(inflater, 2131558753, root, attachToRoot, component);
  }
}
