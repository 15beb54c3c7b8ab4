/*
 * Loads an NPS questionnaire for one connected device on a background thread in three steps: it
 * fetches country info for a server address, fetches the day intervals, then requests the survey
 * if the device's age in days falls inside an interval. Each request reports through a callback
 * that copies a result from HonorNpsUtils into a volatile field, and doInBackground polls that
 * field for about three seconds before moving on. Failures are recorded in errorInfo alongside an
 * empty bean. onPostExecute then hands either errorInfo or a checked bean to the ResultListener,
 * which must be set before execute.
 */
package com.huawei.audiodevicekit.nps.process;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.nps.bean.HonorNpsBean;
import com.huawei.audiodevicekit.nps.bean.NpsCountryResponseBean;
import com.huawei.audiodevicekit.nps.bean.NpsIntervalsResponseBean;
import com.huawei.audiodevicekit.nps.survey.HonorNpsUtils;
import com.huawei.audiodevicekit.storage.ability.CacheManager;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * NPS问卷加载任务
 */
public class NpsSurveyLoader extends AsyncTask<Void, Void, HonorNpsBean> {
    private static final String TAG = "nps_push_thread";
    private Context context;
    /**
     * Written by the callbacks and polled by doInBackground; volatile so the polling thread sees
     * the write.
     */
    private volatile NpsCountryResponseBean countryResponse;
    private volatile NpsIntervalsResponseBean intervalsResponse;
    private DeviceInfo deviceInfo;
    private String deviceMac;
    private volatile HonorNpsBean npsBean;
    private String errorInfo;
    private Date requestTime;
    /**
     * Whole days since the device's first recorded time, set in onPreExecute before the background
     * work reads it.
     */
    private int daysDiff = 0;
    /**
     * Set through setOnDataFinishedListener; onPostExecute reports every outcome to it.
     */
    ResultListener listener;

    /**
     * NpsSurveyLoader
     *
     * @param context 上下文
     * @param deviceInfo 连接成功的设备信息
     */
    public NpsSurveyLoader(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        // With a null deviceInfo, both deviceMac and deviceInfo stay null.
        if (deviceInfo != null) {
            this.deviceMac = deviceInfo.getDeviceBtMac();
            this.deviceInfo = deviceInfo;
        }
    }

    /**
     * Only success stores a value; on failure countryResponse stays null and the wait in
     * doInBackground runs until it times out.
     */
    private HonorNpsUtils.CountryCallback countryListener = new HonorNpsUtils.CountryCallback() {
        @Override
        public void onSuccess() {
            countryResponse = HonorNpsUtils.getCountryResponse();
            LogUtils.i(TAG, "Get country success");
        }

        @Override
        public void onFailure(int code) {
            LogUtils.e(TAG, "NpsGetCountryListener on Failure:" + code);
        }
    };

    private HonorNpsUtils.IntervalsCallback intervalsListener = new HonorNpsUtils.IntervalsCallback() {
        @Override
        public void onSuccess() {
            intervalsResponse = HonorNpsUtils.getIntervalsResponse();
            LogUtils.i(TAG, "Get nps intervals success");
        }

        @Override
        public void onFailure(int code) {
            LogUtils.e(TAG, "NpsGetIntervalsListener on Failure");
        }
    };

    /**
     * A failure only logs, so npsBean keeps whatever it already held.
     */
    private HonorNpsUtils.RequestCallback npsListener = new HonorNpsUtils.RequestCallback() {
        @Override
        public void onSuccess() {
            npsBean = HonorNpsUtils.getNpsBean();
            LogUtils.d(TAG, "get Nps Success");
        }

        @Override
        public void onFailure(int code) {
            if (code == 305003) {
                LogUtils.e(TAG, "NpsRequestListener onFailure 重复查询问卷");
            } else if (code == 100001) {
                LogUtils.e(TAG, "NpsRequestListener onFailure 客户端参数错误");
            } else {
                LogUtils.e(TAG, "get Nps Failure errorCode ==" + code);
            }
        }
    };

    /**
     * 根据国家信息服务异步请求拿到问卷信息
     *
     * @param files 未使用
     * @return 问卷信息
     */
    @Override
    protected HonorNpsBean doInBackground(Void... files) {
        // Starts the country request; its callback fills countryResponse.
        HonorNpsUtils.requestCountry(countryListener);

        requestTime = new Date();
        // Busy-waits until countryResponse is set or the elapsed whole seconds exceed 2: at 2999
        // ms the quotient is 2 and polling goes on, at 3000 ms it is 3 and the loop exits.
        do {
            if (countryResponse == null) {
                Date nowTime = new Date();
                long t1 = requestTime.getTime();
                long t2 = nowTime.getTime();
                if ((t2 - t1) / 1000 > 2) {
                    break;
                }
            } else {
                break;
            }
        } while (true);

        // listener must be set before execute. The error is recorded here and reported on the main
        // thread in onPostExecute.
        if (countryResponse == null || countryResponse.getCountryInfo() == null
                || StringUtils.isEmpty(countryResponse.getCountryInfo().getServerAddress())) {
            errorInfo = "Get nps country info failed";
            return new HonorNpsBean();
        }

        String url = countryResponse.getCountryInfo().getServerAddress();

        LogUtils.i(TAG, "Generated url = " + url);
        // The address is set before getIntervals and requestNps run.
        HonorNpsUtils.setServerUrl(url);

        HonorNpsUtils.getIntervals(intervalsListener);

        // Same three-second poll as above, now waiting for intervalsResponse.
        requestTime = new Date();
        do {
            if (intervalsResponse == null) {
                Date nowTime = new Date();
                long t1 = requestTime.getTime();
                long t2 = nowTime.getTime();
                if ((t2 - t1) / 1000 > 2) {
                    break;
                }
            } else {
                break;
            }
        } while (true);

        // A non-null result is an error bean; null means parsing went through and npsBean holds
        // the cached or fetched survey, or null if no interval matched.
        HonorNpsBean result = resolveIntervals();
        if (result != null) {
            return result;
        }
        return npsBean;
    }

    /**
     * Returns an empty bean after recording an error, or null when parsing succeeded.
     */
    private HonorNpsBean resolveIntervals() {
        if (intervalsResponse == null || intervalsResponse.getResponseData() == null
                || StringUtils.isEmpty(intervalsResponse.getResponseData().getBatch())) {
            errorInfo = "Get nps intervals info failed";
            return new HonorNpsBean();
        }

        /* 拿到返回的时间间隔，格式为 "序号:起始天数-结束天数;..." */
        String batch = intervalsResponse.getResponseData().getBatch();
        // Example: batch 1:0-7;2:30-60 splits into 1:0-7 and 2:30-60, giving bounds [0,7] and
        // [30,60]; the number before the colon is not read, and the list position is used instead.
        String[] batches = batch.split(";");
        if (batches.length <= 0) {
            errorInfo = "Get nps intervals info failed: return empty batch";
            return new HonorNpsBean();
        }
        List<String[]> intervals = new ArrayList<>();
        for (String value : batches) {
            // Each entry needs exactly one colon; a single bad entry fails the whole batch.
            if (value.split(":").length != 2) {
                errorInfo = "Get nps intervals info failed: wrong batch format";
                return new HonorNpsBean();
            } else {
                String[] currentInterval = value.split(":")[1].split("-");
                intervals.add(currentInterval);
            }
        }

        for (int i = 0; i < intervals.size(); i++) {
            /*拿到时间间隔*/
            if (intervals.get(i).length != 2) {
                errorInfo = "Get nps intervals info failed: wrong interval format";
                return new HonorNpsBean();
            }

            /*首次使用耳机和现在时间之间的时间差
             * 存在在时间间隔之类，并且没有缓存的问卷或耳机的拉起问卷的次数不等于上次拉起问卷的次数才可以拉起问卷*/
            if (daysDiff >= Integer.parseInt(intervals.get(i)[0])
                    && daysDiff <= Integer.parseInt(intervals.get(i)[1])) {
                // A cached bean for this MAC is kept only when the stored request count equals
                // this interval's position; otherwise the count is updated and a new survey is
                // requested.
                npsBean = CacheManager.getObject(this.deviceMac, HonorNpsBean.class, this.context);
                if (npsBean == null || (i + 1) != HonorNpsUtils.getTimes(deviceMac)) {
                    //记录请求问卷的次数
                    HonorNpsUtils.setTimes(deviceMac, i + 1);
                    HonorNpsUtils.requestNps(npsListener, deviceInfo, deviceMac);
                    requestTime = new Date();
                    // Polls for about three seconds as above; if a cached bean was loaded, npsBean
                    // is already non-null and the loop exits at once.
                    do {
                        if (npsBean == null) {
                            Date nowTime = new Date();
                            long t1 = requestTime.getTime();
                            long t2 = nowTime.getTime();
                            if ((t2 - t1) / 1000 > 2) {
                                break;
                            }
                        } else {
                            break;
                        }
                    } while (true);
                    // Only the first matching interval that triggers a request is handled; matches
                    // served from the cache let the scan continue.
                    break;
                }
            }
        }

        return null;
    }

    /**
     * 异步任务执行完后返回数据到外部
     *
     * @param data 拉取到的数据
     */
    @Override
    protected void onPostExecute(HonorNpsBean data) {
        // errorInfo is checked first because the error paths return a non-null empty bean; the
        // later checks reject a null bean or a missing survey info or question list.
        if (errorInfo != null) {
            listener.onError(errorInfo);
            return;
        }

        if (data == null) {
            listener.onError("NpsBean is null");
            return;
        }

        if (data.getSurveyInfo() == null) {
            listener.onError("NpsBean-surveyInfo is null");
            return;
        }

        if (data.getSurveyInfo().getQuestions() == null) {
            listener.onError("NpsBean-surveyInfo-question list is null");
            return;
        }

        listener.onSuccess(data);
    }

    /**
     * 异步任务执行过程中被周期性的调用
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 任务取消 在cancel方法调用后，doInBackground方法执行完后会调用onCancelled
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 异步任务启动
     */
    @Override
    protected void onPreExecute() {
        // Milliseconds since the first recorded time divided by 86400000 gives whole days,
        // truncated, so 3.5 days gives 3; this runs on the main thread before doInBackground reads
        // the value.
        daysDiff = (int) ((System.currentTimeMillis() - HonorNpsUtils.getFirstTime(deviceMac)) / 86400000L);
        LogUtils.i(TAG, "Days diff = " + daysDiff);
    }

    /**
     * Listener
     */
    public interface ResultListener {
        /**
         * 成功的回调
         *
         * @param data HonorNpsBean
         */
        void onSuccess(HonorNpsBean data);

        /**
         * 失败的回调
         *
         * @param info 错误信息
         */
        void onError(String info);
    }

    /**
     * 设置回调
     *
     * @param listener listener
     */
    public void setOnDataFinishedListener(ResultListener listener) {
        this.listener = listener;
    }
}
