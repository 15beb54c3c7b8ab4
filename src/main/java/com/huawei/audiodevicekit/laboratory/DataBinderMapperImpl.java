/*
 * Resolves this module's data-binding layouts. A layout resource id, checked against the root
 * view's tag, picks which binding class to construct. BR ids and tags are also translated to names
 * and layout ids. getDataBinder maps the resource id to a local constant through LAYOUT_ID_ARRAY,
 * then requires the view tag to equal the expected "layout/..._0" string before building the
 * binding. getLayoutId does the reverse lookup from tag to resource id, and collectDependencies
 * gives the data-binding framework one more mapper to consult.
 */
package com.huawei.audiodevicekit.laboratory;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.laboratory.databinding.ActivityLaboratoryBindingImpl;
import com.huawei.audiodevicekit.laboratory.databinding.ActivitySettingsBindingImpl;
import com.huawei.audiodevicekit.laboratory.databinding.AdapterSettingItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYLABORATORY = 1;

    private static final int LAYOUT_ACTIVITYSETTINGS = 2;

    private static final int LAYOUT_ADAPTERSETTINGITEM = 3;

    /**
     * Keyed by R.layout id and valued by the local constants above. SparseIntArray.get returns 0
     * for a missing key, so any layout not listed here reads as 0, which both getDataBinder
     * variants treat as not handled.
     */
    private static final SparseIntArray LAYOUT_ID_ARRAY;

    static {
        LAYOUT_ID_ARRAY = new SparseIntArray(3);
        LAYOUT_ID_ARRAY.put(R.layout.activity_laboratory, LAYOUT_ACTIVITYLABORATORY);
        LAYOUT_ID_ARRAY.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
        LAYOUT_ID_ARRAY.put(R.layout.adapter_setting_item, LAYOUT_ADAPTERSETTINGITEM);
    }

    /**
     * override for collectDependencies
     *
     * @return list
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper is consulted next to this one, so the bindings it knows remain
        // resolvable through the framework.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * override for convertBrIdToString
     *
     * @param localId localId
     * @return String
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id not in the table; for example 4 gives "viewModel"
        // and 7 gives null.
        return BrIdHolder.BR_ID_NAMES.get(localId);
    }

    /**
     * override for getDataBinder
     *
     * @param component DataBindingComponent
     * @param view View
     * @param layoutId layoutId
     * @return binding
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        // A result of 0 means the layout is none of the three listed here, so control falls
        // through to the final null return.
        int localizedLayoutId = LAYOUT_ID_ARRAY.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is required because it alone confirms which layout variant was inflated into
            // this view.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLABORATORY: {
                    if ("layout/activity_laboratory_0".equals(tag)) {
                        return new ActivityLaboratoryBindingImpl(component, view);
                    }
                    // A known layout id with any other tag is an error rather than a null. For
                    // example, activity_laboratory with the tag "layout/activity_settings_0"
                    // throws here.
                    throw new IllegalArgumentException(
                            "The tag for activity_laboratory is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSETTINGS: {
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for activity_settings is invalid. Received: " + tag);
                }
                case LAYOUT_ADAPTERSETTINGITEM: {
                    if ("layout/adapter_setting_item_0".equals(tag)) {
                        return new AdapterSettingItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for adapter_setting_item is invalid. Received: " + tag);
                }
                default: {
                    break;
                }
            }
        }
        // Null signals that this mapper cannot build a binding for the given layout.
        return null;
    }

    /**
     * override for getLayoutId
     *
     * @param tag tag
     * @return layout id
     */
    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both give 0, the same value the layout lookup uses for "not
        // handled".
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.LAYOUT_NAME_IDS.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * override for getDataBinder
     *
     * @param component DataBindingComponent
     * @param views View[]
     * @param layoutId int
     * @return binding
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // Null or empty input returns null before the layout lookup; otherwise only the first
        // view's tag is examined.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_ARRAY.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * A nested holder class, so the name table is filled only when the JVM first initialises
     * BrIdHolder, which happens on the first convertBrIdToString call.
     */
    private static class BrIdHolder {
        static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(5);
        static {
            BR_ID_NAMES.put(0, "_all");
            BR_ID_NAMES.put(1, "bean");
            BR_ID_NAMES.put(2, "currentPosition");
            BR_ID_NAMES.put(3, "maxPosition");
            BR_ID_NAMES.put(4, "viewModel");
        }
    }

    /**
     * Same lazy holder pattern. The keys are the exact tags getDataBinder compares against, so the
     * two must be changed together.
     */
    private static class LayoutIdHolder {
        static final HashMap<String, Integer> LAYOUT_NAME_IDS = new HashMap<String, Integer>(3);
        static {
            LAYOUT_NAME_IDS.put("layout/activity_laboratory_0",
                    R.layout.activity_laboratory);
            LAYOUT_NAME_IDS.put("layout/activity_settings_0",
                    R.layout.activity_settings);
            LAYOUT_NAME_IDS.put("layout/adapter_setting_item_0",
                    R.layout.adapter_setting_item);
        }
    }
}
