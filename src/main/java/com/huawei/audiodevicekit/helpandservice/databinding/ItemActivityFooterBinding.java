package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

/**
 * Binding of item_activity_footer: the title of the footer row of the activity list
 */
public class ItemActivityFooterBinding extends BeanBinding<ActivityCardBean> {
    private final TextView titleView;

    public ItemActivityFooterBinding(DataBindingComponent component, View root) {
        super(component, root);
        titleView = (TextView) mapBindings(component, root, 2, null, null)[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemActivityFooterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.item_activity_footer, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }

    public void setBean(ActivityCardBean bean) {
        setBeanValue(bean);
    }

    @Override
    protected void bind(ActivityCardBean card) {
        titleView.setText(card == null ? "" : card.getTitle());
    }
}
