/*
 * Decides whether a satisfaction survey should be offered for a connected audio device, reports
 * the outcome through a status listener and starts the survey screens. In the main flow,
 * checkNps(mac) checks the link state and fetches the device info. The DeviceInfo overload then
 * fetches the device type model and runs an NpsTask; the resulting data bean is cached under
 * serial number plus country code. startNps later reads that cache to open NpsActivity. A second
 * flow, queryNpsSwitch with getNpsIntent, keeps its survey per Bluetooth MAC through
 * HonorNpsUtils. The instance state (deviceInfo, deviceModel, listener) is shared by these calls,
 * so setNpsStateListener is expected before checkNps, and checkNps(mac) must succeed before
 * openFeedbackPage can do anything.
 */
package com.huawei.audiodevicekit.nps.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.api.MbbCmdApi;
import com.huawei.audiobluetooth.layer.data.entity.IRspListener;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceTypeModel;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.nps.NpsService;
import com.huawei.audiodevicekit.nps.activity.HonorNpsActivity;
import com.huawei.audiodevicekit.nps.bean.HonorNpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsDataBean;
import com.huawei.audiodevicekit.nps.callback.NpsDataCallback;
import com.huawei.audiodevicekit.nps.process.NpsSurveyLoader;
import com.huawei.audiodevicekit.nps.survey.HonorNpsUtils;
import com.huawei.audiodevicekit.nps.survey.NpsQuestionPager;
import com.huawei.audiodevicekit.nps.task.NpsTask;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DateUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered under this ARouter path so callers can look the service up by route; getInstance
 * offers a separate singleton, and state set on one instance is not seen by the other.
 */
@Route(path = "/nps/service/NpsServiceApi")
public class NpsServiceApi implements NpsService {
    private static final String TAG = "NpsServiceApi";

    /**
     * Status code reported by onResult when no survey should be shown, including after resetNps
     * and failed loads.
     */
    private static final int NPS_STATUS_DEFAULT = 0;

    /**
     * Status code reported when a survey is shown for the first time in the current period; the
     * bean is cached at the same time.
     */
    private static final int NPS_STATUS_HAS_DATA = 1;

    /**
     * Status code reported when the survey was already popped in the current period, so cached
     * data is reused.
     */
    private static final int NPS_STATUS_CACHE = 2;

    /**
     * Set by the checkNps(mac) success callback, cleared by resetNps and required by
     * openFeedbackPage.
     */
    private DeviceInfo deviceInfo;

    private NpsResultListener listener;

    /**
     * Filled only when getDeviceTypeModel succeeds; startNps passes it to NpsActivity and it stays
     * null before that.
     */
    private String deviceModel;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NpsServiceApi sInstance;

    /**
     * 初始化
     *
     * @param context 应用上下文
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 获取NpsServiceApi实例
     *
     * @return return NpsServiceApi
     */
    public static NpsServiceApi getInstance() {
        if (sInstance == null) {
            synchronized (NpsServiceApi.class) {
                if (sInstance == null) {
                    sInstance = new NpsServiceApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册调查结果监听器
     *
     * @param listener 调查结果监听器
     */
    @Override
    public void setNpsStateListener(NpsResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void resetNps() {
        // Clearing the device makes a later openFeedbackPage return early until checkNps runs
        // again.
        deviceInfo = null;
        if (listener != null) {
            listener.onResult(NPS_STATUS_DEFAULT, "");
        }
    }

    /**
     * Records whether the region is overseas and checks whether NPS may be shown
     *
     * @return true if overseas, or in CN with a zh-CN language setting
     */
    @Override
    public boolean isSupportRegion() {
        boolean result = false;
        // Upper-casing with Locale.ENGLISH keeps the comparison with "CN" independent of the
        // device's own case rules.
        String country = LocaleUtils.getCountryCode().toUpperCase(Locale.ENGLISH);
        String language = LocaleUtils.getLocaleTag();
        LogUtils.i(TAG, "npsLocalJude country = " + country + "language = " + LocaleUtils.getLocaleTag());
        if (TextUtils.equals(country, "CN")) {
            // For country CN, a tag of "zh-CN" gives true while "en-US" gives false; in both cases
            // the region is still recorded as not overseas.
            result = "zh_CN".equalsIgnoreCase(language) || "zh-CN".equalsIgnoreCase(language) || "zh_CN_#Hans"
                    .equalsIgnoreCase(language);
            LocaleUtils.setOverseas(Boolean.FALSE);
        } else {
            result = true;
            LocaleUtils.setOverseas(Boolean.TRUE);
        }
        return result;
    }

    /**
     * Marks the survey of the device as canceled
     *
     * @param mac  Mac address
     * @param result result, not used
     */
    @Override
    public void setParticipated(final String mac, final boolean result) {
        // The canceled flag is what queryNpsSwitch checks, so this MAC will skip the survey switch
        // query from now on.
        HonorNpsUtils.setCanceled(mac,true);
    }

    /**
     * Reads the device info of a connected device and initializes the survey.
     *
     * @param mac  mac
     */
    @Override
    public void checkNps(final Context context, String mac) {
        // 3: SPP connected
        if (AudioBluetoothApi.getInstance().getDeviceSppState(mac) != 3) {
            // Unlike the other default results, this one carries the MAC instead of an empty
            // string, and it needs the listener to be set.
            listener.onResult(NPS_STATUS_DEFAULT, mac);
            return;
        }
        // The lookup is asynchronous; on failure the error is only logged and the listener is
        // never called.
        MbbCmdApi.getDefault().getDeviceInfo(mac, new IRspListener<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                // Stored before continuing so openFeedbackPage can use the device after the flow
                // finishes.
                NpsServiceApi.this.deviceInfo = deviceInfo;
                NpsServiceApi.this.checkNps(context,NpsServiceApi.this.deviceInfo);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getDeviceInfo onFailed errorCode = " + errorCode);
            }
        });
    }

    /**
     * 初始化调查问卷
     *
     * @param context 应用上下文
     */
    @Override
    public void checkNps(final Context context, final DeviceInfo ma) {
        if (ma == null) {
            LogUtils.i(TAG, "initNps deviceInfo is null");
            return;
        }
        // The type model query takes no MAC, and a failure is only logged without notifying the
        // listener.
        MbbCmdApi.getDefault().getDeviceTypeModel(new IRspListener<DeviceTypeModel>() {
            @Override
            public void onSuccess(DeviceTypeModel deviceTypeModel) {
                NpsServiceApi.this.deviceModel = deviceTypeModel.getDeviceTypeModel();
                // Saves the model under the encoded serial number plus "_type", so each device
                // keeps its own model entry.
                SpUtils.getInstance().putString(DeviceFieldCipher.encode(ma.getDeviceSn()) + "_type", deviceModel);
                fetchNpsData(context, ma, deviceTypeModel);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "getDeviceInfo onFailed errorCode = " + errorCode);
            }
        });

    }

    /**
     * Runs an NpsTask for the device and turns its NpsDataBean into a status for the listener.
     */
    private void fetchNpsData(final Context context, final DeviceInfo deviceInfo, DeviceTypeModel deviceTypeModel) {
        NpsTask npsTask = new NpsTask(context, deviceInfo, deviceTypeModel);
        npsTask.setOnDataFinishedListener(new NpsDataCallback() {
            @Override
            public void onError(String error) {
                LogUtils.i(TAG, "Get NpsBean from thread failed");
                listener.onResult(NPS_STATUS_DEFAULT, "");
            }

            @Override
            public void onDataLoaded(NpsDataBean npsDataBean) {
                // A null bean ends the flow without any listener call.
                if (npsDataBean == null) {
                    return;
                }
                if (npsDataBean.isReturnFromSea()) {
                    LogUtils.i(TAG, "ReturnFromSea");
                    // This branch compares the popped period with queryTimes rather than the
                    // current interval: with queryTimes 3 and popped period 2, the period becomes
                    // 3, HAS_DATA is reported and the bean is cached; a later call with queryTimes
                    // 3 reports CACHE.
                    if (npsDataBean.getWindowPoppedPeriod() != npsDataBean.getQueryTimes()) {
                        npsDataBean.setWindowPoppedPeriod(npsDataBean.getQueryTimes());
                        BiReportUtils.setEntryDataMap("oper_key", "01119001");
                        listener.onResult(NPS_STATUS_HAS_DATA, "");
                        // The key is serial number plus country code, the same key startNps reads,
                        // so the popped period is kept for the next check.
                        CacheManager.putObject(deviceInfo.getDeviceSn() + LocaleUtils.getCountryCode(), npsDataBean,
                                context);
                    } else {
                        listener.onResult(NPS_STATUS_CACHE, "");
                    }
                    return;
                }
                handleNpsDataBean(context, deviceInfo, npsDataBean);
            }
        });
        npsTask.execute();
    }

    private void handleNpsDataBean(Context context, DeviceInfo deviceInfo, NpsDataBean npsDataBean) {
        LogUtils.i(TAG, "Get NpsBean from thread successful");
        if (npsDataBean.getNpsBean() != null && npsDataBean.getNpsBean().getResponseData() != null &&
                npsDataBean.getNpsBean().getResponseData().getNpsContent() != null) {
            String content = npsDataBean.getNpsBean().getResponseData().getNpsContent().getStartDesc();
            // If the user already rejected or accepted in the current interval, the default status
            // is sent, with the start description as content.
            if (npsDataBean.getUserRejectPeriod() == npsDataBean.getCurrentInterval() ||
                    npsDataBean.getUserAcceptPeriod() == npsDataBean.getCurrentInterval()) {
                LogUtils.i(TAG, "nps:getUserRejectPeriod:" + npsDataBean.getUserRejectPeriod());
                LogUtils.i(TAG, "nps:getUserAcceptPeriod:" + npsDataBean.getUserAcceptPeriod());
                LogUtils.i(TAG, "nps:getCurrentInterval:" + npsDataBean.getCurrentInterval());
                listener.onResult(NPS_STATUS_DEFAULT, content);
                return;
            } else {
                // With current interval 4, a popped period of 4 reports CACHE; a popped period of
                // 3 is moved to 4, reported as HAS_DATA and cached, so the survey pops at most
                // once per interval.
                if (npsDataBean.getWindowPoppedPeriod() == npsDataBean.getCurrentInterval()) {
                    LogUtils.i(TAG, "nps send GET_NPS_BEAN_FROM_CACHE_SUCCESS");
                    listener.onResult(NPS_STATUS_CACHE, content);
                } else {
                    LogUtils.i(TAG, "nps send GET_NPS_BEAN_SUCCESS");
                    npsDataBean.setWindowPoppedPeriod(npsDataBean.getCurrentInterval());
                    BiReportUtils.setEntryDataMap("oper_key", "01119002");
                    listener.onResult(NPS_STATUS_HAS_DATA, content);
                    CacheManager.putObject(deviceInfo.getDeviceSn() + LocaleUtils.getCountryCode(), npsDataBean,
                            context);
                    // The number of days between the activation time and now is computed by
                    // DateUtils and sent as a report entry.
                    long beginTime = npsDataBean.getActivateTime();
                    long endTime = new Date().getTime();
                    long activeDays = DateUtils.getDaysBetween(endTime, beginTime);
                    BiReportUtils.setEntryDataMap("01119003", activeDays + "");
                }
            }
        } else {
            // A bean missing its response data or survey content counts as nothing to show.
            listener.onResult(NPS_STATUS_DEFAULT, "");
        }
    }

    @Override
    public void queryNpsSwitch(final Context context, DeviceInfo param, final NpsSwitchListener listener) {
        // This and every other early return below exits without calling onSwitchResult.
        if (context == null || param == null || listener == null) {
            LogUtils.i(TAG, "startHonorNpsProcess Parameters is null");
            return;
        }
        final DeviceInfo deviceInfo = param;
        // Only a serial number exactly 16 characters long is accepted; any other length stops the
        // query.
        if (deviceInfo.getDeviceSn().length() != 16){
            LogUtils.i(TAG, "Device sn is wrong and will not display NPS");
            return;
        }
        if (LocaleUtils.isOverseasWithContext()) {
            LogUtils.i(TAG, "nps: Wrong region");
            return;
        }
        // A MAC that has already taken part in or canceled the survey is not queried again.
        if (HonorNpsUtils.isParticipated(deviceInfo.getDeviceBtMac())
                || HonorNpsUtils.isCanceled(deviceInfo.getDeviceBtMac())) {
            LogUtils.i(TAG, "nps: Wrong device address or getNpsCanceled");
            return;
        }
        // A stored value of 0 means no first time yet, so the first query time is written only
        // once per MAC.
        if (HonorNpsUtils.getFirstTime(deviceInfo.getDeviceBtMac()) == 0) {
            HonorNpsUtils.setFirstTime(deviceInfo.getDeviceBtMac(), System.currentTimeMillis());
        }
        NpsSurveyLoader npsLoader = new NpsSurveyLoader(context, deviceInfo);
        npsLoader.setOnDataFinishedListener(new NpsSurveyLoader.ResultListener() {
            @Override
            public void onSuccess(HonorNpsBean honorNpsBean) {
                // The bean is saved per MAC before the switch turns on, so getNpsIntent can load
                // it afterwards.
                HonorNpsUtils.saveNpsBean(deviceInfo.getDeviceBtMac(), context, honorNpsBean);
                LogUtils.i(TAG, "Get HonorNpsBean from thread successful");
                listener.onSwitchResult(true);
            }

            @Override
            public void onError(String error) {
                LogUtils.i(TAG, "Get HonorNpsBean from thread failed = " + error);
                listener.onSwitchResult(false);
            }
        });
        npsLoader.execute();
    }

    /**
     * Returns null when there is no context or no saved survey for the MAC; otherwise returns an
     * intent for HonorNpsActivity.
     */
    @Override
    public Intent getNpsIntent(final Context context, String mac) {
        if (context == null) {
            return null;
        }
        HonorNpsBean honorNpsBean = HonorNpsUtils.loadNpsBean(mac, context);
        if (honorNpsBean == null || honorNpsBean.getSurveyInfo() == null) {
            return null;
        }
        List<HonorNpsBean.SurveyInfo.QuestionBean> questionList = honorNpsBean.getSurveyInfo().getQuestions();
        String surveyId = honorNpsBean.getSurveyId();
        // The question list travels as a JSON string extra, next to the survey id and MAC.
        String questions = GsonUtils.getInstance().toJson(questionList);
        LogUtils.d(TAG, "Survey: " + questions);
        Intent intent = new Intent();
        intent.putExtra("questions", questions);
        intent.putExtra("surveyid", surveyId);
        intent.putExtra("mac", mac);
        // Single top reuses an existing HonorNpsActivity at the top of the stack instead of
        // stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, HonorNpsActivity.class);
        return intent;
    }

    @Override
    public void openFeedbackPage() {

        if (deviceInfo == null) {
            LogUtils.d(TAG, "goToNps mDeviceInfo is null");
            return;
        }

        // If the region is overseas and privacy consent for the current country is not stored as
        // true, the welcome screen opens instead of the survey.
        if (LocaleUtils.isOverseasOverride() && !SpUtils.getInstance().getBoolean("nps_privacy_status" + LocaleUtils.getCountryCode(), false)) {
            LogUtils.d(TAG, "oversea & nps_privacy_status equal false");
            ARouter.getInstance().build("/nps/activity/NpsWelcomeActivity")
                    .withString("sn", deviceInfo.getDeviceSn())
                    .withString("firmware", deviceInfo.getDeviceSoftVersion()).navigation();
            return;
        }
        // The application context is passed with constraints false, which becomes the
        // "is_over_sea" extra in startNps.
        startNps(ContextUtils.getAppContext(), deviceInfo, false);
    }

    /**
     * 去往Nps问卷调查
     *
     * @param deviceinfo 设备信息
     */
    @Override
    public void startNps(Context context, final DeviceInfo deviceinfo, boolean constraints) {
        if (deviceinfo == null) {
            LogUtils.i(TAG, "deviceInfo is null");
            return;
        }

        // Reads the bean cached by fetchNpsData; since the key includes the country code, a change
        // of country since then finds nothing and stops here.
        NpsDataBean npsDataBean = CacheManager.getObject(deviceinfo.getDeviceSn() + LocaleUtils.getCountryCode(),
                NpsDataBean.class, context);
        if (npsDataBean == null) {
            LogUtils.i(TAG, "error : npsDataBean is null,will not start NpsActivity");
            return;
        }
        NpsBean.ResponseData.SurveyInfo surveyObject = null;
        if (npsDataBean.getNpsBean() != null && npsDataBean.getNpsBean().getResponseData() != null &&
                npsDataBean.getNpsBean().getResponseData().getNpsContent() != null &&
                npsDataBean.getNpsBean().getResponseData().getNpsContent().getQuestions() != null) {
            surveyObject = npsDataBean.getNpsBean().getResponseData().getNpsContent();

        } else {
            LogUtils.i(TAG, "error:surveyObject is null，,will not start NpsActivity");
            return;
        }

        // The full question list is serialized and handed to NpsQuestionPager; only the current
        // group's JSON is sent as "questions", and the pager itself is sent so the activity has
        // the whole set.
        List<NpsBean.ResponseData.SurveyInfo.QuestionBean> questionList = surveyObject.getQuestions();
        String questions = new Gson().toJson(questionList);
        NpsQuestionPager pager = new NpsQuestionPager(questions);
        String groupQuestions = pager.toJson(pager.getCurrentGroup());

        // FLAG_ACTIVITY_NEW_TASK lets the activity start when the caller holds only an application
        // context, as openFeedbackPage does.
        ARouter.getInstance().build("/nps/activity/NpsActivity")
                .withString("questions", groupQuestions)
                .withSerializable("NpsDataManager", pager)
                .withString("sn", deviceinfo.getDeviceSn())
                .withString("firmware", deviceinfo.getDeviceSoftVersion())
                .withString("serverAddress", npsDataBean.getServerAddress())
                .withBoolean("is_over_sea", constraints)
                .withString("model", deviceModel)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();

    }

}
