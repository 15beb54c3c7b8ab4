/*
 * Declares the data-binding base for a card item layout. It exposes a card view and three
 * TextViews, and holds an ActivityCardBean as the bindable variable. Subclasses supply setCard and
 * the actual binding logic. The static inflate methods hand layout inflation and subclass creation
 * to ViewDataBinding.inflateInternal.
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
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

public abstract class ItemActivityBinding extends ViewDataBinding {
  @NonNull
  public final HwAdvancedCardView cardView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final TextView topView;

  /**
   * Bindable variable that the subclass reads when it pushes values into the views; it is null
   * until setCard is called.
   */
  @Bindable
  protected ActivityCardBean card;

  /**
   * _localFieldCount is passed through to ViewDataBinding, which sizes its observable-field
   * tracking with it.
   */
  protected ItemActivityBinding(final Object _bindingComponent,
      final View _root, final int _localFieldCount,
      final HwAdvancedCardView cardView, final TextView title,
      final TextView stateView, final TextView topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.titleView = title;
    this.stateView = stateView;
    this.topView = topView;
  }

  public abstract void setCard(@Nullable final ActivityCardBean card);

  @NonNull
  public static ItemActivityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so a caller needing no custom binding component
    // can use this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActivityBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates the fixed layout id and returns the binding class registered for
    // it. attachToRoot and root act as in LayoutInflater.inflate.
    return ViewDataBinding.<ItemActivityBinding>inflateInternal(inflater, 2131558752, root, attachToRoot, component);
  }
}
