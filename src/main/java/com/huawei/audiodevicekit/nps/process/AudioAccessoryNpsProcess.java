/*
 * Runs the survey flow for one audio accessory: start records a first-use time, loads or creates
 * the per-device state, resolves a server address, then fetches a table of day ranges and decides
 * whether to show a survey. The state lives in npsData. saveNpsData persists it under the device
 * SN plus the current country code, and most steps persist it again after changing it. Each
 * network step is an asynchronous OkHttpUtil post whose handler starts the next step, so the chain
 * runs start → requestServerAddress → chooseSiteFlow → (site list → privacy link, overseas only) →
 * loadIntervals → scheduleFromIntervals → handleQuestionnaireInterval. The outcome goes to
 * resultHandler, and failures go to errorListener.
 */
package com.huawei.audiodevicekit.nps.process;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.nps.bean.CountrySiteListBean;
import com.huawei.audiodevicekit.nps.bean.NpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsCountryBean;
import com.huawei.audiodevicekit.nps.bean.NpsCountryResponseBean;
import com.huawei.audiodevicekit.nps.bean.NpsDataBean;
import com.huawei.audiodevicekit.nps.bean.NpsIntervalsBean;
import com.huawei.audiodevicekit.nps.bean.NpsIntervalsResponseBean;
import com.huawei.audiodevicekit.nps.bean.NpsRequestBean;
import com.huawei.audiodevicekit.nps.bean.PrivacyData;
import com.huawei.audiodevicekit.nps.bean.QueryCountrySiteListBean;
import com.huawei.audiodevicekit.nps.bean.QueryPrivacyLink;
import com.huawei.audiodevicekit.nps.callback.ErrorCallback;
import com.huawei.audiodevicekit.nps.callback.NpsDataCallback;
import com.huawei.audiodevicekit.nps.callback.ResponseCallback;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.DeviceUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds per-run fields that start and initNpsData fill in; every other method reads them, so start
 * must run first.
 */
public class AudioAccessoryNpsProcess implements NpsLauncher {
    private static final String TAG = "AudioAccessoryNpsProcess";

    /**
     * Sent as the npsId of the survey and privacy-link requests.
     */
    private static final String NPS_ID = "26";

    /**
     * The prefix plus the country code gives a SpUtils boolean for whether an overseas user
     * accepted the privacy terms; a missing value reads as false, meaning not accepted.
     */
    private static final String PREF_KEY_LOCALE_PRIVACY = "nps_privacy_status";

    /**
     * The prefix plus the country code is the cacheManager key for the server address found by the
     * country lookup.
     */
    private static final String PREF_KEY_NPS_COUNTRY_URL = "nps_country_url";

    /**
     * The prefix plus the country code plus the language is the key of the cached privacy link;
     * any non-empty value there counts as already fetched.
     */
    private static final String PREF_KEY_PRIVACY_CONTENT_LINK = "nps_privacy_link";

    /**
     * The key under which the show and show-detail event ids are reported through BiReportUtils.
     */
    private static final String PRIVACY_REPORT_ID = "oper_key";
    private static final String QUESTION_SHOW_REPORT_ID = "01119004";
    private static final String QUESTION_SHOW_DETAIL_REPORT_ID = "01119005";
    /**
     * Used the other way round from the two ids above: it is the key, and the failure code is the
     * value.
     */
    private static final String QUESTION_SHOW_FAILED_REPORT_ID = "01119006";

    /**
     * Key of the cached country-site list, which is reused for up to one day.
     */
    private static final String PREF_KEY_LOCALE_COUNTRY = "nps_country_list";

    /**
     * Appended to the device SN; that key stores the first-start time as a millisecond string.
     */
    private static final String ACTIVATE_TIME_SUFFIX = "_activation_time";

    /**
     * Name of the older named cache that getFirstActivateTime reads once to carry over a legacy
     * activation time.
     */
    private static final String MP_KEY_CACHE = "smartaudioplugin";

    private static final String RES_CODE = "ResCode";

    /**
     * The country-info response signals success with resCode 0, while the survey and interval
     * beans use 200.
     */
    private static final int INDEX_RES_CODE_VALUE = 0;

    private static final int RESPONSE_SUCCESS_CODE = 200;

    /**
     * The site-list response code is a string, so it is compared as text.
     */
    private static final String RESPONSE_SUCCESS_CODE_TEXT = "200";

    // 查询国家信息的路径
    private static final String NPS_COUNTRY_ADDRESS = "/ccpcmd/services/dispatch/secured/CCPC/EN/ccpcnps/getCountryInfo/1";

    // 查询调查问卷的路径
    private static final String NPS_SERVER_ADDRESS = "/secured/CCPC/EN/ccpcnps/getSurvey/1";

    // 查询问卷周期的路径
    private static final String NPS_INTERVALS_SERVER_ADDRESS = "/secured/CCPC/EN/ccpcnps/getIntervals/1";

    // sn截取的位数
    private static final int NUMBER_BIT = 1;

    // 服务器地址
    private String serverAddress;

    /**
     * Part of every npsData cache key, so it must be set before the first saveNpsData call.
     */
    private String deviceSn = "";

    private String firmwareVersion = "";

    private String deviceModel = "";

    private Context context;

    private ErrorCallback errorListener;

    /**
     * Shared survey state that the whole chain reads and changes; it is persisted only through
     * saveNpsData.
     */
    private NpsDataBean npsData;

    /**
     * Receives the final data or error, so it must be assigned before the asynchronous chain can
     * reach handleQuestionnaireInterval.
     */
    private NpsDataCallback resultHandler;

    /**
     * Set in start; holds the activation time, the cached server address, and a fallback read in
     * getFirstActivateTime.
     */
    private CacheManager cacheManager;

    /**
     * Returns false when context, deviceInfo or errorListener is null. Otherwise it stores the
     * device fields and loads the bean saved under SN plus country code, so a new country code
     * starts a fresh bean. A fresh bean takes its activation time from getFirstActivateTime and is
     * saved at once, which keeps that time from being computed again.
     */
    private Boolean initNpsData(DeviceInfo deviceInfo, DeviceTypeModel deviceTypeModel,
            Context context, ErrorCallback errorListener) {
        if (context == null || deviceInfo == null || errorListener == null) {
            return false;
        }
        this.context = context;
        deviceSn = deviceInfo.getDeviceSn();
        deviceModel = deviceTypeModel.getDeviceTypeModel();
        firmwareVersion = deviceInfo.getDeviceSoftVersion();
        String deviceModelName = deviceInfo.getDeviceModel();
        this.errorListener = errorListener;
        // Must match the key formula in saveNpsData, or a saved bean would never be found again.
        String npsDataBeanString = deviceSn + LocaleUtils.getCountryCode();
        npsData = CacheManager.getStoredObject(npsDataBeanString, NpsDataBean.class, context);
        if (npsData == null) {
            npsData = new NpsDataBean(deviceSn, deviceTypeModel, getFirstActivateTime());
            saveNpsData(npsData);
        }
        return true;
    }


    /**
     * 根据服务器返回的Intervals信息判断是否显示调查问卷
     *
     * @param npsIntervalsResponseBean 服务器返回Intervals信息
     */
    private void scheduleFromIntervals(NpsIntervalsResponseBean npsIntervalsResponseBean) {
        // The day count between now and the activation time is what matchInterval compares against
        // each range.
        long activateTime = npsData.getActivateTime();
        Date date = new Date();
        long dffTime = DateUtils.getDaysBetween(date.getTime(), activateTime);
        LogUtils.i(TAG, "activateTime: " + activateTime);
        LogUtils.i(TAG, "dffTime: " + dffTime);

        if (npsIntervalsResponseBean == null || npsIntervalsResponseBean.getResponseData() == null) {
            reportError(errorListener, "param null");
            return;
        }
        String batch = npsIntervalsResponseBean.getResponseData().getBatch();
        LogUtils.i(TAG, "batch: " + batch);
        try {
            if (batch == null) {
                reportError(errorListener, "batch null");
                return;
            }

            // 解析周期时处理NumberFormatException
            String[] tmpIntervals = batch.split(";");
            if (tmpIntervals.length <= 0) {
                reportError(errorListener, "tmpIntervals length <= 0");
                return;
            }

            matchInterval(tmpIntervals, dffTime);
        } catch (NumberFormatException e) {
            reportError(errorListener, "NumberFormatException");
        }

    }

    /**
     * 根据激活天数匹配问卷周期
     *
     * @param tmpIntervals 服务器返回的周期列表，格式为 次数:起始天-结束天
     * @param dffTime 激活至今的天数
     */
    private void matchInterval(String[] tmpIntervals, long dffTime) {
        // One bad entry aborts the whole table before any matching. Example: "1:0-30;2:31-90"
        // gives bounds [0,30] and [31,90]. Each element of intervals is the "start-end" part of one
        // entry, split into two day bounds.
        List<String[]> intervals = new ArrayList<String[]>();
        for (String tmpInterval : tmpIntervals) {
            // An entry without exactly one colon, such as "0-30" or "1:0-30:x", rejects the whole
            // table.
            if (tmpInterval.split(":").length != 2) {
                reportError(errorListener, "tmpInterval.split().length != 2");
                return;
            }
            // Keeps the list index equal to the entry index, which the count lookup on
            // tmpIntervals relies on.
            intervals.add(tmpInterval.split(":")[1].split("-"));
        }
        // The first matching range wins and both bounds count as inside. With "1:0-30;2:31-90",
        // day 31 skips the first entry because 31 > 30, matches the second, and gives queryTimes
        // 2. If no range matches, neither callback is called.
        for (int index = 0; index < intervals.size(); index++) {
            if (intervals.get(index).length != 2) {
                reportError(errorListener, "intervals.get(i).length != 2");
                // A range that does not split into two parts, such as "1:0", stops the scan after
                // the error is reported.
                break;
            }
            if (dffTime < Integer.parseInt(intervals.get(index)[0])
                    || dffTime > Integer.parseInt(intervals.get(index)[1])) {
                continue;
            }
            // Re-splits the original entry to take the count in front of the colon.
            int queryTimes = Integer.parseInt(tmpIntervals[index].split(":")[0]);
            LogUtils.i(TAG, "tmpIntervalsqueryTimes: " + queryTimes);
            LogUtils.i(TAG, "npsDataBeanqueryTime: " + npsData.getQueryTimes());
            // Saved before branching, because buildSurveyRequestJson later sends this value as the
            // times field.
            npsData.setQueryTimes(queryTimes);
            saveNpsData(npsData);
            handleQuestionnaireInterval(queryTimes);
            break;
        }
    }

    /**
     * 链接服务器，返回 CountryInfo
     *
     * @param grsUrl 地址的url
     */
    private void requestCountryInfo(String grsUrl, ResponseCallback<NpsCountryResponseBean> callback) {
        // An empty base URL fails with code 0 before any request is made.
        LogUtils.i(TAG, " grsurl = " + grsUrl);
        if (TextUtils.isEmpty(grsUrl)) {
            callback.onFailure(0, "grsurl isEmpty");
            return;
        }
        String npsCountryUrl = grsUrl + NPS_COUNTRY_ADDRESS;
        NpsCountryBean npsCountryBean = new NpsCountryBean();
        npsCountryBean.setCountryCode(LocaleUtils.getCountryCode());
        npsCountryBean.setLangCode(LocaleUtils.getLocaleTag());

        // The body carries the current country code and locale tag, which select the regional
        // server.
        String processedJson = GsonUtils.getInstance().serialize(npsCountryBean);
        OkHttpUtil.getInstance().jsonFormPost(npsCountryUrl, processedJson, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException e) {
                LogUtils.i(TAG, "npsUrlOnSuccess onFailure");
                callback.onFailure(0, e.getMessage());
            }

            @Override
            public void onResult(Response response) {
                handleCountryResponse(callback, response);
            }
        });
    }

    /**
     * Success needs three checks to pass: HTTP 200, a non-null body, and resCode 0. A null body or
     * a parse exception is only logged and leaves the callback uncalled. A non-zero resCode passes
     * the HTTP code and message to onFailure.
     */
    private void handleCountryResponse(ResponseCallback<NpsCountryResponseBean> callback, Response response) {
        if (response.code() != RESPONSE_SUCCESS_CODE) {
            LogUtils.i(TAG, "response code ==" + response.code());
            callback.onFailure(response.code(), response.message());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "Get Country onResult: response body is empty");
            return;
        }

        try {
            String resultData = response.body().string();
            Type type = new TypeToken<NpsCountryResponseBean>() {}.getType();
            NpsCountryResponseBean npsCountryResponseBean = new Gson().fromJson(resultData, type);
            if (npsCountryResponseBean == null) {
                callback.onFailure(0, "npsCountryResponseBean null");
                return;
            }

            // 返回响应
            int responseCode = npsCountryResponseBean.getResCode();
            LogUtils.i(TAG, RES_CODE + " =" + responseCode);
            if (responseCode != INDEX_RES_CODE_VALUE) {
                LogUtils.i(TAG, "Get country responseCode == " + responseCode);
                callback.onFailure(response.code(), response.message());
                return;
            }

            callback.onSuccess(npsCountryResponseBean);
        } catch (IOException | JsonSyntaxException exception) {
            LogUtils.e(TAG, "GSON/JSON error:" + exception);
        }
    }


    /**
     * 链接服务器并返回调查问卷
     */
    public void requestNps(ResponseCallback<NpsBean> callback) {
        // An empty serverAddress makes this return without calling the callback, so the flow stops
        // quietly.
        String processedJson = buildSurveyRequestJson();
        String npsUrl = serverAddress;
        if (TextUtils.isEmpty(npsUrl)) {
            return;
        }
        String surveyRequestPath = npsUrl + NPS_SERVER_ADDRESS;
        OkHttpUtil.getInstance().jsonFormPost(surveyRequestPath, processedJson, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.i(TAG, "onFailure" + exception);
                callback.onFailure(0, "requestNps onFailure");
            }

            @Override
            public void onResult(Response response) {
                handleNpsResponse(callback, response);
            }
        });
    }

    /**
     * Needs HTTP 200, a body, and a responseCode of 200 inside the parsed bean. A parse exception
     * is only logged, and the callback is not called.
     */
    private void handleNpsResponse(ResponseCallback<NpsBean> callback, Response response) {
        if (response.code() != RESPONSE_SUCCESS_CODE) {
            LogUtils.i(TAG, "response code ==" + response.code());
            callback.onFailure(response.code(), response.message());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "Request onResult: response body is empty");
            callback.onFailure(0, "response body is empty");
            return;
        }

        try {
            String dataJson = response.body().string();
            Type type = new TypeToken<NpsBean>() {}.getType();
            NpsBean npsBean = new Gson().fromJson(dataJson, type);
            if (npsBean == null) {
                callback.onFailure(0, "npsBean null");
                return;
            }

            // 返回响应
            int responseCode = npsBean.getResponseCode();
            if (responseCode != RESPONSE_SUCCESS_CODE) {
                LogUtils.i(TAG, "responseCode == " + responseCode);
                callback.onFailure(responseCode, "requestNps responseCode error");
                return;
            }

            callback.onSuccess(npsBean);
        } catch (IOException | JsonSyntaxException exception) {
            LogUtils.e(TAG, "GSON/JSON error:" + exception);
        }
    }

    /**
     * 保存NpsDataBean类到缓存中
     *
     * @param npsDataBean NpsDataBean类
     */
    public void saveNpsData(NpsDataBean npsDataBean) {
        // Uses the context field, so initNpsData must have run. A country change between load and
        // save writes under a different key.
        String key = deviceSn + LocaleUtils.getCountryCode();
        CacheManager.putStoredObject(key, npsDataBean, context);
    }


    /**
     * 向服务器请求问卷周期
     */
    public void requestIntervals(ResponseCallback<NpsIntervalsResponseBean> callback) {
        // The SN passes through extractLastDigit, so overseas users without privacy consent send
        // at most one digit. The site and language codes must already be set by chooseSiteFlow or
        // matchCountrySite.
        NpsIntervalsBean npsIntervalsBean = new NpsIntervalsBean();
        npsIntervalsBean.setNpsId("26");
        npsIntervalsBean.setSn(extractLastDigit(npsData.getSn()));
        npsIntervalsBean.setSiteCode(npsData.getSiteCode());
        npsIntervalsBean.setLangCode(npsData.getLangCode());
        String processedJson = new Gson().toJson(npsIntervalsBean);
        // 跟服务器交互的接口地址
        String npsIntervalsUrl = serverAddress;
        // An empty address returns after logging, without calling the callback.
        if (TextUtils.isEmpty(npsIntervalsUrl)) {
            LogUtils.i(TAG, "error npsIntervalUrl is empty");
            return;
        }
        String requestResponsePath = npsIntervalsUrl + NPS_INTERVALS_SERVER_ADDRESS;
        OkHttpUtil.getInstance().jsonFormPost(requestResponsePath, processedJson, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.i(TAG, "Get Intervals onFailure" + exception);
                callback.onFailure(0, "Get Intervals onFailure");
            }

            @Override
            public void onResult(Response response) {
                handleIntervalsResponse(callback, response);
            }
        });

    }

    /**
     * 处理Intervals请求响应
     *
     * @param callback 结果回调
     * @param response 服务器响应
     */
    private void handleIntervalsResponse(ResponseCallback<NpsIntervalsResponseBean> callback, Response response) {
        if (response.code() != RESPONSE_SUCCESS_CODE) {
            LogUtils.i(TAG, "Get interval responseCode =" + response.code());
            callback.onFailure(response.code(), response.message());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "Get intervals onResult: response body is empty");
            return;
        }

        try {
            String resultData = response.body().string();
            Type type = new TypeToken<NpsIntervalsResponseBean>() {}.getType();
            NpsIntervalsResponseBean npsIntervalsResponseBean = new Gson().fromJson(resultData, type);
            if (npsIntervalsResponseBean == null) {
                callback.onFailure(0, "Get Intervals onFailure");
                return;
            }

            // 返回响应
            int responseCode = npsIntervalsResponseBean.getResponseCode();
            if (responseCode != RESPONSE_SUCCESS_CODE) {
                LogUtils.i(TAG, "Get intervals responseCode == " + responseCode);
                callback.onFailure(responseCode, "Get Intervals onFailure");
                return;
            }

            callback.onSuccess(npsIntervalsResponseBean);
        } catch (IOException | JsonSyntaxException exception) {
            LogUtils.e(TAG, "updateIntervals IOException");
            callback.onFailure(0, "Get Intervals onFailure");
        }
    }

    /**
     * 加载问卷周期
     */
    private void loadIntervals() {
        // Reuses the stored table unless it is missing or more than seven days old. A fresh fetch
        // stores the table and its fetch time, saves npsData, and only then schedules.
        NpsIntervalsResponseBean npsIntervalsResponseBean = npsData.getNpsIntervalsResponseBean();
        if (npsIntervalsResponseBean == null || isIntervalExpired()) {
            requestIntervals(new ResponseCallback<NpsIntervalsResponseBean>() {
                @Override
                public void onSuccess(NpsIntervalsResponseBean data) {
                    npsData.setNpsIntervalsResponseBean(data);
                    npsData.setQueryIntervalTime(new Date().getTime());
                    saveNpsData(npsData);
                    scheduleFromIntervals(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    reportError(errorListener, msg);
                }
            });

        } else {
            LogUtils.i(TAG, "npsIntervalsResponseBean catch");
            scheduleFromIntervals(npsIntervalsResponseBean);
        }
    }

    /**
     * 判断问卷周期是否过期
     *
     * @return true：过期；false：未过期
     */
    private boolean isIntervalExpired() {
        // The comparison is strict: a table fetched 7 days ago still counts as current, and one
        // fetched 8 days ago is refetched. The same timestamp also gates the cached server address
        // in start and the cached privacy link in matchCountrySite.
        long queryIntervalTime = npsData.getQueryIntervalTime();
        Date date = new Date();
        long oneWeek = 7;
        return DateUtils.getDaysBetween(date.getTime(), queryIntervalTime) > oneWeek;
    }


    /**
     * 判断服务器返回信息中的周期和查询表中的周期是否一致
     *
     * @param queryTimes 当前查询次数
     */
    private void handleQuestionnaireInterval(int queryTimes) {
        // If the cached survey already belongs to this period, it is delivered again without a
        // request. For overseas users without consent, only a returnFromSea flag is delivered,
        // unless they already accepted or rejected this period, which goes to onError. Otherwise
        // the survey is requested. currentInterval advances only on success, so a failed request
        // is retried on the next start.
        int npsDataBeanQueryTime = npsData.getCurrentInterval();
        if (npsDataBeanQueryTime == queryTimes) {
            LogUtils.i(TAG, "存在已经缓存的问卷");
            npsData.setReturnFromSea(false);
            resultHandler.onDataLoaded(npsData);
            return;
        }
        // The show event is reported before the consent check, so it also counts the flag-only
        // overseas path.
        BiReportUtils.setEntryDataMap(PRIVACY_REPORT_ID, QUESTION_SHOW_REPORT_ID);
        //如果是海外，并且未同意隐私协议,不请求问卷
        if (LocaleUtils.isOverseasOverride() && !SpUtils.getInstance().getBoolean(PREF_KEY_LOCALE_PRIVACY
                + LocaleUtils.getCountryCode(), false)) {
            LogUtils.i(TAG, "return over sea nps and no privacy");
            LogUtils.i(TAG, "UserAcceptPeriod = " + npsData.getUserAcceptPeriod());
            LogUtils.i(TAG, "UserRejectPeriod = " + npsData.getUserRejectPeriod());
            // 用户已同意/拒绝该周期的问卷，不再显示
            if (queryTimes == npsData.getUserAcceptPeriod() || queryTimes == npsData.getUserRejectPeriod()) {
                if (resultHandler == null) {
                    return;
                }
                resultHandler.onError("over sae user accept or reject the period");
                return;
            }
            LogUtils.i(TAG, "requestQuestionnaire setReturnFromSea true");
            // 检测到海外版本并且未同意隐私协议,那么直接返回return
            npsData.setReturnFromSea(true);
            if (resultHandler != null) {
                resultHandler.onDataLoaded(npsData);
            }
            saveNpsData(npsData);
            return;
        }
        // Relies on serverAddress and the queryTimes already saved by matchInterval through
        // buildSurveyRequestJson.
        requestNps(new ResponseCallback<NpsBean>() {
            @Override
            public void onSuccess(NpsBean npsBean) {
                if (npsBean == null || npsBean.getResponseData() == null) {
                    reportError(errorListener, "param null");
                    return;
                }
                //在这里保存周期，然后存到缓存
                npsData.setCurrentInterval(queryTimes);
                npsData.setNpsBean(npsBean);
                npsData.setReturnFromSea(false);

                saveNpsData(npsData);
                BiReportUtils.setEntryDataMap(PRIVACY_REPORT_ID, QUESTION_SHOW_DETAIL_REPORT_ID);
                resultHandler.onDataLoaded(npsData);
            }

            @Override
            public void onFailure(int code, String msg) {
                errorListener.onError(msg);
                BiReportUtils.setEntryDataMap(QUESTION_SHOW_FAILED_REPORT_ID, code + "");
                resultHandler.onError(msg);
            }
        });
    }

    /**
     * 获取到用户第一次使用安装我们应用的时间
     *
     * @return 时间戳
     */
    private long getFirstActivateTime() {
        //兼容以前版本，先读旧缓存中的首次激活值
        NpsDataBean npsDataBeanHistory = null;
        CacheManager pluginCacheManager = CacheManager.getNamedInstance(context, MP_KEY_CACHE);
        if (pluginCacheManager == null) {
            npsDataBeanHistory = null;
        } else {
            String strJson = DeviceFieldCipher.decrypt(pluginCacheManager.getString(ConvertUtils.sha256(deviceSn)));
            if (TextUtils.isEmpty(strJson)) {
                LogUtils.i(TAG, "strJson is null");
                npsDataBeanHistory = null;
            } else {
                try {
                    npsDataBeanHistory = GsonUtils.getInstance().fromJson(strJson, NpsDataBean.class);
                } catch (JsonSyntaxException e) {
                    LogUtils.e(TAG, "JsonSyntaxException");
                    npsDataBeanHistory = null;
                }
            }
        }

        //存在旧版本历史数据
        if (npsDataBeanHistory != null) {
            LogUtils.i(TAG, "npsDataBean history time = " + npsDataBeanHistory.getActivateTime());
            // Removing the legacy entry makes the carry-over happen once. After that the saved
            // npsData holds the time.
            pluginCacheManager.remove(ConvertUtils.sha256(deviceSn));
            return npsDataBeanHistory.getActivateTime();
        }

        //读取记录的激活时间
        long activeTime = 0L;
        if (cacheManager != null) {
            String time = cacheManager.getString(deviceSn + ACTIVATE_TIME_SUFFIX);
            if (TextUtils.isEmpty(time)) {
                return activeTime;
            }
            try {
                activeTime = Long.parseLong(time);
            } catch (NumberFormatException e) {
                LogUtils.i(TAG, "getHistoryFirstTime NumberFormatException");
            }
        }
        return activeTime;
    }

    /**
     * The SN is sent unchanged in both sn and imeiEnc, unlike requestIntervals. times comes from
     * queryTimes, and the channel value depends on ProductInfo.isSmartLife.
     */
    private String buildSurveyRequestJson() {
        NpsRequestBean npsRequestBean = new NpsRequestBean();
        npsRequestBean.setNpsId(NPS_ID);
        npsRequestBean.setSiteCode(npsData.getSiteCode());
        npsRequestBean.setLangCode(npsData.getLangCode());
        npsRequestBean.setChannel(ProductInfo.getInstance().isSmartLife() ? "2600002" : "2600003");
        npsRequestBean.setTimes(Integer.toString(npsData.getQueryTimes()));
        npsRequestBean.setLanguage(LocaleUtils.getLocaleTag());
        npsRequestBean.setCountryCode(LocaleUtils.getCountryCode());
        npsRequestBean.setSn(npsData.getSn());
        npsRequestBean.setImeiEnc(npsData.getSn());

        npsRequestBean.setFirmware(firmwareVersion);
        npsRequestBean
                .setcVer(Integer.toString(AppUtils.getVersionCode(context)));
        // SystemUtils takes the second field of the system build display string.
        npsRequestBean
                .setEmuiVersion(SystemUtils.extractSecondField(Build.DISPLAY));
        npsRequestBean.setBrand(DeviceUtils.getManufacturer());
        npsRequestBean.setChannelCode("APP");
        npsRequestBean.setModel(deviceModel);
        return new Gson().toJson(npsRequestBean);
    }

    /**
     * With no stored address, it looks one up through the GRS country query. On success the
     * address is cached per country and copied into npsData, then the site flow continues. A null
     * country info stops the chain with only a log. With a stored address, it goes straight to
     * chooseSiteFlow.
     */
    private void requestServerAddress() {
        if (TextUtils.isEmpty(npsData.getServerAddress())) {
            requestCountryNps(new ResponseCallback<NpsCountryResponseBean>() {
                @Override
                public void onSuccess(NpsCountryResponseBean npsCountryResponseBean) {
                    LogUtils.i(TAG, "requestCountryNps onSuccess ");
                    if (npsCountryResponseBean == null || npsCountryResponseBean.getCountryInfo() == null) {
                        LogUtils.i(TAG, "npsCountryResponseBean  null");
                        return;
                    }
                    serverAddress = npsCountryResponseBean.getCountryInfo().getServerAddress();
                    LogUtils.i(TAG, "npsCountryResponseBean  serverAddress=" + serverAddress);
                    if (cacheManager != null && !TextUtils.isEmpty(serverAddress)) {
                        cacheManager.putString(PREF_KEY_NPS_COUNTRY_URL + LocaleUtils.getCountryCode(), serverAddress);
                    }
                    npsData.setServerAddress(serverAddress);
                    chooseSiteFlow();
                }

                @Override
                public void onFailure(int code, String msg) {
                    reportError(errorListener, "requestCountryNps onFailure:+" + msg);
                }
            });
        } else {
            serverAddress = npsData.getServerAddress();
            chooseSiteFlow();
        }
    }

    private void chooseSiteFlow() {
        // 海外先查询国家站点，境内直接加载问卷周期
        if (LocaleUtils.isOverseasOverride()) {
            queryCountrySiteList();
        } else {
            // Fixed domestic codes are set here because requestIntervals sends them next.
            npsData.setSiteCode("zh_CN");
            npsData.setLangCode("zh-cn");
            loadIntervals();
        }
    }

    /**
     * Takes the first entry whose country code equals the current one and uses that country's
     * first site. A cached privacy link plus a current interval table skip straight to
     * loadIntervals, keeping the site and language codes already in npsData. Otherwise it stores
     * the new codes and requests the link, which calls loadIntervals on success. With no match,
     * nothing further runs.
     */
    private void matchCountrySite(CountrySiteListBean countrySiteListBean) {
        if (countrySiteListBean == null || countrySiteListBean.getResponseData() == null
                || countrySiteListBean.getResponseData().getCountrySiteList() == null) {
            LogUtils.i(TAG, "getPrivacyContentLink error");
            return;
        }
        List<CountrySiteListBean.CountrySite> mSiteList = countrySiteListBean.getResponseData().getCountrySiteList();
        for (int index = 0; index < mSiteList.size(); index++) {
            CountrySiteListBean.CountrySite countryBean = mSiteList.get(index);
            // A null entry ends the search, so entries after it are never checked.
            if (countryBean == null) {
                break;
            }

            if (!TextUtils.equals(countryBean.getCountryCode(), LocaleUtils.getCountryCode())) {
                continue;
            }
            if (countryBean.getSiteList() == null || countryBean.getSiteList().size() < 1
                    || countryBean.getSiteList().get(0) == null) {
                LogUtils.i(TAG, "temp.getSiteList().get(0) is error");
                break;
            }
            CountrySiteListBean.Site siteBean = countryBean.getSiteList().get(0);
            //缓存有效直接取之
            if (!TextUtils.isEmpty(CacheManager.getCachedObject(PREF_KEY_PRIVACY_CONTENT_LINK
                            + LocaleUtils.getCountryCode() + LocaleUtils.getLanguage()

                    , String.class, ContextUtils.getAppContext())) && !isIntervalExpired()) {
                LogUtils.d(TAG, "getPrivacyContentLink data is exist!!!");
                loadIntervals();
                return;
            }
            LogUtils.i(TAG, "getPrivacyContentLink: CountryCode = " + countryBean.getCountryCode());
            //保存站点号
            npsData.setSiteCode(siteBean.getSiteCode());
            npsData.setLangCode(LocaleUtils.getLanguage());
            QueryPrivacyLink link = new QueryPrivacyLink();
            link.setSiteCode(siteBean.getSiteCode());
            link.setCountryCode(LocaleUtils.getCountryCode());
            link.setLanguageCode(LocaleUtils.getLanguage());
            link.setNpsId(NPS_ID);
            link.setBrand("HUAWEI");
            requestPrivacyLink(link);
            return;
        }
        LogUtils.i(TAG, "getPrivacyContentLink error: not find match country");
    }

    /**
     * get PrivacyContentLink
     */
    private void requestPrivacyLink(QueryPrivacyLink query) {
        // A network failure is only logged, and the chain stops there.
        String processedJson = GsonUtils.getInstance().serialize(query);
        String privacyRequestPath = serverAddress + "/secured/CCPC/EN/ccpcnps/getPrivacyContentLink/4300";
        OkHttpUtil.getInstance().jsonFormPost(privacyRequestPath, processedJson, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.i(TAG, exception.getMessage());
            }

            @Override
            public void onResult(Response response) {
                handlePrivacyLinkResponse(query, response);
            }
        });
    }

    /**
     * Caches the link under the same prefix, country and language as the query, which is the key
     * matchCountrySite reads back, then continues with loadIntervals. Any failure only logs.
     */
    private void handlePrivacyLinkResponse(QueryPrivacyLink query, Response response) {
        if (response.code() != RESPONSE_SUCCESS_CODE) {
            LogUtils.i(TAG, "getPrivacyLink response code ==" + response.code());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "getPrivacyLink : response body is empty");
            return;
        }

        try {
            String resultData = response.body().string();
            Type type = new TypeToken<PrivacyData>() {}.getType();
            PrivacyData mSiteList = new Gson().fromJson(resultData, type);
            // 返回值为空的处理
            if (mSiteList == null || mSiteList.getData() == null) {
                LogUtils.i(TAG, "getPrivacyLink mSiteList is null");
                return;
            }
            CacheManager.putCachedObject(PREF_KEY_PRIVACY_CONTENT_LINK + query.getCountryCode() + query.getLanguageCode()
                    , mSiteList.getData().getPrivacyLink(), ContextUtils.getAppContext());
            loadIntervals();
        } catch (IOException | JsonSyntaxException exception) {
            LogUtils.e(TAG, "getPrivacyLink GSON/JSON error:" + exception.getMessage());
        }

    }

    /**
     * For overseas users without consent, it returns only the last digit found, scanning back from
     * the end. The loop stops before index 0 because NUMBER_BIT is 1. Examples: "AB12C3" gives
     * "3", "7XYZ" gives "" since index 0 is never checked, and "A" gives "". In every other case
     * the SN is returned as is.
     */
    private String extractLastDigit(String sn) {
        // 只有在海外，并且未同意隐私政策，才截取sn，否则以前逻辑不变
        if (!LocaleUtils.isOverseasOverride()) {
            return sn;
        }
        if (SpUtils.getInstance().getBoolean(PREF_KEY_LOCALE_PRIVACY + LocaleUtils.getCountryCode(), false)) {
            return sn;
        }
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        String lastNumeral = "";
        for (int i = sn.length() - 1; i > NUMBER_BIT - 1; i--) {
            if (Character.isDigit(sn.charAt(i))) {
                lastNumeral = lastNumeral + sn.charAt(i);
                break;
            }
        }
        LogUtils.i(TAG, "lastNumeral == " + lastNumeral);
        return lastNumeral;
    }

    /**
     * Strict comparison: exactly `days` days still counts as not elapsed.
     */
    private boolean isDaysElapsed(long time, int days) {
        Date date = new Date();
        return DateUtils.getDaysBetween(date.getTime(), time) > days;
    }

    private void handleCountrySiteResponse(Response response) {
        // Stamped before any check, so the time records the attempt, not a success. It persists
        // only when a later saveNpsData runs.
        npsData.setQueryCountryAreaTime(new Date().getTime());
        if (response.code() != RESPONSE_SUCCESS_CODE) {
            LogUtils.i(TAG, "queryCountrySiteList response code ==" + response.code());
            return;
        }

        if (response.body() == null) {
            LogUtils.i(TAG, "queryCountrySiteList : response body is empty");
            return;
        }

        CountrySiteListBean mSiteList = null;
        try {
            String resultData = response.body().string();
            Type type = new TypeToken<CountrySiteListBean>() {}.getType();
            mSiteList = new Gson().fromJson(resultData, type);

            if (mSiteList == null) {
                LogUtils.i(TAG, "queryCountrySiteList mSiteList is null");
                return;
            }
            String responseCode = mSiteList.getResponseCode();
            LogUtils.i(TAG, "queryCountrySiteList responseCode =" + responseCode);
            // 返回码不是成功时不处理
            if (!TextUtils.equals(RESPONSE_SUCCESS_CODE_TEXT, responseCode)) {
                return;
            }
        } catch (IOException | JsonSyntaxException exception) {
            LogUtils.e(TAG, "queryCountrySiteList GSON/JSON error:" + exception.getMessage());
        }

        if (mSiteList == null || mSiteList.getResponseData() == null) {
            LogUtils.i(TAG, "queryCountrySiteList getResponseData is null");
            return;
        }

        if (mSiteList.getResponseData().getCountrySiteList() == null) {
            LogUtils.i(TAG, "get getCountrySiteList is null");
            return;
        }
        // 存入缓存
        CacheManager.putCachedObject(PREF_KEY_LOCALE_COUNTRY, mSiteList, ContextUtils.getAppContext());
        matchCountrySite(mSiteList);
    }

    /**
     * Reuses the cached list while no more than one day has passed since the last attempt.
     * Otherwise it posts to the site-list path on serverAddress, and a network failure is only
     * logged.
     */
    public void queryCountrySiteList() {
        CountrySiteListBean mSiteList = CacheManager.getCachedObject(PREF_KEY_LOCALE_COUNTRY, CountrySiteListBean.class, ContextUtils.getAppContext());
        if (mSiteList != null && !isDaysElapsed(npsData.getQueryCountryAreaTime(), 1)) {
            LogUtils.i(TAG, " get CountrySiteListBean from cache success");
            matchCountrySite(mSiteList);
            return;
        }
        QueryCountrySiteListBean countrySiteListBean = new QueryCountrySiteListBean();
        countrySiteListBean.setBrandName("HUAWEI");
        countrySiteListBean.setChannelCode("APP");
        String privacyRequestPath = serverAddress + "/secured/CCPC/EN/ccpc/queryCountrySiteList/1";
        String processedJson = GsonUtils.getInstance().serialize(countrySiteListBean);
        OkHttpUtil.getInstance().jsonFormPost(privacyRequestPath, processedJson, new OkHttpUtil.OkHttpListener() {
            @Override
            public void onFailure(IOException exception) {
                LogUtils.i(TAG, exception.getMessage());
            }

            @Override
            public void onResult(Response response) {
                handleCountrySiteResponse(response);
            }
        });
    }

    /**
     * context is set by initNpsData. The base URL comes from GrsManager for the NPS key of the
     * audio device kit service.
     */
    public void requestCountryNps(ResponseCallback<NpsCountryResponseBean> callback) {
        if (context == null) {
            reportError(errorListener, "context null");
            return;
        }
        String grsUrl = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.NPS);
        requestCountryInfo(grsUrl, callback);
    }

    /**
     * The order matters. cacheManager must exist, and the first-start time is written before
     * initNpsData so getFirstActivateTime can read it. The handler is set before the chain starts.
     * The cached address is copied in only while the interval table is current, but an address
     * already saved in npsData is still used by requestServerAddress.
     */
    @Override
    public void start(DeviceInfo deviceInfo, DeviceTypeModel deviceTypeModel,
            Context context, NpsDataCallback npsLauncherManager, ErrorCallback errorListener) {
        cacheManager = CacheManager.getInstance(ContextUtils.getAppContext());
        if (cacheManager == null) {
            reportError(errorListener, "CacheManager is null start nps fail");
            return;
        }

        String timeKey = deviceInfo.getDeviceSn() + ACTIVATE_TIME_SUFFIX;
        String activateDate = cacheManager.getString(timeKey);
        if (TextUtils.isEmpty(activateDate)) {
            // Written only when absent, so it keeps the earliest start time for this SN.
            cacheManager.putString(timeKey, "" + new Date().getTime());
        }
        if (!initNpsData(deviceInfo, deviceTypeModel, context, errorListener)) {
            reportError(errorListener, "startNps init fail");
            return;
        }
        resultHandler = npsLauncherManager;
        String countryUrl = cacheManager.getString(PREF_KEY_NPS_COUNTRY_URL + LocaleUtils.getCountryCode());
        // 缓存中有地址并且问卷周期未过期时直接使用
        if (!TextUtils.isEmpty(countryUrl) && !isIntervalExpired()) {
            LogUtils.i(TAG, "get cache " + PREF_KEY_NPS_COUNTRY_URL + " success：");
            npsData.setServerAddress(countryUrl);
        }
        //第一步请求确定国家站点, 是海外新逻辑走获取站点信息，在走之前逻辑（requestIntervals）
        requestServerAddress();
    }

    /**
     * Does nothing when the listener is null, so callers can pass it without checking.
     */
    public void reportError(ErrorCallback errorListener, String msg) {
        if (errorListener != null) {
            errorListener.onError(msg);
        }
    }
}
