/*
 * Shows the options of a single-choice question as rows with a radio-style mark, keeping the
 * on/off states in a selections list indexed like the labels. A tap on an unselected row selects
 * it and clears the others. A tap on a row that is already on clears everything. After either
 * change the rows are redrawn and the SingleChoiceListener receives the row's label, or an empty
 * answer for a clear.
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
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;

public class HonorSingleChoiceAdapter extends RecyclerView.Adapter<HonorSingleChoiceAdapter.ViewHolder> {

    private ArrayList<String> labels;
    /**
     * Indices match labels, and after construction the states change only through selectItem.
     */
    private ArrayList<Boolean> selections;

    private SingleChoiceListener listener;

    private String questionId;

    public HonorSingleChoiceAdapter(ArrayList<String> labels, ArrayList<Boolean> selections, String questionId) {
        this.labels = labels;
        this.questionId = questionId;
        this.selections = selections;
    }

    /**
     * Turns on only the given index, and only if it was off; every other index, and that index too
     * when it was already on, becomes false. Starting from false, true, false, selectItem(2) gives
     * false, false, true, while selectItem(1) gives all false.
     */
    public void selectItem(int position) {
        for (int i = 0; i < selections.size(); i++) {
            if (i == position && !selections.get(i)) {
                selections.set(i, true);
            } else {
                selections.set(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_honor_nps_singlechoice, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows whose layout lacks any of the three views get no binding and no click handler.
        if (holder != null && holder.radioButton != null && holder.textView != null && holder.block != null) {
            // The mark and the label are range-checked separately, so a short selections list
            // leaves the mark untouched while the label still shows.
            if (selections != null && position < selections.size()) {
                holder.radioButton.setChecked(selections.get(position));
            }

            if (labels != null && position < labels.size()) {
                holder.textView.setText(labels.get(position));
            }

            holder.block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //布局获取焦点
                    holder.block.requestFocus();
                    // The position is read at click time; an out-of-range position or a missing
                    // listener leaves the state unchanged and reports nothing.
                    int adapterPosition = holder.getAdapterPosition();
                    //判断无效下标
                    if (adapterPosition >= 0 && adapterPosition < selections.size()) {
                        //没有监听时不处理
                        if (listener == null) {
                            return;
                        }
                        //未选中时选中该项
                        if (!selections.get(adapterPosition)) {
                            selectItem(adapterPosition);
                            // The reported answer is read back from the row's text view, which
                            // holds the bound label.
                            LogUtils.d("HonorSingleChoiceAdapter", holder.textView.getText().toString());
                            // 选中一项后做回调
                            listener.onChoiceSelected(questionId, holder.textView.getText().toString(), position, true);
                        }
                        //已选中时取消选择
                        else {
                            selectItem(adapterPosition);
                            LogUtils.d("HonorSingleChoiceAdapter", "Cancel chosen");
                            // A deselect reports an empty answer with false, and at this point
                            // every entry in the selections list is false.
                            listener.onChoiceSelected(questionId, "", position, false);
                        }
                    }
                }
            });
        }
    }

    public void setOnChoiceListener(SingleChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows labels, not selections.
        return labels == null ? 0 : labels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Radio mark
        CheckedTextView radioButton;

        // Linearlayout as a block
        LinearLayout block;

        // TextView from the linearlayout block
        TextView textView;

        public ViewHolder(View v) {
            super(v);
            block = v.findViewById(R.id.ll_choice_block);
            radioButton = v.findViewById(R.id.rb_choice);
            textView = v.findViewById(R.id.tv_choice_text);
        }
    }

    public interface SingleChoiceListener {
        void onChoiceSelected(String questionid, String answer, int position, boolean selected);
    }
}
