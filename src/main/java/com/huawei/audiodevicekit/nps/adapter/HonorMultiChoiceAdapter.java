/*
 * Shows one checkable row per option label for a multi-select question and keeps the on/off states
 * in the selections list, whose indices match the labels. A tap on a row flips that index through
 * toggleItem and redraws every row. It then rebuilds the selected text and reports it to the
 * MultiChoiceListener together with the tapped row's new state.
 */
package com.huawei.audiodevicekit.nps.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.nps.R;

import java.util.ArrayList;

public class HonorMultiChoiceAdapter extends RecyclerView.Adapter<HonorMultiChoiceAdapter.ViewHolder> {

    private MultiChoiceListener listener;
    private ArrayList<String> labels;
    /**
     * Parallel to labels; it must be at least as long as labels, because binding reads it at every
     * label index.
     */
    private ArrayList<Boolean> selections;
    private String questionId;

    public HonorMultiChoiceAdapter(ArrayList<String> labels,
                                   ArrayList<Boolean> selections, String questionId) {
        this.labels = labels;
        this.questionId = questionId;
        this.selections = selections;
    }

    /**
     * Joins the selected labels in list order with no separator. For example, labels A, B, C with
     * selections true, false, true give "AC", and nothing selected gives an empty string.
     */
    public String getSelectedText() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i)) {
                text.append(labels.get(i));
            }
        }
        return text.toString();
    }

    public void toggleItem(int position) {
        if (!selections.get(position)) {
            selections.set(position, true);
        } else {
            selections.set(position, false);
        }
        // Redraws all rows so that each check mark matches the list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accessory_view_rv_honor_nps_multichoice, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions outside the labels bind nothing and get no click handler.
        if (labels != null && labels.size() > position && position >= 0) {
            holder.checkBox.setChecked(selections.get(position));
            holder.textView.setText(labels.get(position));
            holder.block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.block.requestFocus();
                    // The holder's position is read at click time, so a row that has moved since
                    // binding still toggles its own entry.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition < 0 || adapterPosition >= selections.size()) {
                        return;
                    }
                    toggleItem(adapterPosition);
                    String selectedText = getSelectedText();

                    // selections.get(adapterPosition) means whether check or not
                    if (adapterPosition > -1 && adapterPosition < selections.size()) {
                        // The listener must be set before the first tap; the last argument is the
                        // state after the toggle.
                        listener.onChoiceSelected(questionId, selectedText, position,
                                selections.get(adapterPosition));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Check mark
        CheckedTextView checkBox;
        // Linearlayout as a block
        LinearLayout block;
        // TextView from the linearlayout block
        TextView textView;

        public ViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb_choice);
            block = v.findViewById(R.id.ll_choice_block);
            textView = v.findViewById(R.id.tv_choice_text);
        }
    }

    public void setOnChoiceListener(MultiChoiceListener listener) {
        this.listener = listener;
    }

    public interface MultiChoiceListener {
        void onChoiceSelected(String questionId, String text, int position, boolean isSelected);
    }
}
