package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;

/**
 * Binding of item_carouse: one banner image (a url for type 1, a resource for type 0); a click opens
 * the banner's article
 */
public class ItemCarouseBinding extends BeanBinding<BannerCardBean> {
    private final ImageView imageView;

    public ItemCarouseBinding(DataBindingComponent component, View root) {
        super(component, root);
        imageView = (ImageView) mapBindings(component, root, 2, null, null)[1];
        imageView.setOnClickListener(v -> {
            if (bean != null) {
                CardClicks.open(v, bean.getTitle(), bean.getUrl());
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    public static ItemCarouseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.item_carouse, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    public void setBean(BannerCardBean bean) {
        setBeanValue(bean);
    }

    @Override
    protected void bind(BannerCardBean card) {
        int type = card == null ? -1 : card.getType();
        ImageBindingAdapter.setImageResId(imageView, type == 0 ? card.getResId() : 0);
        ImageBindingAdapter.setImageUrl(imageView, type == 1 ? card.getImageUrl() : "");
    }
}
