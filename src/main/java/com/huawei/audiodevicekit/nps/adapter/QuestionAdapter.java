/*
 * Binds the questions of one survey page, each row carrying an inner list: one essay text box when
 * the pager marks the question as essay, otherwise a choice list built from the option names. The
 * inner adapters' listeners call putAnswer, which keeps one JSON string per question id, and the
 * choice listener also sets selection from the chosen option's next id. Callers read getAnswerMap
 * and getSelection after the user acts; both are shared by every row, so the latest choice on any
 * question decides selection.
 */
package com.huawei.audiodevicekit.nps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.bean.NpsBean.ResponseData.SurveyInfo.QuestionBean;
import com.huawei.audiodevicekit.nps.survey.NpsQuestionPager;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The questions of one survey page: each shows its text and its options (several may be chosen) or
 * a text box for essay questions. The answers are kept per question id as {"questionId", "answer"}
 * JSON; the option chosen last tells which question comes next.
 */
public class QuestionAdapter extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {
    private static final int MAX_ESSAY_LENGTH = 500;

    private final Context context;

    private final List<QuestionBean> questions;

    private final NpsQuestionPager pager;

    /**
     * Keyed by question id, so a new answer to a question replaces its earlier one; a question
     * with no answer has no entry.
     */
    private final Map<String, String> answerMap = new HashMap<>();

    /**
     * Starts empty; one value for the whole page, written by whichever choice list fired last.
     */
    private String selection = "";

    public QuestionAdapter(Context context, List<QuestionBean> questions, NpsQuestionPager pager, HwButton nextButton) {
        this.context = context;
        this.questions = questions == null ? new ArrayList<>() : questions;
        this.pager = pager;
    }

    /**
     * Lays the list out again (a text box grew)
     */
    public static void updateListLayout(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    /**
     * Shows how many characters of the essay limit are used
     */
    public static void updateBottomText(Context context, TextView bottomText, EditText editText) {
        // For example 37 characters typed gives "37/500"; Locale.ROOT keeps the digits ASCII
        // whatever the device language.
        bottomText.setText(String.format(Locale.ROOT, "%d/%d", editText.length(), MAX_ESSAY_LENGTH));
    }

    public List getData() {
        return questions;
    }

    public Map<String, String> getAnswerMap() {
        return answerMap;
    }

    /**
     * The question the chosen option leads to ("" for the next page)
     */
    public String getSelection() {
        return selection;
    }

    private void putAnswer(String questionId, String answer) {
        // An emptied text box or choice leaves no entry at all rather than a blank one.
        if (answer == null || answer.isEmpty()) {
            answerMap.remove(questionId);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("questionId", questionId);
        json.addProperty("answer", answer);
        // For example putAnswer("q1", "A") stores {"questionId":"q1","answer":"A"} under "q1".
        answerMap.put(questionId, json.toString());
    }

    @NonNull
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseAdapter.BaseViewHolder(
            LayoutInflater.from(context).inflate(R.layout.nps_question_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapter.BaseViewHolder holder, int position) {
        QuestionBean question = questions.get(position);
        // A missing question text shows as empty, and a required flag of exactly "true" adds " *"
        // after it.
        String title = question.getQuestion() == null ? "" : question.getQuestion();
        ((TextView) holder.getView(R.id.nps_question_text)).setText("true".equals(question.getRequired())
            ? title + " *" : title);
        RecyclerView answers = (RecyclerView) holder.getView(R.id.nps_question_answers);
        answers.setLayoutManager(new LinearLayoutManager(context));
        // Without a pager every question is shown as a choice list.
        if (pager != null && pager.isEssayQuestion(question.getId())) {
            List<String> box = new ArrayList<>();
            box.add("");
            EssayAdapter essay = new EssayAdapter(context, box, answers);
            essay.setAnswerListener(answer -> putAnswer(question.getId(), answer));
            answers.setAdapter(essay);
            return;
        }
        List<String> names = new ArrayList<>();
        // Names are added in option order, so the index the choice list reports picks the same
        // option in options.
        List<QuestionBean.OptionsBean> options =
            question.getOptions() == null ? new ArrayList<>() : question.getOptions();
        for (QuestionBean.OptionsBean option : options) {
            names.add(option.getName());
        }
        MultiChoiceAdapter choices = new MultiChoiceAdapter(context, names);
        choices.setOnSelectionListener((keyAnswer, index, selected) -> {
            putAnswer(question.getId(), keyAnswer);
            String next = options.get(index).getNextId();
            // Only a just-selected option that has a next id sets it; a deselect or an option
            // without next id resets it to "", e.g. picking an option with next id "q5" gives
            // "q5".
            selection = selected && next != null ? next : "";
        });
        answers.setAdapter(choices);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }
}
