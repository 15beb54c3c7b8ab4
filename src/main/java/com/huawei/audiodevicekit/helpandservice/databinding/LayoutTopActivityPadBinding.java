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
 * Binding of layout_top_activity_pad: the top activities, 4 cards
 */
public class LayoutTopActivityPadBinding extends TopActivityCards {
    /**
     * The "more" button (the header)
     */
    public final TextView e;

    public LayoutTopActivityPadBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        e = header;
    }

    /**
     * Inflates the block without a parent
     */
    public static LayoutTopActivityPadBinding b(LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.layout_top_activity_pad, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Sets the activities shown
     */
    public void e(List<ActivityCardBean> activities) {
        setBeanValue(activities);
    }
}
