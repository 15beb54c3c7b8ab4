/*
 * Backs the survey screen: loadFromIntent takes the question list, device identifiers, server
 * address and page manager from an Intent, then loads the cached NpsDataBean whose survey text
 * feeds the card title and content. submitAnswers turns the answer map into a JSON array, checks
 * the network and passes it to submitSurvey. submitSurvey fills an NpsSubmitBean, prefixes
 * device-info answers with brand and model through buildAnswersJson, and posts it with submitJson.
 * loadFromIntent must run first, because submission needs npsDataBean and buildAnswersJson calls
 * npsDataManager. The submitting flag is set before a post and cleared on the failure paths but
 * not on success, so later submits on the same instance return at once.
 */
package com.huawei.audiodevicekit.nps.model;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.nps.R;
import com.huawei.audiodevicekit.nps.callback.ResponseCallback;
import com.huawei.audiodevicekit.nps.survey.NpsQuestionPager;
import com.huawei.audiodevicekit.nps.bean.NpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsDataBean;
import com.huawei.audiodevicekit.nps.bean.NpsSubmitBean;
import com.huawei.audiodevicekit.nps.bean.NpsSubmitResponseBean;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.uikit.utils.ToastUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;

import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NPS问卷的数据处理类
 * 问卷问题列表，序列号，设备版本号，机型字段，服务器地址，是否在提交中，卡片标题，卡片内容，
 */
public class NpsModel {
    private static final String TAG = "NpsModel";

    /**
     * Replaced as a whole by the list parsed in loadFromIntent; stays as it was when the extra is
     * empty or cannot be parsed.
     */
    private List<NpsBean.ResponseData.SurveyInfo.QuestionBean> questions = new ArrayList<>();

    /**
     * These four strings come from Intent extras and can become null when an extra is absent.
     */
    private String serialNumber = "";
    private String firmware = "";
    private String model = "";
    private String serverAddress = "";
    /**
     * Set just before a request is built and cleared on the failure paths; while true,
     * submitSurvey returns without calling the callback.
     */
    private boolean submitting = false;

    /**
     * Empty or null means the getters fall back to resource strings.
     */
    private String cardTitle = "";
    private String cardContent = "";

    private NpsDataBean npsDataBean;
    /**
     * Decides which question ids get the device prefix in buildAnswersJson.
     */
    private NpsQuestionPager npsDataManager;

    private Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    public NpsModel(Context context) {
        this.context = context;
    }

    /**
     * 将答案解析为JSON对象列表，无法解析的答案被跳过
     *
     * @param answers
     */
    private List<JSONObject> parseAnswers(Map<String, String> answers) {
        List<JSONObject> jsonAnswers = new ArrayList<>();
        Iterator<String> iterator = answers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                JSONObject jsonObject = new JSONObject(answers.get(key));
                jsonAnswers.add(jsonObject);
            } catch (JSONException e) {
                LogUtils.e(TAG, "JsonParseException");
            }
        }
        return jsonAnswers;
    }

    /**
     * 通过网络请求提交NPS
     *
     * @param jsonString
     * @param callback
     */
    private void submitJson(String jsonString, final ResponseCallback<NpsSubmitResponseBean> callback) {
        // Outcomes reach the callback as follows: IO failure gives rc 0; a non-200 status gives
        // that status; a null parsed bean gives 0; a non-zero resCode gives that code; read or
        // parse errors give 0. Only HTTP 200 with resCode 0 calls onSuccess.
        String url = serverAddress + "/secured/CCPC/EN/ccpcnps/submitSurvey/1";
        OkHttpUtil.getInstance().jsonFormPost(url, jsonString, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException e) {
                submitting = false;
                LogUtils.i(TAG, "submitNps fail msg = " + e.getMessage());
                callback.onFailure(0, e.getMessage());
            }

            @Override
            public void onResult(Response response) {
                if (response.code() != 200) {
                    LogUtils.i(TAG, "response code ==" + response.code());
                    submitting = false;
                    callback.onFailure(response.code(), response.message());
                    return;
                }

                if (response.body() == null) {
                    LogUtils.i(TAG, " Submit onResult: response body is empty");
                    return;
                }

                try {
                    // The body can be read only once, so it is kept in json before parsing.
                    String json = response.body().string();
                    Gson gson = new Gson();
                    NpsSubmitResponseBean responseBean =
                        gson.fromJson(json, new TypeToken<NpsSubmitResponseBean>(){}.getType());
                    // Gson yields null for an empty body, which is treated as a failure.
                    if (responseBean == null) {
                        LogUtils.i(TAG, " Submit onResult: response bean is empty");
                        submitting = false;
                        callback.onFailure(0, response.message());
                        return;
                    }

                    int responseCode = responseBean.getResCode();
                    LogUtils.i(TAG, "ResCode =" + responseBean.getResCode());
                    // An HTTP 200 can still carry an application-level failure in resCode.
                    if (responseCode != 0) {
                        LogUtils.i(TAG, "responseCode == " + responseCode);
                        submitting = false;
                        callback.onFailure(responseCode, response.message());
                        return;
                    }

                    LogUtils.i(TAG, "Submit success");
                    // submitting is left true here, which blocks later submits on this instance.
                    callback.onSuccess(responseBean);
                } catch (IOException | JsonParseException ioException) {
                    LogUtils.e(TAG, "GSON/JSON error:" + ioException);
                    submitting = false;
                    callback.onFailure(0, ioException.getMessage());
                }
            }
        });
    }

    /**
     * 提交问卷答案
     *
     * @param callback
     */
    private void submitSurvey(final ResponseCallback<NpsSubmitResponseBean> callback, String answers) {
        // A second call while a request is pending returns without calling the callback at all.
        if (submitting) {
            return;
        }
        if (npsDataBean == null) {
            LogUtils.d(TAG, "npsDataBean null");
            callback.onFailure(0, "npsDataBean null");
            return;
        }
        submitting = true;

        // The counter is raised before the request is sent, so failed attempts count too; the bean
        // is cached again only on success.
        int submitTimes = npsDataBean.getSummitTimes();
        submitTimes++;
        npsDataBean.setSummitTimes(submitTimes);

        NpsSubmitBean bean = new NpsSubmitBean();
        bean.setSiteCode(npsDataBean.getSiteCode());
        bean.setChannelCode(npsDataBean.getLangCode());
        bean.setNpsId("26");
        bean.setLanguage(LocaleUtils.getLocaleTag());
        bean.setActivatedTime(String.valueOf(npsDataBean.getActivateTime()));
        bean.setCountryCode(LocaleUtils.getCountryCode());
        bean.setSn(npsDataBean.getSn());
        bean.setFirmware(firmware);
        // cVer is the app's version code as a decimal string.
        bean.setcVer(Integer.toString(AppUtils.getVersionCode(context)));
        bean.setEmuiVersion(SystemUtils.extractSecondField(Build.DISPLAY));
        // Sends the stored query count, not the submit count.
        bean.setTimes(Integer.toString(npsDataBean.getQueryTimes()));
        bean.setModel(model);
        if (npsDataBean != null && npsDataBean.getNpsBean() != null) {
            // Attaches the survey id from the cached response so the server can tell which survey
            // the answers belong to.
            bean.setId(npsDataBean.getNpsBean().getResponseData().getId());
        }
        // Answers go through buildAnswersJson, which may add the device prefix, before the bean is
        // serialized.
        bean.setAnswers(buildAnswersJson(answers));

        Gson gson = new Gson();
        String jsonString = gson.toJson(bean);
        LogUtils.i(TAG, "submitNps");
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        submitJson(jsonString, callback);
    }

    /**
     * 组装用户的反馈
     *
     * @param json 已经读到的json
     * @return 拼装出来的json
     */
    public String buildAnswersJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }

        String manufacturer = Build.BRAND;
        // This local model is Build.MODEL and shadows the field, which holds the model from the
        // Intent.
        String model = Build.MODEL;

        JsonObject jsonObject;
        JsonParser parser = new JsonParser();
        JsonArray data = parser.parse(json).getAsJsonArray();

        // An empty array is returned as given.
        if (data.size() < 1) {
            return json;
        }

        int jsonNum = data.size();
        for (int i = 0; i < jsonNum; i++) {
            try {
                JSONObject answerJson = new JSONObject(data.get(i).toString());
                String questionID = answerJson.getString("questionId");
                // 对指定问题的答案加上设备品牌和型号前缀
                if (npsDataManager.isDeviceInfoQuestion(questionID)) {
                    jsonObject = data.get(i).getAsJsonObject();
                    // The element is updated in place and written back at the same index, so
                    // answer order is kept.
                    jsonObject.addProperty("answer",
                        manufacturer + ":" + model + "@//" + jsonObject.get("answer").getAsString());
                    data.set(i, jsonObject);
                }
            } catch (JSONException ignore) {
                LogUtils.e(TAG, "GSON/JSON error");
                return json;
            }
        }

        return data.toString();
    }

    /**
     * 获取NPS会话框显示内容
     *
     * @return 回复文字的内容
     */
    public String getCardContent() {
        if (!TextUtils.isEmpty(cardContent)) {
            return cardContent;
        } else {
            return context.getResources().getString(R.string.nps_card_content);
        }
    }

    /**
     * 获取NPS页面跳转管理类
     *
     * @return 对象
     */
    public NpsQuestionPager getNpsDataManager() {
        return npsDataManager;
    }

    /**
     * 获取NPS问题列表
     *
     * @return 问题列表
     */
    public List<NpsBean.ResponseData.SurveyInfo.QuestionBean> getQuestions() {
        return questions;
    }

    /**
     * 获取NPS提示信息
     *
     * @return 标题内容
     */
    public String getCardTitle() {
        if (!TextUtils.isEmpty(cardTitle)) {
            return cardTitle;
        } else {
            return context.getResources().getString(R.string.accessory_nps_card_title);
        }
    }

    /**
     * 载入当前的Intent信息
     *
     * @param intent 需要载入的Intent
     */
    public void loadFromIntent(Intent intent) {
        String questionsJson = "";
        // Fields are read only when extras exist; otherwise they keep their defaults and the cache
        // key uses an empty serial number.
        if (intent != null && intent.getExtras() != null) {
            questionsJson = intent.getStringExtra("questions");
            serialNumber = intent.getStringExtra("sn");
            firmware = intent.getStringExtra("firmware");
            model = intent.getStringExtra("model");
            serverAddress = intent.getStringExtra("serverAddress");
            // The instanceof test also rejects a missing extra, leaving npsDataManager unchanged.
            if (intent.getSerializableExtra("NpsDataManager") instanceof NpsQuestionPager) {
                npsDataManager = (NpsQuestionPager) intent.getSerializableExtra("NpsDataManager");
            }
        }

        if (!TextUtils.isEmpty(questionsJson)) {
            try {
                Gson gson = new Gson();
                questions =
                    gson.fromJson(questionsJson,
                        new TypeToken<List<NpsBean.ResponseData.SurveyInfo.QuestionBean>>(){}.getType());
            } catch (JsonParseException e) {
                LogUtils.e(TAG, "JsonParseException");
            }
        }

        // The key joins the serial number with the current country code, so a change of country
        // looks up a different cache entry.
        npsDataBean = CacheManager.getObject(serialNumber + LocaleUtils.getCountryCode(), NpsDataBean.class, context);
        // The title and start description may still be null here; the card getters then use the
        // resource defaults.
        if (npsDataBean != null && npsDataBean.getNpsBean() != null && npsDataBean.getNpsBean().getResponseData() != null
            && npsDataBean.getNpsBean().getResponseData().getNpsContent() != null) {
            NpsBean.ResponseData.SurveyInfo surveyInfo =
                npsDataBean.getNpsBean().getResponseData().getNpsContent();
            cardTitle = surveyInfo.getTitle();
            cardContent = surveyInfo.getStartDesc();
        }
    }

    /**
     * 提交问卷答案
     *
     * @param callback
     */
    public void submitAnswers(final Callback callback, Map<String, String> answers) {
        // Returns without calling the callback when no answer parses, and again when the network
        // is down after a toast, so the caller gets no call on these two paths.
        List<JSONObject> jsonAnswers = parseAnswers(answers);
        if (jsonAnswers.isEmpty()) {
            LogUtils.e(TAG, "jsonAnswers isEmpty");
            return;
        }
        // ArrayList.toString joins the objects' JSON with ", " inside brackets, giving a valid
        // JSON array such as [{"questionId":"1"}, {"questionId":"2"}].
        String json = jsonAnswers.toString();
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.showShortToast(context.getString(R.string.nps_network_disconnection));
            return;
        }
        // A click event is recorded only after the answers parse and the network check passes.
        BiReportUtils.setClickDataMap("oper_key", "01319003");
        submitSurvey(new ResponseCallback<NpsSubmitResponseBean>() {
            @Override
            public void onSuccess(NpsSubmitResponseBean response) {
                LogUtils.d(TAG, "submitNps onSuccess");
                // Shows the survey's end text as a toast only when it is non-empty.
                if (npsDataBean != null && npsDataBean.getNpsBean() != null
                    && !TextUtils.isEmpty(npsDataBean.getNpsBean().getResponseData().getNpsContent().getEndDesc())) {
                    ToastUtils.showShortToast(npsDataBean.getNpsBean()
                        .getResponseData()
                        .getNpsContent()
                        .getEndDesc());
                }
                // Records the current interval as the accept period, then saves the bean under the
                // same key loadFromIntent used, so the next load sees the update.
                npsDataBean.setUserAcceptPeriod(npsDataBean.getCurrentInterval());
                if (npsDataBean != null) {
                    CacheManager.saveObject(serialNumber + LocaleUtils.getCountryCode(),
                        npsDataBean,
                        context);
                }
                // The caller is notified on success and on failure alike.
                callback.call();
                BiReportUtils.setEntryDataMap("oper_key", "01119007");
            }

            @Override
            public void onFailure(int rc, String err) {
                LogUtils.d(TAG, "submitNps onFailure:" + err);
                callback.call();
                // The failure code is recorded as the value of the report entry.
                BiReportUtils.setEntryDataMap("01119008", String.valueOf(rc));
            }
        }, json);
    }

    /**
     * Callback
     *
     */
    public interface Callback {
        /**
         * 要回调的方法
         */
        void call();
    }
}
