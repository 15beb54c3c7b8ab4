package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

/**
 * Binding of item_activity: an activity card (image, title, time, "ongoing" and "top" marks); a click
 * opens the activity's article
 */
public class ItemActivityBinding extends BeanBinding<ActivityCardBean> {
    public final TextView tvContent;

    private final ImageView imageView;

    private final TextView timeView;

    private final TextView stateView;

    private final TextView topView;

    public ItemActivityBinding(DataBindingComponent component, View root) {
        super(component, root);
        Object[] views = mapBindings(component, root, 7, null, null);
        imageView = (ImageView) views[2];
        tvContent = (TextView) views[3];
        timeView = (TextView) views[4];
        stateView = (TextView) views[5];
        topView = (TextView) views[6];
        ((View) views[1]).setOnClickListener(v -> {
            if (bean != null) {
                CardClicks.open(v, bean.getTitle(), bean.getUrl());
            }
        });
        stateView.setText(R.string.help_activity_ongoing);
        topView.setText(R.string.help_activity_top);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.item_activity, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    public void setBean(ActivityCardBean bean) {
        setBeanValue(bean);
    }

    @Override
    protected void bind(ActivityCardBean card) {
        ImageBindingAdapter.setImageUrl(imageView, card == null ? "" : card.getImageUrl());
        tvContent.setText(card == null ? "" : card.getTitle());
        timeView.setText(card == null ? "" : card.getTime());
        stateView.setVisibility(card != null && card.getState() == 1 ? View.VISIBLE : View.GONE);
        topView.setVisibility(card != null && card.isTop() ? View.VISIBLE : View.GONE);
    }
}
