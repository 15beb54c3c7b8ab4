/*
 * Drives an NPS survey screen, sitting between an NpsActivity and an NpsModel: it takes intent
 * data, questions, card text and the question pager from the model and pushes text back to the
 * activity. When answers arrive, handleAnswers merges the answers carried in the intent with the
 * adapter's and stops on any required question left empty. It then either uploads the map or
 * relaunches NpsActivity with the next questionnaire and the merged answers, so answers build up
 * across pages. detach drops both references, after which showWelcome and showSurvey do nothing.
 */
package com.huawei.audiodevicekit.nps.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.activity.NpsActivity;
import com.huawei.audiodevicekit.nps.adapter.QuestionAdapter;
import com.huawei.audiodevicekit.nps.bean.NpsBean;
import com.huawei.audiodevicekit.nps.model.NpsModel;
import com.huawei.audiodevicekit.nps.survey.NpsQuestionPager;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * nps presenter
 */
public class NpsPresenter<V extends NpsActivity, M extends NpsModel> extends BasePresenter<V, M> {
    /**
     * constructor
     *
     * @param view    view
     * @param model   model
     */
    public NpsPresenter(V view, M model) {
        super(view, model);
    }

    /**
     * Clears both references so the presenter no longer holds the activity; methods that use model
     * expect to be called before this.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
        if (model != null) {
            model = null;
        }
    }

    /**
     * when activity is new created or new intent is received
     */
    public void onIntent(Intent intent) {
        model.loadFromIntent(intent);
    }

    /**
     * create adapter
     *
     * @param context   context
     * @param nextBtn   nextBtn
     * @return questionAdapter
     */
    public QuestionAdapter createAdapter(Context context, HwButton nextBtn) {
        // The adapter gets the model's question list and pager plus the next button, and later
        // supplies the answer map and selection that handleAnswers reads.
        return new QuestionAdapter(context, model.getQuestions(), model.getNpsDataManager(), nextBtn);
    }

    /**
     * when intents comes, come to handle it
     *
     * @param intent intent
     * @param adapter questionAdapter
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onAnswersReady(Intent intent, QuestionAdapter adapter) {
        // Goes on only when the intent carries an NpsQuestionPager under the NpsDataManager key; a
        // missing extra, another type or a null adapter leaves the answers unhandled.
        if (intent.getSerializableExtra("NpsDataManager") instanceof NpsQuestionPager) {
            if (adapter != null) {
                handleAnswers(intent, adapter);
            }
        }
    }

    /**
     * check and handle welcome text
     */
    public void showWelcome() {
        if (view != null) {
            // Welcome text is the model's card content followed by the localized welcome string.
            String welcomeText = new StringBuilder(model.getCardContent())
                    .append(view.getApplicationContext().getString(R.string.nps_welcome_content))
                    .toString();
            view.setWelcomeText(welcomeText);
        }
    }

    /**
     * check and handle title text
     */
    public void showSurvey() {
        if (view != null) {
            view.setTitleText(model.getCardTitle());
        }
    }

    /**
     * upload answers
     *
     * @param answerMap answer hashmap
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void uploadAnswers(final Map<String, String> answerMap) {
        if (answerMap == null) {
            return;
        }

        // The lambda given to the model finishes the activity and removes its task when it runs;
        // the null check covers the activity having been detached by then.
        model.submitAnswers(() -> {
            if (view != null) {
                view.finishAndRemoveTask();
            }
        }, answerMap);
    }

    /**
     * handle answers and upload
     *
     * @param intent intent
     * @param adapter questionAdapter
     */
    @SuppressLint("NewApi")
    private void handleAnswers(Intent intent, QuestionAdapter adapter) {
        // read answers passed with the intent
        Map<String, String> answerMap = null;
        // Answers from earlier pages arrive as a serialized HashMap under answers; anything else
        // is ignored and an empty map with capacity 16 is used.
        Bundle answerBundle = intent.getExtras();
        if (answerBundle != null) {
            Object answerData = answerBundle.getSerializable("answers");
            if (answerData instanceof HashMap) {
                answerMap = (HashMap<String, String>) answerData;
            }
        }
        if (answerMap == null) {
            answerMap = new HashMap<>(16);
        }

        // overwrite by pager args if exists
        if (adapter.getAnswerMap() != null) {
            // Adapter answers overwrite intent answers with the same key, so the current page
            // wins; requireNonNull throws if the adapter maps a key to null.
            Set<String> keySet = adapter.getAnswerMap().keySet();
            for (String key : keySet) {
                answerMap.put(key, Objects.requireNonNull(adapter.getAnswerMap().get(key)));
            }
        }

        // Each question whose required flag is the string true must have a non-empty answer in the
        // merged map; the first gap shows a toast and returns, so nothing is uploaded or
        // relaunched.
        for (NpsBean.ResponseData.SurveyInfo.QuestionBean question : model.getQuestions()) {
            String answer = answerMap.get(question.getId());
            if ("true".equals(question.getRequired())) {
                if (StringUtils.isEmpty(answer)) {
                    ToastUtils.showLongToast(R.string.accessory_nps_answer_required);
                    return;
                }
            }
        }

        NpsQuestionPager npsQuestionPager = model.getNpsDataManager();
        if (npsQuestionPager == null) {
            return;
        }
        // The pager turns the adapter's current selection into follow-up question text; empty text
        // means the survey ends here and the merged answers are uploaded.
        String jumpText = npsQuestionPager.getQuestionText(adapter.getSelection());
        if (StringUtils.isEmpty(jumpText)) {
            uploadAnswers(answerMap);
        } else {
            // update new questionnaire and relaunch nps activity
            BiReportUtils.setClickDataMap("oper_key", "01319006");
            // The same intent is reused: it gets the next questions and the merged answers under
            // answers, so the relaunched NpsActivity's handleAnswers starts from them.
            intent.putExtra("questions", jumpText);
            Bundle bundle = new Bundle();
            bundle.putSerializable("answers", (Serializable) answerMap);
            intent.putExtras(bundle);
            intent.setClass(view, NpsActivity.class);
            view.startActivity(intent);
        }
    }
}
