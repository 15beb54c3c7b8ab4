/*
 * Binds a RecyclerView list in which exactly one wrapped item can be selected, showing a radio
 * button, primary text and optional secondary text. Each wrapper holds the data item and a
 * selected flag. A tap marks only the tapped wrapper as selected, rebinds all rows and passes that
 * item's data to the listener. Binding applies an optional custom radio drawable, aligns text by
 * the locale's direction and picks a taller minimum height when secondary text is present.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.R;

import java.util.List;
import java.util.Locale;

public class SingleSelectListAdapter<T extends IListItem> extends RecyclerView.Adapter<SingleSelectListAdapter.ItemViewHolder> {
    private List<SelectListItem<T>> mDataList;
    private Context mContext;
    private OnSelectListener<T> mOnSelectListener;
    /**
     * A value of 0 means the layout's own radio button drawable is kept.
     */
    private int mRadioButtonDrawableId;

    public SingleSelectListAdapter(Context context, List<SelectListItem<T>> datalist, int radioButtonId) {
        mDataList = datalist;
        mContext = context;
        mRadioButtonDrawableId = radioButtonId;
    }

    /**
     * Sets the flag on every wrapper: for 4 items and position 2, only index 2 ends up selected. A
     * position outside the list clears all of them.
     */
    private void selectListItem(int position) {
        int size = mDataList.size();
        for (int i = 0; i < size; i++) {
            mDataList.get(i).setSelected(i == position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setOnSelectListener(OnSelectListener<T> l) {
        mOnSelectListener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        SelectListItem<T> item = mDataList.get(position);
        T iListItem = item.getData();
        // A wrapper with no data is not bound, so the recycled row keeps its previous content.
        if (iListItem == null) {
            return;
        }
        if (mRadioButtonDrawableId != 0) {
            itemViewHolder.radioButton.setButtonDrawable(mRadioButtonDrawableId);
        }
        int directionality = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // Right-to-left locales align the primary text to the right.
        if (directionality == View.LAYOUT_DIRECTION_RTL) {
            itemViewHolder.primaryText.setGravity(Gravity.RIGHT);
        } else {
            itemViewHolder.primaryText.setGravity(Gravity.LEFT);
        }
        itemViewHolder.radioButton.setChecked(item.isSelected());
        itemViewHolder.primaryText.setText(iListItem.getPrimaryText());
        String secondaryText = iListItem.getSecondaryText();
        if (!TextUtils.isEmpty(secondaryText)) {
            itemViewHolder.secondaryText.setVisibility(View.VISIBLE);
            // Rows with secondary text use the 64 dp minimum height, and rows without it use the
            // 48 dp one.
            itemViewHolder.layout.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.accessory_dp_64));
            itemViewHolder.secondaryText.setText(secondaryText);
        } else {
            itemViewHolder.secondaryText.setVisibility(View.GONE);
            itemViewHolder.layout.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.accessory_cs_48_dp));
        }
        itemViewHolder.itemView.setOnClickListener(view -> {
            // The position is read at tap time rather than captured at bind time, so it stays
            // right if rows move; the range check skips a holder that is no longer laid out.
            int pos = itemViewHolder.getLayoutPosition();
            if (pos >= 0 && pos < mDataList.size()) {
                selectListItem(pos);
                // Full rebind so that the row that was selected before unchecks its radio button.
                notifyDataSetChanged();
                if (mOnSelectListener != null) {
                    mOnSelectListener.onItemSelected(mDataList.get(pos).getData());
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newdialog_item_single_select, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions.
        return position;
    }

    /**
     * Looks up the row's four views once per holder so that binding does not search the view tree
     * again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView primaryText;
        TextView secondaryText;
        RadioButton radioButton;
        ConstraintLayout layout;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_item);
            primaryText = itemView.findViewById(R.id.tv_select_item_primary_text);
            secondaryText = itemView.findViewById(R.id.tv_select_item_secondary_text);
            radioButton = itemView.findViewById(R.id.check_item_single_select);
        }
    }
}
