package com.huawei.audiodevicekit.helpandservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

import java.util.List;

/**
 * Binding of layout_top_activity: the top activities, 3 cards
 */
public class LayoutTopActivityBinding extends TopActivityCards {
    /**
     * The "more" button (the header)
     */
    public final TextView d;

    public LayoutTopActivityBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        d = header;
    }

    /**
     * Inflates the block without a parent
     */
    public static LayoutTopActivityBinding b(LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.layout_top_activity, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Sets the activities shown
     */
    public void e(List<ActivityCardBean> activities) {
        setBeanValue(activities);
    }
}
