/*
 * Lists the options of a multi-select question on top of the shared BaseAdapter, with one Boolean
 * per option in an array sized from the data at construction and all set to false. Binding draws
 * each row's text, check box and spacing. A tap on the check box flips that option and redraws
 * every row. The listener then receives the comma-joined selected texts with the new state.
 */
package com.huawei.audiodevicekit.nps.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.uikit.widget.dialog.BaseAdapter;

import java.util.Arrays;
import java.util.List;

public class MultiChoiceAdapter extends BaseAdapter<String> {

    private SelectionListener listener;

    private Boolean[] selections;

    public MultiChoiceAdapter(Context context, List<String> data) {
        super(context, data);
        // Sized once from the starting data, so the indices match the rows present at
        // construction.
        selections = new Boolean[data.size()];
        Arrays.fill(selections, false);
    }

    /**
     * Appends each selected text and a comma, then drops the final comma. For example, texts x, y,
     * z with x and z selected give "x,z", and nothing selected gives an empty string.
     */
    private String getSelectedText() {
        StringBuilder selectedText = new StringBuilder();
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                selectedText.append(mData.get(i)).append(",");
            }
        }
        if (selectedText.length() > 0) {
            return selectedText.substring(0, selectedText.length() - 1);
        } else {
            return "";
        }
    }

    private void toggleSelection(int position) {
        selections[position] = !selections[position];
        notifyDataSetChanged();
    }

    void setOnSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.nps_view_rv_nps_multichoice_hm;
    }

    /**
     * Left empty because onBindViewHolder does all per-row work after the base binding.
     */
    @Override
    protected void bindData(BaseViewHolder holder, String itemObject) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final View tvDividingLine = holder.getView(R.id.dividing_line);
        final View tvTopSpace = holder.getView(R.id.nps_multi_choice_top_space);
        final View tvBottomSpace = holder.getView(R.id.nps_multi_choice_bottom_space);

        // The last row drops its divider and shows the bottom space, and only the first row shows
        // the top space, so a one-row list shows both spaces and no divider.
        if (position == mData.size() - 1) {
            tvDividingLine.setVisibility(View.GONE);
            tvBottomSpace.setVisibility(View.VISIBLE);
        } else {
            tvDividingLine.setVisibility(View.VISIBLE);
            tvBottomSpace.setVisibility(View.GONE);
        }

        if (position == 0) {
            tvTopSpace.setVisibility(View.VISIBLE);
        } else {
            tvTopSpace.setVisibility(View.GONE);
        }

        final RelativeLayout blockLayout = (RelativeLayout) holder.getView(R.id.ll_choice_block);
        final TextView choiceText = (TextView) holder.getView(R.id.tv_choice_text);

        choiceText.setText(mData.get(position));
        // Captured at bind time for the click handler below, which ignores taps when this value is
        // outside the selections array.
        final int adapterPosition = holder.getAdapterPosition();

        final View checkBox = holder.getView(R.id.cb_choice);
        ((CheckBox) checkBox).setChecked(selections[position]);
        // Only the check box itself takes the tap, and a missing listener just skips the report.
        checkBox.setOnClickListener(v -> {
            if (adapterPosition < 0 || adapterPosition > selections.length - 1) {
                return;
            }
            blockLayout.requestFocus();
            toggleSelection(adapterPosition);
            String selectedText = getSelectedText();
            if (listener != null) {
                listener.onSelectionChanged(selectedText, adapterPosition, selections[adapterPosition]);
            }
        });
    }

    public interface SelectionListener {
        /**
         * option selected
         *
         * @param keyAnswer selected texts, separated by commas
         * @param position  position of choice text in listview
         * @param selection true if the item is now selected, false otherwise
         */
        void onSelectionChanged(String keyAnswer, int position, boolean selection);
    }
}
