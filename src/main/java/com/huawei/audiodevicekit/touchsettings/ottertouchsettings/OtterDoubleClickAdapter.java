/*
 * Shows one list of double-tap options as radio-button rows, and after a tap exactly one of them
 * is selected. Each row is bound from a ClickItem in the list the fragment hands in, which is kept
 * by reference, so selection changes land in the caller's own items. A tap is registered through
 * ViewClickUtils.setDelayedClick with 100L. It marks that item selected and every other item
 * unselected, redraws all rows on the UI thread, then passes the item's code and the side flag
 * fixed at construction to the SelectionListener.
 */
package com.huawei.audiodevicekit.touchsettings.ottertouchsettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.List;

public class OtterDoubleClickAdapter extends RecyclerView.Adapter<OtterDoubleClickAdapter.ViewHolder> {
    /**
     * Must be non-null, because getItemCount reads its size without a check; selectItem changes
     * its items in place.
     */
    private List<OtterDoubleClickSettingFragment.ClickItem> mDoubleClickItemList;

    private SelectionListener mSelectionListener;

    /**
     * Passed back unchanged with every selection, so one listener can serve both the left and the
     * right adapter.
     */
    private boolean isLeft;

    public OtterDoubleClickAdapter(boolean isLeft, List<OtterDoubleClickSettingFragment.ClickItem> clickItemList,
                                   Context context, SelectionListener listener) {
        this.mDoubleClickItemList = clickItemList;
        this.mSelectionListener = listener;
        this.isLeft = isLeft;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same radio-button layout whatever viewType is passed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_view_radiobutton, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An empty list or an out-of-range position returns without touching anything. For a list of
     * three and position 1, items 0 and 2 become unselected and item 1 selected; the whole list is
     * then redrawn so the previously checked row clears too.
     */
    private void selectItem(int position) {
        if (mDoubleClickItemList.size() == 0 || position >= mDoubleClickItemList.size() || position < 0) {
            return;
        }

        for (int index = 0; index < mDoubleClickItemList.size(); index++) {
            if (index != position) {
                mDoubleClickItemList.get(index).setSelected(false);
            } else {
                mDoubleClickItemList.get(position).setSelected(true);
            }
        }
        // Posting through ThreadUtils keeps notifyDataSetChanged on the UI thread whichever thread
        // calls selectItem.
        ThreadUtils.runOnUiThread(() -> notifyDataSetChanged());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mDoubleClickItemList == null || mDoubleClickItemList.size() == 0 ||
            position >= mDoubleClickItemList.size() || position < 0) {
            return;
        }
        MultiUsageTextView radioButton = holder.mRadioButton;

        // Only the last row hides its divider: with four items, positions 0 to 2 show it and
        // position 3 does not.
        radioButton.setDividerVisiable(position < mDoubleClickItemList.size() - 1);

        OtterDoubleClickSettingFragment.ClickItem clickItem = mDoubleClickItemList.get(position);
        radioButton.setPrimacyTextView(clickItem.getLabel());
        radioButton.setCheckedState(clickItem.getSelected());

        // The click captures this bind's position and item, and the local selection is updated
        // before the listener is notified.
        ViewClickUtils.setDelayedClick(holder.itemView, 100L, () -> {
            selectItem(position);

            if (mSelectionListener != null) {
                mSelectionListener.onItemSelected(isLeft, clickItem.getCode());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDoubleClickItemList.size();
    }

    public interface SelectionListener {
        void onItemSelected(boolean isLeft, int value);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private MultiUsageTextView mRadioButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRadioButton = itemView.findViewById(R.id.radio_btn);
        }
    }
}
