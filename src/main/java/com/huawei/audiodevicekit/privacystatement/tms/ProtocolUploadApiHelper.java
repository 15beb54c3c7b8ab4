/*
 * Builds and sends the app's agreement requests: it loads the terms or privacy-statement page,
 * queries the latest versions, queries the user's recent signatures, revokes them, and signs them.
 * getAgreements builds a page URL from the host picked by ProductInfo, the country, the language,
 * a content tag and the dark-mode flag, and hands back that URL once the page request succeeds.
 * The other four public methods each build a two-entry list from the private builders, privacy
 * statement first and user agreement second. They serialize the list with GsonUtils and post it to
 * a GrsManager address through the shared ProtocolUploadApiService. Every public method first
 * checks the network and, except getAgreements, the login state, and reports each outcome through
 * the CommonCallback.
 */
package com.huawei.audiodevicekit.privacystatement.tms;

import android.text.TextUtils;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.net.retrofit.protocolupload.ProtocolUploadApiService;
import com.huawei.audiodevicekit.privacystatement.bean.AgreementInfo;
import com.huawei.audiodevicekit.privacystatement.bean.QueryAgreementsRequest;
import com.huawei.audiodevicekit.privacystatement.bean.ResignAgreementInfo;
import com.huawei.audiodevicekit.privacystatement.bean.RevocationAgreementBean;
import com.huawei.audiodevicekit.privacystatement.bean.RevocationAgreementsRequest;
import com.huawei.audiodevicekit.privacystatement.bean.SignAgreementsRequest;
import com.huawei.audiodevicekit.privacystatement.bean.SignatureInfo;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 协议接口帮助类
 */
public class ProtocolUploadApiHelper {
    /**
     * 错误消息 没网
     */
    public static final String NOT_CONNECTED = "network not connected";
    /**
     * 错误消息 没登陆
     */
    public static final String NOT_LOGIN = "not login";
    private static final String TAG = "ProtocolUploadApiHelper";
    private static final String UNSUPPORTED_ENCODING_EXCEPTION = "UnsupportedEncodingException error";

    private static final String QUERY_PROTOCOL_PATH = "/user/getVersion";
    private static final String TERMS_CONTENT_TEMPLATE = "<iframe id=\"termsContentTemplate\" src=\"";
    private static final String SCROLLING = "\" scrolling=\"no\"/>";
    /**
     * ACCESS_TOKEN, NSP_SVC and REQUEST are joined in this order by the three token-based calls
     * into a body of the form access_token=...&nsp_svc=...&request=..., and one of the NSP_SVC_*
     * values below picks the operation.
     */
    private static final String ACCESS_TOKEN = "access_token=";
    private static final String NSP_SVC = "&nsp_svc=";
    private static final String NSP_SVC_QUERY = "as.user.query";
    private static final String NSP_SVC_REVOKE_ALL = "as.user.revokeAll";
    private static final String NSP_SVC_SIGN = "as.user.sign";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String DEFAULT_LANGUAGE = "zh_CN";
    private static final String DEFAULT_CONTENT_TAG = "default";
    private static final String TOKEN_NOT_REGULAR = "token is not regular";

    /**
     * getPrivacyAgrType and getUserAgrType choose the AUDIO_APP_* pair only for Audio Genesis
     * builds and the MUSIC_* pair otherwise, so smart-life builds also send the MUSIC_* types.
     */
    private static final int AUDIO_APP_PRIVACY_AGR_TYPE = 10473;
    private static final int AUDIO_APP_USER_AGR_TYPE = 995;
    private static final int MUSIC_PRIVACY_AGR_TYPE = 10250;
    private static final int MUSIC_USER_AGR_TYPE = 499;
    /**
     * Sent as branchid in the page URL and as branch id in the query and sign beans.
     */
    private static final int DEFAULT_BRANCH_ID = 0;
    /**
     * Country used by the request builders when ProductInfo gives an empty code, and always used
     * in the page URL for Audio Genesis and smart-life builds.
     */
    private static final String DEFAULT_COUNTRY_CODE = "CN";

    /**
     * getAgreements appends terms.htm only for user-protocol types and the privacy-statement page
     * for every other type.
     */
    private static final String USER_PROTOCOL = "terms.htm";
    private static final String PRIVACY_PROTOCOL = "privacy-statement.htm";
    /**
     * COUNTRY_CODE starts with '?' and the rest start with '&', so getAgreementUrl must append
     * COUNTRY_CODE first for the query string to stay well formed.
     */
    private static final String COUNTRY_CODE = "?code=";
    private static final String BRANCH_ID = "&branchid=";
    private static final String LANGUAGE = "&language=";
    private static final String CONTENT_TAG = "&contenttag=";
    private static final String C_TYPE = "&ctype=";
    private static final String BG_MODE = "&bgmode=";
    private static final String VERSION = "&version=";
    private static final String REQUEST = "&request=";

    /**
     * Passed as bgmode, chosen by AppUtils.isDarkModeEnabled in getAgreements.
     */
    private static final String BLACK = "black";
    private static final String WHITE = "white";
    private static final int DEFAULT_VERSION = 20210927;
    private static final String HUA_WEI = "huawei";
    /**
     * Content tags that replace DEFAULT_CONTENT_TAG for page types 16 and 17.
     */
    private static final String PERSONAL_INFORMATION_COLLECTION = "di";
    private static final String THIRD_PARTIES_INFORMATION = "3rdsdk";

    /**
     * Used only by the smart-life host in getAgreementUrl, together with the LEGAL_CLOUD address.
     */
    private static final String TERMS_SCOPE = "/terms/scope/huawei/";

    private static final String PROTOCOL_PATH = "/agreementservice/user";

    private static final String AUDIO_APP_SERVICE_NAME = "audio-connect/";
    private static final String MUSIC_SERVICE_NAME = "audiodevicekit/";
    private static final String SMART_LIFE_SERVICE_NAME = "ailife-smartaudio-android/";

    private static final String LEGAL = "/legal/";

    /**
     * 构造协议URL
     *
     * @param city 国家码
     * @param language 语言
     * @param contentTag 内容标签
     * @param protocolFile 协议页面文件名
     * @param bgMode 背景模式
     * @return 构造协议URL
     */
    private static String getAgreementUrl(String city, String language, String contentTag, String protocolFile,
        String bgMode) {
        // Three host layouts: Audio Genesis and the default build use the AGR_CONT address plus
        // LEGAL and their own service folder, and smart life uses LEGAL_CLOUD plus TERMS_SCOPE.
        // Both non-default branches ignore the city argument and force DEFAULT_COUNTRY_CODE.
        String serverName;
        String finalCity = city;
        if (ProductInfo.getInstance().isAudioGenesis()) {
            serverName = GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.AGR_CONT) + LEGAL
                + AUDIO_APP_SERVICE_NAME;
            finalCity = DEFAULT_COUNTRY_CODE;
        } else if (ProductInfo.getInstance().isSmartLife()) {
            serverName = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.LEGAL_CLOUD)
                + TERMS_SCOPE + SMART_LIFE_SERVICE_NAME;
            finalCity = DEFAULT_COUNTRY_CODE;
        } else {
            serverName = GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.AGR_CONT) + LEGAL
                + MUSIC_SERVICE_NAME;
            finalCity = city;
        }

        // With the default build, city "DE", language "de_DE", tag "default", file "terms.htm" and
        // mode "white", the result is host +
        // "terms.htm?code=DE&branchid=0&language=de_DE&contenttag=default&ctype=huawei&bgmode=white".
        String agreementUrl = serverName + protocolFile + COUNTRY_CODE + finalCity + BRANCH_ID + DEFAULT_BRANCH_ID
            + LANGUAGE + language + CONTENT_TAG + contentTag + C_TYPE + HUA_WEI + BG_MODE + bgMode;

        LogUtils.e(TAG, "getAgreements:url = " + agreementUrl);

        return agreementUrl;
    }

    /**
     * 加载协议
     *
     * @param type 协议类型
     * @param callback 回调
     */
    public static void getAgreements(int type, CommonCallback<String> callback) {
        // onFail runs on the calling thread before any request is made, and the early return means
        // onSuccess is never called in this case.
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "getAgreements:network not connected");
            return;
        }
        LogUtils.d(TAG, "isConnected is true");
        // The country comes from ProductInfo first and then from the display locale. The language
        // falls back to DEFAULT_LANGUAGE, but the country has no fixed default here, unlike the
        // request builders.
        String city = ProductInfo.getInstance().getCountryCode();
        String language = LocaleUtils.getLocaleName();
        Locale locale = LocaleUtils.getDisplayLocale();
        // The null case falls back to the JVM default locale so that locale.getCountry below
        // cannot dereference null.
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (TextUtils.isEmpty(city)) {
            city = locale.getCountry();
        }
        if (TextUtils.isEmpty(language)) {
            language = DEFAULT_LANGUAGE;
        }
        // Types 6 and 14 select the user agreement page, 7, 15 and 18 the privacy page with the
        // default tag, and 16 and 17 the privacy page with the "di" or "3rdsdk" tag.
        String contentTag = DEFAULT_CONTENT_TAG;
        boolean isUserProtocol = false;
        switch (type) {
            case 6:
            case 14:
                isUserProtocol = true;
                break;
            case 7:
            case 15:
            case 18:
                break;
            case 16:
                contentTag = PERSONAL_INFORMATION_COLLECTION;
                break;
            case 17:
                contentTag = THIRD_PARTIES_INFORMATION;
                break;
            // An unmatched type is only logged: the request still goes out for the privacy page
            // with the default tag.
            default:
                LogUtils.e(TAG, "loadNetStatement:onFail type not fit");
                break;
        }
        String agreementUrl = getAgreementUrl(city, language, contentTag,
            isUserProtocol ? USER_PROTOCOL : PRIVACY_PROTOCOL, AppUtils.isDarkModeEnabled() ? BLACK : WHITE);
        // The response body is discarded and onSuccess receives the built URL. There is no
        // observeOn, so both callbacks are not moved to the main thread and callers that touch the
        // UI must switch threads themselves.
        getApiService().getAgreements(agreementUrl)
            .subscribeOn(Schedulers.io())
            .subscribe(result -> callback.onSuccess(agreementUrl), throwable -> callback.onFail(throwable.getMessage()));
    }

    /**
     * 获取ApiService实例
     *
     * @return ProtocolUploadApiService实例
     */
    private static ProtocolUploadApiService getApiService() {
        // Each call asks RetrofitHelper's shared instance for the service, so all requests here go
        // through one Retrofit setup.
        return RetrofitHelper.getInstance().getApiService(ProtocolUploadApiService.class);
    }

    private static int getPrivacyAgrType() {
        return ProductInfo.getInstance().isAudioGenesis() ? AUDIO_APP_PRIVACY_AGR_TYPE : MUSIC_PRIVACY_AGR_TYPE;
    }

    /**
     * Both entries carry only agreement type, branch id and country, with the country defaulting
     * to "CN". The language is not set, and obtainVersion is false.
     */
    private static QueryAgreementsRequest getQueryAgreementsRequest() {
        String locale = ProductInfo.getInstance().getCountryCode();
        // 构造 QueryAgreementsRequest
        // 查询隐私声明
        AgreementInfo privacyInfo = new AgreementInfo();
        privacyInfo.setAgrType(getPrivacyAgrType());
        setAgreementInfo(locale, privacyInfo);

        // 查询用户协议
        AgreementInfo eulaInfo = new AgreementInfo();
        eulaInfo.setAgrType(getUserAgrType());
        setAgreementInfo(locale, eulaInfo);

        // 构造 QueryAgreementsRequest 参数
        List<AgreementInfo> info = new ArrayList<AgreementInfo>();
        info.add(privacyInfo);
        info.add(eulaInfo);

        QueryAgreementsRequest queryAgreementsRequest = new QueryAgreementsRequest();
        queryAgreementsRequest.setAgrInfo(info);
        queryAgreementsRequest.setObtainVersion(false);
        return queryAgreementsRequest;
    }

    /**
     * Unlike the query and sign builders, these beans get country and language but no branch id or
     * content tag. The same country and language fallbacks are applied to both entries.
     */
    private static RevocationAgreementsRequest getRevocationAgreementsRequest() {
        String locale = ProductInfo.getInstance().getCountryCode();
        String language = LocaleUtils.getLocaleName();
        // 构造 RevocationAgreementsRequest，吊销隐私协议声明
        RevocationAgreementBean privacyInfo = new RevocationAgreementBean();
        privacyInfo.setAgrType(getPrivacyAgrType());
        privacyInfo.setCountry(TextUtils.isEmpty(locale) ? DEFAULT_COUNTRY_CODE : locale);
        privacyInfo.setLanguage(TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language);

        // 构造 RevocationAgreementsRequest，吊销用户协议
        RevocationAgreementBean eulaInfo = new RevocationAgreementBean();
        eulaInfo.setAgrType(getUserAgrType());
        eulaInfo.setCountry(TextUtils.isEmpty(locale) ? DEFAULT_COUNTRY_CODE : locale);
        eulaInfo.setLanguage(TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language);

        // 构造 RevocationAgreementsRequest 参数
        List<RevocationAgreementBean> info = new ArrayList<RevocationAgreementBean>();
        info.add(privacyInfo);
        info.add(eulaInfo);

        RevocationAgreementsRequest revocationAgreementsRequest = new RevocationAgreementsRequest();
        revocationAgreementsRequest.setRevokeInfo(info);
        return revocationAgreementsRequest;
    }

    /**
     * The same isUserAgree value, country and language go into both entries through
     * setSignatureInfo, so the two agreements always get the same choice in one call.
     */
    private static SignAgreementsRequest getSignAgreementsRequest(boolean isUserAgree) {
        String locale = ProductInfo.getInstance().getCountryCode();
        String language = LocaleUtils.getLocaleName();
        // 构造 SignAgreementsRequest，签署隐私协议声明
        SignatureInfo privacyInfo = new SignatureInfo();
        privacyInfo.setAgrType(getPrivacyAgrType());
        setSignatureInfo(isUserAgree, locale, language, privacyInfo);

        // 构造 SignAgreementsRequest，签署用户协议
        SignatureInfo eulaInfo = new SignatureInfo();
        eulaInfo.setAgrType(getUserAgrType());
        setSignatureInfo(isUserAgree, locale, language, eulaInfo);

        // 构造 SignAgreementsRequest 参数
        List<SignatureInfo> info = new ArrayList<SignatureInfo>();
        info.add(privacyInfo);
        info.add(eulaInfo);

        SignAgreementsRequest signAgreementsRequest = new SignAgreementsRequest();
        signAgreementsRequest.setSignInfo(info);
        return signAgreementsRequest;
    }

    private static int getUserAgrType() {
        return ProductInfo.getInstance().isAudioGenesis() ? AUDIO_APP_USER_AGR_TYPE : MUSIC_USER_AGR_TYPE;
    }

    /**
     * 获取协议最新版本
     *
     * @param callback 回调
     */
    public static void queryProtocolVersion(CommonCallback<String> callback) {
        // The network is checked before login. Unlike the three token-based calls below, this path
        // never reads the access token and sends no token in its body.
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "queryProtocolVersion:network not connected");
            return;
        }
        if (!TokenManager.getInstance().getIsLogin()) {
            callback.onFail(NOT_LOGIN);
            LogUtils.e(TAG, "queryProtocolVersion:not login");
            return;
        }
        String locale = ProductInfo.getInstance().getCountryCode();
        // 构造协议更新请求，查询隐私声明版本信息
        AgreementInfo privacyInfo = new ResignAgreementInfo();
        privacyInfo.setAgrType(getPrivacyAgrType());
        setAgreementInfo(locale, privacyInfo);

        // 构造协议更新请求，查询用户协议版本信息
        AgreementInfo eulaInfo = new ResignAgreementInfo();
        eulaInfo.setAgrType(getUserAgrType());
        setAgreementInfo(locale, eulaInfo);

        // 构造协议更新请求参数
        List<AgreementInfo> info = new ArrayList<AgreementInfo>();
        info.add(privacyInfo);
        info.add(eulaInfo);

        // The version query uses the COMMON_API address with QUERY_PROTOCOL_PATH appended, whereas
        // the other calls post to the ROOT_KEY address as it stands.
        String url = GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.COMMON_API)
            + QUERY_PROTOCOL_PATH;
        // The list itself is serialized, so the body is a JSON array rather than a wrapped request
        // object. onSuccess receives the server result unchanged.
        getApiService().queryProtocolVersion(url, GsonUtils.getInstance().serialize(info))
            .subscribeOn(Schedulers.io())
            .subscribe(result -> callback.onSuccess(result), throwable -> callback.onFail(throwable.getMessage()));
    }

    /**
     * 声明查询
     *
     * @param callback 回调
     */
    public static void queryRecentAgreements(CommonCallback<String> callback) {
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "queryRecentAgreements:network not connected");
            return;
        }
        if (!TokenManager.getInstance().getIsLogin()) {
            callback.onFail(NOT_LOGIN);
            LogUtils.e(TAG, "queryRecentAgreements:not login");
            return;
        }
        // Only URLEncoder.encode throws the checked exception caught below, and the request object
        // is built before the token is read.
        try {
            QueryAgreementsRequest request = getQueryAgreementsRequest();
            String token = TokenManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token) || token.length() <= 7) { // 令牌需长于7个字符的前缀
                callback.onFail("queryRecentAgreements:" + TOKEN_NOT_REGULAR);
                return;
            }
            // A token "abcdefgXYZ" becomes "XYZ" after substring(7) and is then URL-encoded in
            // UTF-8, giving "access_token=XYZ&nsp_svc=as.user.query&request=" followed by the
            // request JSON.
            String sendBody =
                ACCESS_TOKEN + URLEncoder.encode(token.substring(7), DEFAULT_CHARSET) + NSP_SVC + NSP_SVC_QUERY
                    + REQUEST + GsonUtils.getInstance().serialize(request);
            // The ROOT_KEY address is passed as the full target URL, and the same address is used
            // by the revoke and sign calls.
            String url = GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.ROOT_KEY);
            getApiService().queryRecentAgreements(url, sendBody)
                .subscribeOn(Schedulers.io())
                .subscribe(callback::onSuccess, throwable -> callback.onFail(throwable.getMessage()));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch exists mainly to
            // satisfy the checked exception. It reports a fixed message instead of the exception
            // text.
            callback.onFail(UNSUPPORTED_ENCODING_EXCEPTION);
            LogUtils.e(TAG, "queryRecentAgreements:" + UNSUPPORTED_ENCODING_EXCEPTION);
        }
    }

    /**
     * 吊销隐私声明
     *
     * @param callback 回调
     */
    public static void revocationAgreements(CommonCallback<String> callback) {
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "revocationAgreements:network not connected");
            return;
        }
        if (!TokenManager.getInstance().getIsLogin()) {
            callback.onFail(NOT_LOGIN);
            LogUtils.e(TAG, "revocationAgreements:not login");
            return;
        }
        try {
            RevocationAgreementsRequest request = getRevocationAgreementsRequest();
            String token = TokenManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token) || token.length() <= 7) { // 令牌需长于7个字符的前缀
                callback.onFail("revocationAgreements:" + TOKEN_NOT_REGULAR);
                return;
            }
            // After substring(7) a token of exactly 8 characters leaves 1 character to send, and
            // the length check above guarantees it is never empty.
            String sendToken = token.substring(7); // 去掉令牌前7个字符的前缀
            String baseJson = GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.ROOT_KEY);
            String sendBody =
                ACCESS_TOKEN + URLEncoder.encode(sendToken, DEFAULT_CHARSET) + NSP_SVC + NSP_SVC_REVOKE_ALL + REQUEST
                    + GsonUtils.getInstance().serialize(request);
            // The same body layout as the query call, with the revoke operation name. onSuccess
            // gets the raw server result.
            getApiService().revocationAgreements(baseJson, sendBody)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> callback.onSuccess(result), throwable -> callback.onFail(throwable.getMessage()));
        } catch (UnsupportedEncodingException e) {
            callback.onFail(UNSUPPORTED_ENCODING_EXCEPTION);
            LogUtils.e(TAG, "revocationAgreements:" + UNSUPPORTED_ENCODING_EXCEPTION);
        }
    }

    /**
     * Mutates the passed bean in place; callers set the agreement type separately. A null or empty
     * locale gives DEFAULT_COUNTRY_CODE.
     */
    private static void setAgreementInfo(String locale, AgreementInfo info) {
        info.setBranchId(DEFAULT_BRANCH_ID);
        info.setCountry(TextUtils.isEmpty(locale) ? DEFAULT_COUNTRY_CODE : locale);
    }

    private static void setSignatureInfo(boolean isUserAgree, String locale, String language,
        SignatureInfo signatureInfo) {
        // Empty values are replaced separately: an empty country gives "CN" and an empty language
        // gives "zh_CN", so one can fall back while the other does not.
        signatureInfo.setCountry(TextUtils.isEmpty(locale) ? DEFAULT_COUNTRY_CODE : locale);
        signatureInfo.setLanguage(TextUtils.isEmpty(language) ? DEFAULT_LANGUAGE : language);
        signatureInfo.setAgree(isUserAgree);
        // The content tag and branch id are fixed here, unlike getAgreements, where the tag
        // depends on the page type.
        signatureInfo.setContentTag(DEFAULT_CONTENT_TAG);
        signatureInfo.setBranchId(DEFAULT_BRANCH_ID);
    }

    /**
     * 用户同意签署隐私声明
     *
     * @param isUserAgree 用户是否同意
     * @param callback 回调
     */
    public static void signingAgreements(boolean isUserAgree, CommonCallback<String> callback) {
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onFail(NOT_CONNECTED);
            LogUtils.e(TAG, "signingAgreements:network not connected");
            return;
        }
        if (!TokenManager.getInstance().getIsLogin()) {
            callback.onFail(NOT_LOGIN);
            LogUtils.e(TAG, "signingAgreements:not login");
            return;
        }
        try {
            // The sign request is built before the token check, so isUserAgree is read even when
            // the call then fails with the token message.
            SignAgreementsRequest request = getSignAgreementsRequest(isUserAgree);
            String token = TokenManager.getInstance().getAccessToken();
            if (TextUtils.isEmpty(token) || token.length() <= 7) { // 令牌需长于7个字符的前缀
                callback.onFail("signingAgreements:" + TOKEN_NOT_REGULAR);
                return;
            }
            // The body follows the shared layout with the sign operation name, and the serialized
            // request holds both signature entries.
            String sendBody = ACCESS_TOKEN + URLEncoder.encode(token.substring(7), DEFAULT_CHARSET) + NSP_SVC
                + NSP_SVC_SIGN + REQUEST + GsonUtils.getInstance().serialize(request);
            String url = GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.ROOT_KEY);
            // As in the other calls, failures pass only the throwable's message to onFail, which
            // may be null for exceptions created without one.
            getApiService().signingAgreements(url, sendBody)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> callback.onSuccess(result), throwable -> callback.onFail(throwable.getMessage()));
        } catch (UnsupportedEncodingException e) {
            callback.onFail(UNSUPPORTED_ENCODING_EXCEPTION);
            LogUtils.e(TAG, "signingAgreements:" + UNSUPPORTED_ENCODING_EXCEPTION);
        }
    }
}
