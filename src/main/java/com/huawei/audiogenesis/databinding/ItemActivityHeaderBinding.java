/*
 * Declares the data-binding base for a header item layout that exposes a single title TextView and
 * an ActivityCardBean variable. Subclasses implement setCard and perform the binding. The inflate
 * methods delegate to ViewDataBinding.inflateInternal with a fixed layout id.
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

public abstract class ItemActivityHeaderBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;

    @Bindable
    protected ActivityCardBean card;

    /**
     * localFieldCount goes to ViewDataBinding for observable-field tracking; the title view is
     * kept as the only public field.
     */
    protected ItemActivityHeaderBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }

    public abstract void setCard(@Nullable ActivityCardBean card);

    @NonNull
    public static ItemActivityHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default binding component and otherwise behaves like the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemActivityHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the fixed layout id and returns its registered binding subclass. root is
        // attached to only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, 2131558754, root, attachToRoot, component);
    }
}
