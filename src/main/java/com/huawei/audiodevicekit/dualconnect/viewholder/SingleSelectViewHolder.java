/*
 * Recycler row holder that finds its select text and divider once at construction and gives them
 * to the adapter through getters.
 */
package com.huawei.audiodevicekit.dualconnect.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.dualconnect.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.recycler.BaseViewHolder;

/**
 * row of a single select list: a selectable text and a divider
 */
public class SingleSelectViewHolder extends BaseViewHolder {
    private final MultiUsageTextView selectView;
    private final View dividerView;

    public SingleSelectViewHolder(@NonNull View itemView) {
        super(itemView);
        // Both views are looked up by id in the row layout; a layout without one of them leaves
        // that field null.
        selectView = itemView.findViewById(R.id.single_select_item);
        dividerView = itemView.findViewById(R.id.single_select_divider);
    }

    public MultiUsageTextView getSelectView() {
        return selectView;
    }

    public View getDividerView() {
        return dividerView;
    }
}
