/*
 * Answers data binding lookups for this module: a binding for a layout id, a layout id for a tag,
 * and a property name for a binding-resource id. Both getDataBinder overloads check whether the
 * layout requires a tagged root view and then return null. collectDependencies names three further
 * mappers. The static tables BrNames and LayoutIds back the two name lookups.
 */
package com.huawei.audiogenesis;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout id to a positive value when its root view must carry a tag. SparseIntArray.get
     * yields 0 for an absent key, so an unlisted layout skips the tag check.
     */
    private static final SparseIntArray tagRequiredLayouts = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View [] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if ((views == null) || views.length == 0) {
            return null;
        }
        int localizedLayoutId = tagRequiredLayouts.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag maps to 0, the same result as a null tag.
        Integer tmpVal = LayoutIds.ids.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get returns null for any id outside 0 through 7.
        return BrNames.names.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = tagRequiredLayouts.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the three mappers added below, in this order.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.audiodevicekit.helpandservice.DataBinderMapperImpl());
        result.add(new com.huawei.audiodevicekit.laboratory.DataBinderMapperImpl());
        return result;
    }

    private static class BrNames {
        static final SparseArray<String> names = new SparseArray<String>(8);

        static {
            names.put(0, "_all");
            names.put(1, "activityData");
            names.put(2, "bean");
            names.put(3, "currentPosition");
            names.put(4, "data");
            names.put(5, "dataList");
            names.put(6, "maxPosition");
            names.put(7, "viewModel");
        }
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> ids = new HashMap<String, Integer>(0);
    }
}
