/*
 * Builds the whole survey list: one row per question, each holding a nested list whose adapter
 * depends on the question type, plus a final footer row with the submit button. Answers come back
 * through the nested adapters' listeners and go into the answers map, keyed by the question's row
 * position, as JSON objects with questionId and answer fields. The choice listeners also write the
 * new selected flag into the question's option beans. Because the nested adapters are rebuilt from
 * those beans on every bind, a rebound row still shows the stored choices. Callers read the
 * results with getAnswers and receive the submit tap through setFooterOnClick.
 */
package com.huawei.audiodevicekit.nps.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.bean.HonorNpsBean.SurveyInfo.QuestionBean;
import com.huawei.audiodevicekit.nps.bean.HonorNpsBean.SurveyInfo.QuestionBean.OptionsBean;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HonorQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QuestionBean> questions;
    /**
     * Only questions the user has touched get an entry; a later answer for the same row replaces
     * the earlier one.
     */
    private Map<Integer, JsonObject> answers;
    private Context context;
    /**
     * Taken from the first parent seen in onCreateViewHolder and handed to essay rows, which
     * scroll it.
     */
    private RecyclerView recyclerView;
    private OnClickListener footerClickListener;

    public HonorQuestionAdapter(Context context,
                                List<QuestionBean> questions) {
        this.questions = questions;
        this.context = context;
        answers = new HashMap<>();
    }

    /**
     * Runs before a single-choice update, so a question's beans never keep more than one selected
     * option; positions outside the list are ignored.
     */
    private void clearSelection(int position) {
        if (position >= 0 && position <= questions.size() - 1) {
            for (OptionsBean ob : questions.get(position).getOptions()) {
                if (ob.isSelected()) {
                    ob.setSelected(false);
                }
            }
        }
    }

    /**
     * Built from the same options list, in the same order, as getOptionLabels, so the two lists
     * line up index by index. Each call returns a new list, so taps in the nested adapter do not
     * change the beans themselves.
     */
    private ArrayList<Boolean> getSelectionStates(int position) {
        ArrayList<Boolean> result = new ArrayList<>();
        if (position >= questions.size()) {
            return result;
        }
        for (OptionsBean ob : this.questions.get(position).getOptions()) {
            if (ob.isSelected()) {
                result.add(true);
            } else {
                result.add(false);
            }
        }
        return result;
    }

    /**
     * An option with a remark shows its name, a space and the remark; for example, name "Other"
     * with remark "(specify)" gives "Other (specify)".
     */
    private ArrayList<String> getOptionLabels(int position) {
        ArrayList<String> result = new ArrayList<>();
        if (position >= questions.size()) {
            return result;
        }
        for (OptionsBean ob : this.questions.get(position).getOptions()) {
            if (ob.getRemark() == null) {
                result.add(ob.getName());
            } else {
                result.add(ob.getName() + " " + ob.getRemark());
            }
        }
        return result;
    }

    private EssayAdapter createEssayAdapter(final int position, final QuestionBean bean) {
        // The single null entry makes the essay list show exactly one row; EssayAdapter never
        // reads the item value.
        List essay = new ArrayList();
        essay.add(null);
        EssayAdapter mEssayAdapter = new EssayAdapter(context, essay, recyclerView);
        // Every text change replaces this row's answer with the full current text.
        mEssayAdapter.setAnswerListener(answer -> {
            JsonObject object = new JsonObject();
            object.addProperty("questionId", bean.getId());
            object.addProperty("answer", answer);
            answers.put(position, object);
            LogUtils.d("HonorQuestionAdapter", "question" + position + " = " + answers.get(position).toString());
        });
        return mEssayAdapter;
    }

    private HonorMultiChoiceAdapter createMultiChoiceAdapter(
            final int position, final QuestionBean bean) {
        HonorMultiChoiceAdapter result = new
                HonorMultiChoiceAdapter(getOptionLabels(position),
                getSelectionStates(position), bean.getId());
        // The answer text is the nested adapter's joined selection, and only the tapped option's
        // bean flag is updated.
        result.setOnChoiceListener(((questionId, text, pos, isSelected) -> {
            JsonObject object = new JsonObject();
            object.addProperty("questionId", questionId);
            object.addProperty("answer", text);
            answers.put(position, object);
            updateSelection(position, pos, isSelected);
        }));
        return result;
    }

    private HonorSingleChoiceAdapter createSingleChoiceAdapter(
            int position, QuestionBean bean) {
        HonorSingleChoiceAdapter result = new HonorSingleChoiceAdapter(getOptionLabels(position),
                getSelectionStates(position), bean.getId());
        result.setOnChoiceListener(((questionId, text, pos, isSelected) -> {
            JsonObject object = new JsonObject();
            object.addProperty("questionId", questionId);
            object.addProperty("answer", text);
            answers.put(position, object);
            // Clearing every bean first leaves at most the tapped option marked. A deselect stores
            // an empty answer and leaves no option marked.
            clearSelection(position);
            updateSelection(position, pos, isSelected);
        }));
        return result;
    }

    private void updateSelection(int position, int pos, boolean isSelected) {
        // Both the question row and the option index are range-checked; out-of-range values skip
        // the update but are still logged.
        if (position > -1 && position < questions.size() && pos < questions.get(position).getOptions().size() && pos > -1) {
            questions.get(position).getOptions().get(pos).setSelected(isSelected);
        }
        LogUtils.d("HonorQuestionAdapter", "question" + position + " = " + answers.get(position).toString());
    }

    public Map<Integer, JsonObject> getAnswers() {
        return answers;
    }


    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so three questions give a count of four.
        return questions == null ? 0 : questions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot after the last question is view type 1, the footer; with three questions
        // that is position 3. All other positions use the default type.
        if (position + 1 == questions.size() + 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder mHolder = (ItemViewHolder) holder;
            QuestionBean bean = questions.get(position);
            String questionString = bean.getQuestion();

            // Required is compared against the string "true".
            if ("true".equals(bean.getRequired())) {
                // The title becomes the question text, two spaces and a star, and only the star is
                // colored; for "Age" the text is "Age  *" and the span covers index 5 to 6.
                int fixedRequiredSignOffset = questionString.length();
                SpannableString spannableString = new SpannableString(questionString + "  *");
                spannableString.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.nps_star)),
                        fixedRequiredSignOffset + 2, fixedRequiredSignOffset + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                mHolder.title.setText(spannableString);
            } else {
                mHolder.title.setText(questionString);
            }

            // Numbering starts at 1 and follows the row position.
            String q = (position + 1) + ". ";
            mHolder.order.setText(q);
            String type = bean.getType();

            // Any other type leaves the nested list with whatever adapter the reused holder
            // already had.
            switch (type) {
                case "option": // single-option
                    HonorSingleChoiceAdapter singleChoiceAdapter =
                            createSingleChoiceAdapter(position, bean);
                    mHolder.choices.setAdapter(singleChoiceAdapter);
                    break;
                case "multioption": // multi-option
                    HonorMultiChoiceAdapter multiChoiceAdapter =
                            createMultiChoiceAdapter(position, bean);
                    mHolder.choices.setAdapter(multiChoiceAdapter);
                    break;
                case "essay": // essay
                    EssayAdapter essayAdapter = createEssayAdapter(position, bean);
                    mHolder.choices.setAdapter(essayAdapter);
                    break;
                default:
                    break;
            }

            // The last question hides its divider; every other row sets it visible again because
            // holders are reused.
            if (position == questions.size() - 1) {
                mHolder.hideDividingLine();
            } else {
                mHolder.dividingLine.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder);
        } else {
            LogUtils.i("HonorQuestionAdapter", "unsupport viewholder type");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the first RecyclerView parent, so essay adapters created in later binds have a
        // list to scroll.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        // Type 1 comes from getItemViewType and gets the footer layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.rv_honor_item_footer, parent, false);
            return new FooterViewHolder(itemView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accessory_view_rv_honor_nps_title, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView order;

        // 分界线
        View dividingLine;

        // 答案列表
        RecyclerView choices;
        RecyclerView.LayoutManager layoutManager;

        public ItemViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_title);
            dividingLine = v.findViewById(R.id.dividing_line);
            order = v.findViewById(R.id.tv_order);
            choices = (RecyclerView) v.findViewById(R.id.rv_choices);
            layoutManager = new LinearLayoutManager(v.getContext(),
                    LinearLayoutManager.VERTICAL, false);
            choices.setLayoutManager(layoutManager);
        }

        public void hideDividingLine() {
            dividingLine.setVisibility(View.GONE);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView submitButton;

        public FooterViewHolder(View v) {
            super(v);
            submitButton = v.findViewById(R.id.tv_submit);
        }
    }

    public void setFooterOnClick(OnClickListener listener) {
        footerClickListener = listener;
    }

    private void bindFooter(FooterViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The click is forwarded at tap time, so a listener set after binding still receives it;
        // with no listener set, the tap does nothing.
        holder.submitButton.setOnClickListener(v -> {
            if (footerClickListener != null) {
                footerClickListener.onClick(v);
            }
        });
    }
}
