/*
 * Declares the typed handle for a card layout with one ImageView and a bindable BannerCardBean,
 * plus static factories that inflate the layout through the data binding runtime. inflate
 * delegates to inflateWithComponent with DataBindingUtil's default component. The result of
 * inflateInternal is cast to this type, so the runtime must map that layout to a subclass of it.
 */
package com.huawei.audiogenesis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;

public abstract class ItemCarouseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;

    @Bindable
    protected BannerCardBean banner;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the image view is
     * stored so callers can reach it directly.
     */
    protected ItemCarouseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setBannerCard(@Nullable BannerCardBean banner);

    @NonNull
    public static ItemCarouseBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemCarouseBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot,
                                                          @Nullable Object dataBindingComponent) {
        // Returns the inflated binding, attached to root only when attachToRoot is true.
        return (ItemCarouseBinding) inflateInternal(inflater,
            2131558757, root, attachToRoot, dataBindingComponent);
    }
}
