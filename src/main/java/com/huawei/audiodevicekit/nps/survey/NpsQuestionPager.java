/*
 * Turns a JSON list of survey questions into pages, where each page holds the questions that share
 * a group value. The constructor parses the list, builds the groups in order of first appearance,
 * and selects the first question's group as the current page. updatePageLabel works out which page
 * the adapter is showing from its first item and records that 1-based position. getQuestionText
 * with an empty id then uses that position to return the next group as JSON. Essay question ids
 * are collected during grouping for isEssayQuestion.
 */
package com.huawei.audiodevicekit.nps.survey;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.adapter.QuestionAdapter;
import com.huawei.audiodevicekit.nps.bean.NpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsBean.ResponseData.SurveyInfo.QuestionBean;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.uikit.hwbutton.widget.HwButton;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

/**
 * Nps Question Pager Model
 */
public class NpsQuestionPager implements Serializable {

    /**
     * Replaced by the parsed list; it stays empty if the input is empty or fails to parse.
     */
    private List<NpsBean.ResponseData.SurveyInfo.QuestionBean> questions = new ArrayList<>();

    /**
     * A LinkedHashMap keeps groups in first-appearance order, and that order gives the page
     * numbers shown by updatePageLabel.
     */
    private LinkedHashMap<String, List<QuestionBean>> groupedQuestions = new LinkedHashMap<>();

    private List<String> essayIds = new ArrayList<>();

    private List<QuestionBean> currentGroupQuestions = new ArrayList<>();

    /**
     * 1-based number of the page shown, set by updatePageLabel; it starts at 1 for the first page.
     */
    private int currentGroupIndex = 1;

    public NpsQuestionPager(String npsJson) {
        parseQuestions(npsJson);
    }

    /**
     * Uses currentGroupIndex, which is 1-based, as a 0-based position, so it returns the group
     * after the current page. Example with 3 groups: on page 1 it returns the second group's JSON,
     * and on page 3 the check 3 < 3 fails, so it returns "".
     */
    private String getCurrentGroupText() {
        if (currentGroupIndex < groupedQuestions.size()) {
            Iterator<Entry<String, List<QuestionBean>>> iterator = groupedQuestions.entrySet().iterator();
            int i = 0;
            while (i <= groupedQuestions.size() && iterator.hasNext()) {
                Entry<String, List<QuestionBean>> entry = iterator.next();
                if (i == currentGroupIndex) {
                    return toJson(entry.getValue());
                }
                i++;
            }
        }
        return "";
    }

    /**
     * Returns the whole group of the first question with this id as JSON; if the group is not in
     * the map, only that question is returned, and an unknown id gives "".
     */
    private String getQuestionTextById(String question) {
        for (NpsBean.ResponseData.SurveyInfo.QuestionBean questionData : questions) {
            if (questionData.getId() == null) {
                continue;
            }
            if (questionData.getId().equals(question)) {
                List<NpsBean.ResponseData.SurveyInfo.QuestionBean> questionTemp = new ArrayList<>();
                if (groupedQuestions.containsKey(questionData.getGroup()) && (groupedQuestions.get(questionData.getGroup()) != null)) {
                    questionTemp = groupedQuestions.get(questionData.getGroup());
                } else {
                    questionTemp.add(questionData);
                }
                return toJson(questionTemp);
            }
        }
        return "";
    }

    /**
     * Stops at the first null entry, so questions after it are not grouped and their essay ids are
     * not collected.
     */
    private void groupQuestions() {
        for (int i = 0; i < questions.size(); i++) {
            QuestionBean bean = questions.get(i);
            if (bean == null) {
                break;
            }
            if ("essay".equals(bean.getType())) {
                essayIds.add(bean.getId());
            }
            if (StringUtils.isEmpty(bean.getGroup())) {
                // A question with no group gets a unique name built from its index, such as
                // "npsGroupFlag2", so it forms a page of its own. The bean itself is changed, so
                // later lookups by getGroup find this name.
                bean.setGroup("npsGroupFlag" + i);
            }
            if (groupedQuestions.containsKey(bean.getGroup())) {
                List<QuestionBean> questionTemp = groupedQuestions.get(bean.getGroup());
                if (questionTemp != null) {
                    questionTemp.add(bean);
                }
            } else {
                List<QuestionBean> questionTemp = new ArrayList<>();
                questionTemp.add(bean);
                groupedQuestions.put(bean.getGroup(), questionTemp);
            }
        }
    }

    private void parseQuestions(String npsJson) {
        Gson gson = new Gson();
        try {
            if (TextUtils.isEmpty(npsJson)) {
                return;
            }
            Type type = new TypeToken<List<QuestionBean>>() {}.getType();
            questions = gson.fromJson(npsJson, type);

            if (questions == null || questions.isEmpty()) {
                LogUtils.e("AudioAccessoryNpsProcess", "mQuestionsListTemp null");
                return;
            }

            groupQuestions();

            // The first question's group becomes the first page; its list is shared with the map,
            // not copied.
            QuestionBean questionData = questions.get(0);
            if (groupedQuestions.containsKey(questionData.getGroup()) && (groupedQuestions
                .get(questionData.getGroup()) != null)) {
                currentGroupQuestions = groupedQuestions.get(questionData.getGroup());

            } else {
                currentGroupQuestions.add(questionData);
            }
        } catch (JsonParseException jsonParseException) {
            LogUtils.e("AudioAccessoryNpsProcess", "JsonParseException");
        }
    }

    /**
     * to json string
     *
     * @param questionsIn nps questions data list
     * @return json string
     */
    public String toJson(List<NpsBean.ResponseData.SurveyInfo.QuestionBean> questionsIn) {
        Gson gson = new Gson();
        return gson.toJson(questionsIn);
    }

    public List<NpsBean.ResponseData.SurveyInfo.QuestionBean> getCurrentGroup() {
        return currentGroupQuestions;
    }

    /**
     * get question group json by id
     *
     * @param question question id, or empty for the current group
     * @return json of the questions in the group
     */
    public String getQuestionText(String question) {
        // An empty id means "next page" and is resolved through getCurrentGroupText; any other id
        // returns the group holding that question.
        return TextUtils.isEmpty(question) ? getCurrentGroupText() : getQuestionTextById(question);
    }

    /**
     * update current page label indicator
     */
    @SuppressLint("SetTextI18n")
    public void updatePageLabel(HwButton pageLabel, QuestionAdapter questionAdapter) {
        // Finds the page whose first question has the same id as the adapter's first item. It then
        // stores that 1-based position and shows it with the total as "position of total" using
        // the label resource.
        if (questionAdapter == null) {
            return;
        }

        int tempIndex = 0;
        for (Entry<String, List<QuestionBean>> entry : groupedQuestions.entrySet()) {
            tempIndex++;
            List<QuestionBean> questionTemp = entry.getValue();

            if (questionAdapter.getData() == null) {
                return;
            }

            QuestionBean questionData = (QuestionBean) questionAdapter.getData().get(0);
            QuestionBean questionBeanFirst = questionTemp.get(0);
            if (questionData == null || questionBeanFirst == null) {
                return;
            }

            // On a match the loop stops with tempIndex at that group's 1-based position; with no
            // match tempIndex ends at the group count, so the label shows the last page.
            if (questionData.getId().equals(questionBeanFirst.getId())) {
                break;
            }
        }
        currentGroupIndex = tempIndex;
        final String pageText = ContextUtils.getAppContext().getResources().getText(R.string.nps_over_sea_nps_page_lable)
            .toString();
        int sizes = groupedQuestions.size();
        // Example: the adapter shows the second of three groups, so the format string receives 2
        // and 3.
        pageLabel.setText(String.format(Locale.ROOT, pageText, currentGroupIndex, sizes));
    }

    /**
     * True for the question whose answer carries the phone's make and model
     */
    public boolean isDeviceInfoQuestion(String question) {
        return "900004".equals(question);
    }

    /**
     * is essay question or not
     *
     * @param question question id
     * @return true if it is essay question or false
     */
    public boolean isEssayQuestion(String question) {
        return essayIds.contains(question);
    }
}
