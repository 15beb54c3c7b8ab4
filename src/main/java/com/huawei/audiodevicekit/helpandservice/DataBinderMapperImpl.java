/*
 * Resolves six data-binding layouts to their binding classes through two parallel tables, layout
 * ids and names, whose order also fixes the switch cases. getDataBinder looks up the layout id,
 * checks the view's root tag against "layout/<name>_0", then builds the matching binding.
 * getLayoutId maps a tag back to its id. No binding-variable names or dependent mappers are
 * declared.
 */
package com.huawei.audiodevicekit.helpandservice;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiogenesis.databinding.ItemActivityBindingImpl;
import com.huawei.audiogenesis.databinding.ItemActivityFooterBindingImpl;
import com.huawei.audiogenesis.databinding.ItemActivityHeaderBindingImpl;
import com.huawei.audiogenesis.databinding.ItemCarouseBindingImpl;
import com.huawei.audiogenesis.databinding.LayoutTopActivityBindingImpl;
import com.huawei.audiogenesis.databinding.LayoutTopActivityPadBindingImpl;

import java.util.Collections;
import java.util.List;

/**
 * Maps this module's data-binding layouts (by id or by their "layout/<name>_0" root tag) to their
 * binding classes; other layouts give null or 0
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Kept in the same order as NAMES and the switch: index i names LAYOUTS[i], and case i builds
     * its binding.
     */
    private static final int[] LAYOUTS = {
        R.layout.item_activity, R.layout.item_activity_footer, R.layout.item_activity_header,
        R.layout.item_carouse, R.layout.layout_top_activity, R.layout.layout_top_activity_pad
    };

    private static final String[] NAMES = {
        "item_activity", "item_activity_footer", "item_activity_header", "item_carouse", "layout_top_activity",
        "layout_top_activity_pad"
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int index = indexOf(layoutId);
        if (index < 0) {
            return null;
        }
        // A view whose tag differs, say not "layout/item_carouse_0" for item_carouse, fails with
        // the tag it carried, null included.
        if (!("layout/" + NAMES[index] + "_0").equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + NAMES[index] + " is invalid. Received: " + view.getTag());
        }
        switch (index) {
            case 0:
                return new ItemActivityBindingImpl(component, view);
            case 1:
                return new ItemActivityFooterBindingImpl(component, view);
            case 2:
                return new ItemActivityHeaderBindingImpl(component, view);
            case 3:
                return new ItemCarouseBindingImpl(component, view);
            case 4:
                return new LayoutTopActivityBindingImpl(component, view);
            // Index 5 is the only value left, since indexOf returns at most 5 once it has passed
            // the check above.
            default:
                return new LayoutTopActivityPadBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view is bound; a null or empty array gives null.
        return views == null || views.length == 0 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("layout/" + NAMES[i] + "_0").equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // 0 for a null or unknown tag, since equals is called on the built string and so handles
        // null.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    /**
     * Linear search over the six ids; -1 when the id is absent.
     */
    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) {
                return i;
            }
        }
        return -1;
    }
}
