/*
 * Shows survey questions passed in the starting intent as JSON, collects the answers, submits them
 * through HonorNpsUtils and returns an outcome intent to the caller. onCreate runs initView,
 * initData and setOnclick in that order: the list and layout manager must exist before initData
 * attaches the adapter, and the adapter must exist before setOnclick binds its footer. A footer
 * click validates the answers with collectAnswers and submits them. It then waits up to about two
 * seconds for the callback to fill submitResponse and finishes with result code 3 and the intent
 * from buildResult. The outcome travels in a "submitted" boolean extra and a "reason" string
 * extra.
 */
package com.huawei.audiodevicekit.nps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.adapter.HonorQuestionAdapter;
import com.huawei.audiodevicekit.nps.bean.HonorNpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsSubmitResponseBean;
import com.huawei.audiodevicekit.nps.survey.HonorNpsUtils;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.common.DeviceManager;
import com.huawei.mvp.base.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ARouter route under which other modules open this screen.
 */
@Route(path = "/nps/activity/HonorNpsActivity")
public class HonorNpsActivity extends BaseActivity {

    private static final String TAG = HonorNpsActivity.class.getSimpleName();

    private RecyclerView questionList;

    private RecyclerView.LayoutManager layoutManager;

    private HonorQuestionAdapter adapter;

    /**
     * Read from the "surveyid" extra and passed along with the answers on submit.
     */
    private String surveyId;

    /**
     * Parsed from the "questions" extra; stays null when that extra is missing or empty.
     */
    private List<HonorNpsBean.SurveyInfo.QuestionBean> questions;

    private ViewStub appBarStub;

    private ImageView backIcon;

    private TextView titleView;

    /**
     * Read from the "mac" extra; it keys both the participation flag and the stored survey bean
     * used in buildResult.
     */
    private String mac;

    /**
     * Written by the submit callback and read by the footer handler and buildResult; null means no
     * reply has arrived yet.
     */
    NpsSubmitResponseBean submitResponse;

    /**
     * Both outcomes store HonorNpsUtils.getSubmitResponse(), so buildResult tells success from
     * failure by the response's resCode rather than by which method ran.
     */
    HonorNpsUtils.SubmitCallback callback = new HonorNpsUtils.SubmitCallback() {
        @Override
        public void onSuccess() {
            submitResponse = HonorNpsUtils.getSubmitResponse();
            LogUtils.d(TAG, "submit nps Success");
        }

        @Override
        public void onFailure(int errCode) {
            submitResponse = HonorNpsUtils.getSubmitResponse();
            LogUtils.e(TAG, "get Nps Failure errorCode ==" + errCode);
        }
    };

    /**
     * Collect answer list after click
     *
     * @param adapter question adapter
     * @return answerList
     */
    private List<JsonObject> collectAnswers(HonorQuestionAdapter adapter) {
        // Builds one entry per question, in question order, looking up the adapter's answer map by
        // question index. A stored answer with a non-empty "answer" string is kept. An optional
        // question with no answer, or an empty one, gets a null placeholder so that positions stay
        // aligned. A required question ("true" from getRequired) without an answer makes the
        // method return an empty list at once. For example, with flags true/false/true and answers
        // only at 0 and 2 the result is [a0, null, a2]; if answer 2 were empty the result would be
        // [].
        List<JsonObject> answerList = new ArrayList<>();
        Map<Integer, JsonObject> answerMap = adapter.getAnswers();
        for (int i = 0; i < questions.size(); i++) {
            // Add answers from the saved questions
            if (answerMap.containsKey(i)) {
                // Each stored JsonObject must contain an "answer" member, because
                // get("answer").getAsString() is called on it without a check.
                if (!StringUtils.isEmpty(answerMap.get(i).get("answer").getAsString())) {
                    answerList.add(answerMap.get(i));
                } else if ("true".equals(questions.get(i).getRequired())) {
                    answerList = new ArrayList<>();
                    return answerList;
                } else {
                    answerList.add(null);
                }
            } else if ("true".equals(questions.get(i).getRequired())) {
                // if the question is required but doesn't have an answer
                // return list with size 0 so we don't submit
                answerList = new ArrayList<>();
                return answerList;
            } else {
                // add null response for optional questions without answer
                answerList.add(null);
            }
        }
        return answerList;
    }

    private List<HonorNpsBean.SurveyInfo.QuestionBean> getQuestions() {
        return this.questions;
    }

    private void initAppBar() {
        // The navigation icon container is a ViewStub, and a stub can be inflated only once, so
        // initAppBar must run a single time.
        appBarStub = findViewById(R.id.main_appbar).findViewById(R.id.hwappbarpattern_navigation_icon_container);
        View backInflater = appBarStub.inflate();
        this.backIcon = backInflater.findViewById(R.id.hwappbarpattern_navigation_icon);
        this.backIcon.setImageResource(R.drawable.ic_adk_back);
        this.backIcon.setVisibility(View.VISIBLE);
        this.titleView = findViewById(R.id.main_appbar).findViewById(R.id.hwappbarpattern_title);
        this.titleView.setText(R.string.accessory_nps_title);
    }

    /**
     * Maps the outcome to three cases. With resCode 0, submitted is true, the participation flag
     * is set for mac, and reason is the stored survey's end description when available. With any
     * other resCode, submitted is false and reason is the server's reason. With no response,
     * submitted is false and reason is the no-network string.
     */
    private Intent buildResult() {
        Intent intent = new Intent();
        if (submitResponse != null) {
            if (submitResponse.getResCode() == 0) {
                intent.putExtra("submitted", true);
                HonorNpsUtils.setParticipated(mac, true);
                // put the survey's end description into the intent
                HonorNpsBean npsBean = HonorNpsUtils.loadNpsBean(mac, this);
                if (npsBean != null && npsBean.getSurveyInfo() != null) {
                    intent.putExtra("reason", npsBean.getSurveyInfo().getEndDesc());
                }
            } else {
                intent.putExtra("submitted", false);
                intent.putExtra("reason", submitResponse.getReason());
            }
        } else {
            intent.putExtra("submitted", false);
            if (getResources() != null) {
                intent.putExtra("reason", getResources().getString(R.string.accessory_audio_ota_no_net));
            }
        }
        return intent;
    }

    private void initData() {
        Intent intent = getIntent();
        // Starts empty, so with no extras the parse below is skipped and questions stays null.
        String questionString = "";
        if (intent.getExtras() != null) {
            questionString = intent.getStringExtra("questions");
            surveyId = intent.getStringExtra("surveyid");
            mac = intent.getStringExtra("mac");
        }
        try {
            if (!TextUtils.isEmpty(questionString)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<HonorNpsBean.SurveyInfo.QuestionBean>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so Gson builds QuestionBean
                // elements instead of untyped maps.
                questions = gson.fromJson(questionString, type);
                if (questions != null && questions.size() > 0) {
                    LogUtils.d(TAG, "Get QuestionsList!");
                }
            }
        } catch (JsonSyntaxException exception) {
            // On malformed JSON, returns submitted=false with reason "404" under result code 3 and
            // finishes the activity.
            Intent intents = new Intent();
            intents.putExtra("submitted", false);
            intents.putExtra("reason", "404");
            setResult(3, intents);
            LogUtils.e(TAG, "Activity close error");
            finish();
        }

        // The adapter receives the current questions list, which may be null when no questions
        // were passed.
        adapter = new HonorQuestionAdapter(this, getQuestions());
        questionList.setLayoutManager(layoutManager);
        questionList.setAdapter(adapter);
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        questionList = findViewById(R.id.rv_questions);
        initAppBar();
    }

    private void setOnclick() {
        backIcon.setOnClickListener(v -> {
            LogUtils.d(TAG, "Activity closing...");
            finish();
        });
        adapter.setFooterOnClick(v -> {
            List<JsonObject> answerBeanList = collectAnswers(adapter);
            // An empty list means a required question was left unanswered, so a toast is shown and
            // the screen stays open. A survey with zero questions also yields an empty list and
            // likewise cannot be submitted.
            if (answerBeanList.size() == 0) {
                ToastUtils.showLongToast(R.string.accessory_nps_answer_required);
                if (getResources() != null) {
                    LogUtils.d(TAG, getResources().getString(R.string.accessory_nps_answer_required));
                }
                return;
            }
            // The list is serialised with List.toString, so optional skipped answers appear as the
            // text "null" between the JSON objects.
            String answerString = answerBeanList.toString();
            LogUtils.d(TAG, "Answers Result" + answerString);

            // submit nps answers
            HonorNpsUtils.submitNps(callback, DeviceManager.getInstance().getDeviceInfo(), answerString, surveyId, mac);

            // determine which result to show to user based on submitResponse
            Date startDate = new Date();
            // make loop for maximum 2 seconds to wait the submitResponce
            while (submitResponse == null && ((new Date().getTime() - startDate.getTime()) / 1000) <= 2) {
            }

            // setResult is called before finish so the caller receives this intent.
            Intent result = buildResult();
            setResult(3, result);
            LogUtils.d(TAG, "Activity closing...");
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_nps);
        initView();
        initData();
        setOnclick();
    }
}
