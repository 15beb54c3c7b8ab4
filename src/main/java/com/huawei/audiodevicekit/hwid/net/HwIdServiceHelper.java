/*
 * Builds and sends account OAuth requests. Endpoint hosts are resolved through GrsManager, form
 * fields are assembled, and the call goes out through the HwIdService Retrofit interface. Each
 * request method subscribes on the RxJava io scheduler and passes either the raw response string
 * or the error message to the caller's CommonCallback, so callbacks arrive on a background thread.
 * Headers come from the shared RetrofitConfig instance. Nothing is returned to the caller, so
 * results are seen only through the callback.
 */
package com.huawei.audiodevicekit.hwid.net;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.retrofit.RetrofitConfig;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.FormBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 华为获取授权处理类
 */
public class HwIdServiceHelper {

    public static final String TAG = "HwIdServiceHelper";

    public static final String OPEN_ID = "OPENID";

    // 华为查询个人信息的固定请求值
    public static final String DEFAULT_NSP_SVC = "GOpen.User.getInfo";
    public static final String NICK_NAME_FIRST = "1";
    public static final String REQ_CLIENT_TYPE = "7";

    /**
     * Fixed redirect URI value; getAccessToken sends the redirect URI passed by its caller
     * instead.
     */
    public static final String REDIRECT_URI = "hms://redirect_uri";
    public static final String GRANT_TYPE_AUTHORIZATION = "authorization_code";
    public static final String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
    public static final String GRANT_TYPE_REFRESH = "refresh_token";

    public static final String PARAMS_GRANT_TYPE = "grant_type";
    public static final String PARAMS_REFRESH_TOKEN = "refresh_token";
    public static final String PARAMS_NSP_SVC = "nsp_svc";
    public static final String PARAMS_ACCESS_TOKEN = "access_token";
    public static final String PARAMS_NICK_NAME = "getNickName";
    public static final String PARAMS_REDIRECT_URI = "redirect_uri";
    public static final String PARAMS_CODE = "code";
    public static final String PARAMS_CLIENT_SECRET = "client_secret";
    public static final String PARAMS_CLIENT_ID = "client_id";

    // 当前时长的1h
    public static final int ONE_HOUR = 3600;

    // 获取用户信息
    public static final String PARAMS_OPEN_ID_KEY = "open_id";
    /**
     * Marker for percent-encoding: a value containing it is taken to be URL-encoded and is decoded
     * once before sending.
     */
    public static final String CODE_PRESENT = "%";

    /**
     * Posts nsp_svc, access_token and getNickName to the user-info endpoint. On success the
     * callback gets the response JSON as text; on failure it gets the throwable's message, which
     * can be null.
     */
    public static void getUserInfo(String accessToken, CommonCallback<String> callback) {
        // 用户信息的接口地址
        String url = getUserInfoUrl();

        Map<String, String> headers = RetrofitConfig.getInstance().getHeaders();
        Map<String, String> param = new HashMap<>();
        param.put(PARAMS_NSP_SVC, DEFAULT_NSP_SVC);
        param.put(PARAMS_ACCESS_TOKEN, accessToken);
        param.put(PARAMS_NICK_NAME, NICK_NAME_FIRST);
        HwIdService apiService = getApiService();
        apiService
                        .getUserInfo(url, headers, param)
                        .subscribeOn(Schedulers.io()) // subscribeOn  决定在哪个线程池运行被观察者
                        .subscribe(
                                json -> {
                                    LogUtils.i(TAG, "getUserMobile success");
                                    callback.onSuccess(json);
                                },
                                throwable -> {
                                    LogUtils.e(TAG, "getUserMobile error: " + throwable.getMessage());
                                    callback.onFail(throwable.getMessage());
                                });

    }

    /**
     * Exchanges an authorization code for tokens using grant_type authorization_code. The code and
     * the redirect URI are decoded first, but only when they contain '%', because Retrofit
     * form-encodes field values again. For example, a code "ab%2Fcd" is put in the map as "ab/cd"
     * and is encoded only once on the wire.
     */
    public static void getAccessToken(String redirectUri, String authorizationCode, String clientSecret, String clientId,
                                      CommonCallback<String> callback) {
        try {
            if (authorizationCode.contains(CODE_PRESENT)) {
                authorizationCode = URLDecoder.decode(authorizationCode, StandardCharsets.UTF_8.name());
            }
            if (redirectUri.contains(CODE_PRESENT)) {
                redirectUri = URLDecoder.decode(redirectUri, StandardCharsets.UTF_8.name());
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java runtime, so this is not expected. If it did
            // occur, a value already decoded stays decoded and the rest are sent as given.
            LogUtils.e(TAG, "URLDecoder.decode: UnsupportedEncodingException");
        }
        String url = getHmsUrl();
        Map<String, String> httpHeader = RetrofitConfig.getInstance().getHeaders();
        Map<String, String> httpParams = new HashMap<>();
        httpParams.put(PARAMS_REDIRECT_URI, redirectUri);
        httpParams.put(PARAMS_CODE, authorizationCode);
        httpParams.put(PARAMS_CLIENT_SECRET, clientSecret);
        httpParams.put(PARAMS_CLIENT_ID, clientId);
        httpParams.put(PARAMS_GRANT_TYPE, GRANT_TYPE_AUTHORIZATION_CODE);
        HwIdService apiService = getApiService();
        apiService
                .getAccessToken(url, httpHeader, httpParams)
                .subscribeOn(Schedulers.io())
                // subscribeOn  决定在哪个线程池运行被观察者
                .subscribe(
                        json -> {
                            LogUtils.i(TAG, "getTokenForUserMobile success");
                            callback.onSuccess(json);
                        },
                        throwable -> {
                            LogUtils.e(TAG, "getTokenForUserMobile error: " + throwable.getMessage());
                            callback.onFail(throwable.getMessage());
                        });
    }

    /**
     * Sends a caller-built form body to an explicit URL; build() is called here, so the caller
     * only fills in fields. Both the request and the callback run on io threads.
     */
    public static void getAtAndRtByCode(String url, FormBody.Builder formBuilder, CommonCallback<String> callback) {
        Map<String, String> header = RetrofitConfig.getInstance().getHeaders();
        HwIdService apiService = getApiService();
        Observable<String> observable =
                apiService.getAtAndRtByCode(
                        url,
                        header,
                        formBuilder.build());
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        json -> {
                            LogUtils.e(TAG, "getAtAndRtByCode success");
                            callback.onSuccess(json);
                        },
                        e -> {
                            LogUtils.e(TAG, "initAtAndRt exception:" + e.getMessage());
                            callback.onFail(e.getMessage());
                        });
    }


    /**
     * 获取openid的接口地址
     */
    public static String getUserOpenIdUrl() {
        // Returns the OAuth API host with the JSON format and the token-info service fixed in the
        // query string.
        String host = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.OAUTH_API);
        return host + "/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInfo";
    }

    /**
     * 获取用户信息的接口地址
     */
    public static String getUserInfoUrl() {
        String host = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.HW_MOBILE_USER);
        return host + "/rest.php";
    }

    /**
     * Token endpoint used by getAccessToken; the host is looked up through GrsManager on every
     * call.
     */
    public static String getHmsUrl() {
        String uri = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.LOGIN_API);
        return uri + "/oauth2/v3/token";
    }

    /**
     * Every request gets its HwIdService proxy from the shared RetrofitHelper, so the Retrofit
     * setup is owned there.
     */
    private static HwIdService getApiService() {
        return RetrofitHelper.getInstance().getApiService(HwIdService.class);
    }

}
