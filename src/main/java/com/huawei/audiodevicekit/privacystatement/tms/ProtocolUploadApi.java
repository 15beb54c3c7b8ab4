/*
 * Wraps a remote user-agreement service behind a static support flag and keeps a local signing
 * record in sync with it. Each network method fails at once with NOT_SUPPORT_MSG until
 * setIsSupportProtocolUpload(true) is called; otherwise it forwards the helper's result to the
 * caller's callback. Sign, revoke and recent-agreement queries also retry once after a token
 * refresh when the failure looks like an authorization error. The local state is an
 * AgreementSpBean stored as JSON under "recent_agreements", plus a boolean agree flag.
 * queryRecentAgreementsImpl compares that record with the current user and country and, when they
 * differ or a sync is pending, asks the server and then either replays a pending sign or revoke or
 * overwrites the record with the server's answer.
 */
package com.huawei.audiodevicekit.privacystatement.tms;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.privacystatement.bean.AgreementSpBean;
import com.huawei.audiodevicekit.privacystatement.bean.SignReturnBean;
import com.huawei.audiodevicekit.privacystatement.bean.UserSignatureStatus;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import java.util.List;
import java.util.Locale;

/**
 * ProtocolUploadApi 统一协议上传api入口
 *
 */
public class ProtocolUploadApi {
    /**
     * These values are stored in the record's syncNetStatusType. 0 means nothing is pending, 1
     * means a sign call failed and must be sent again, and 2 means a revoke call failed and must
     * be sent again.
     */
    public static final int NOT_NEED_SYNC = 0;
    public static final int NEED_SYNC_SIGN = 1;
    public static final int NEED_SYNC_REVOKE = 2;
    private static final String TAG = "ProtocolUploadApi";
    /**
     * This failure message goes to every callback while the support flag is false.
     */
    private static final String NOT_SUPPORT_MSG = TAG + " is not support";
    /**
     * 是否支持协议上传，为true时表示支持协议上传功能
     */
    private static boolean isSupportProtocolUpload;
    /**
     * The value is static, so all callers share it. resetLocalData(boolean, boolean, int) writes
     * it into local records, and the server-backed resetLocalData replaces it with the newest
     * version the server reports.
     */
    private static long protocolVersion = 20211206;

    /**
     * 获取 ProtocolUploadApi 的单例实例
     *
     * @return ProtocolUploadApi实例
     */
    public static final ProtocolUploadApi getInstance() {
        // The holder class is initialised on the first call, and the JVM's class initialisation
        // makes creating the single instance thread-safe.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 设置是否支持协议上传
     *
     * @param isSupport 是否支持协议上传
     */
    public void setIsSupportProtocolUpload(boolean isSupport) {
        // The field is static, so this setting applies to every caller of the singleton.
        ProtocolUploadApi.isSupportProtocolUpload = isSupport;
    }

    /**
     * 获取是否支持协议上传结果
     *
     * @return 是否支持协议上传结果
     */
    public boolean isIsSupportProtocolUpload() {
        return isSupportProtocolUpload;
    }

    /**
     * 获取多个用户协议
     *
     * @param languageCode 语言版本代码
     * @param callback     回调信息
     */
    public synchronized void getAgreements(int languageCode, CommonCallback<String> callback) {
        // Until the flag is enabled, the helper is never called and the caller gets
        // NOT_SUPPORT_MSG instead.
        if (!isIsSupportProtocolUpload()) {
            LogUtils.e(TAG, "getAgreements is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        // The wrapper callback passes the helper's result through unchanged and only adds logging.
        ProtocolUploadApiHelper.getAgreements(languageCode, new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                callback.onSuccess(res);
                LogUtils.d(TAG, "getAgreements onSuccess res = " + res);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
                LogUtils.d(TAG, "getAgreements onFail msg = " + msg);
            }
        });
    }

    /**
     * 查询最新协议版本
     *
     * @param callback 回调信息
     */
    public synchronized void queryProtocolVersion(CommonCallback<String> callback) {
        if (!isIsSupportProtocolUpload()) {
            LogUtils.e(TAG, "queryProtocolVersion is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        // Success and failure are both passed straight through; unlike the sign, revoke and
        // recent-agreement queries, this query does not retry after a token refresh.
        ProtocolUploadApiHelper.queryProtocolVersion(new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                callback.onSuccess(res);
                LogUtils.d(TAG, "queryProtocolVersion success res = " + res);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
                LogUtils.e(TAG, "queryProtocolVersion onFail msg = " + msg);
            }
        });
    }

    /**
     * 查询应用最近签署的协议
     *
     * @param afreshRequest 是否内部重新请求，token过期的话，内部重新请求token
     * @param callback      回调信息
     */
    public synchronized void queryRecentAgreements(boolean afreshRequest, CommonCallback<String> callback) {
        if (!isIsSupportProtocolUpload()) {
            LogUtils.e(TAG, "queryRecentAgreements is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        ProtocolUploadApiHelper.queryRecentAgreements(new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                callback.onSuccess(res);
                LogUtils.d(TAG, "queryRecentAgreements success res = " + res);
            }

            @Override
            public void onFail(String msg) {
                // An empty message ends here with only a log entry, so the caller's callback
                // receives neither onSuccess nor onFail in this case.
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "queryRecentAgreements msg is null");
                    return;
                }
                LogUtils.e(TAG, "queryRecentAgreements onFail msg = " + msg);
                // A retry is attempted only when afreshRequest is true and the message contains
                // "401" or "Authorization". For example, "HTTP 401" with afreshRequest true goes
                // to a token refresh, and the same message with afreshRequest false goes straight
                // to onFail.
                if ((msg.contains("401") || msg.contains("Authorization")) && afreshRequest) {
                    // A retry happens only if the refreshed token is non-empty and differs from
                    // the current access token. Otherwise the original failure message is
                    // reported.
                    TokenManager.getInstance().tokenAuthFail(token -> {
                        LogUtils.d(TAG, "queryRecentAgreements get");
                        if (!TextUtils.isEmpty(token)
                                && !TokenManager.getInstance().getAccessToken().equals(token)) {
                            // Passing false means a failure on the retried call is reported
                            // directly, so each request retries at most once.
                            queryRecentAgreements(false, callback);
                        } else {
                            callback.onFail(msg);
                        }
                    });
                } else {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 查询最近版本协议详情
     */
    public void queryRecentAgreementsImpl() {
        LogUtils.e(TAG, "queryRecentAgreementsImpl");
        try {
            // The customer tag serves as the user id. Only its length is logged, and an empty tag
            // is logged as an empty string.
            String userIdOriginal = ProductInfo.getInstance().getCustomerTag();
            String countryCode = ProductInfo.getInstance().getCountryCode();
            LogUtils.d(TAG, "queryRecentAgreementsImpl:userId = "
                    + (TextUtils.isEmpty(userIdOriginal) ? "" : userIdOriginal.length())
                    + "--countryCode = " + countryCode);
            String recentAgreements = getRecentAgreements();
            // A null bean makes isUserIdAndCountryCodeSame return false, so having no usable
            // stored record always leads to a server query.
            AgreementSpBean agreementSpBean =
                    GsonUtils.getInstance().parseObject(recentAgreements, AgreementSpBean.class);
            // The server query is skipped only when the stored record matches the current country
            // and user and has no pending sync.
            if (isUserIdAndCountryCodeSame(countryCode, userIdOriginal, agreementSpBean)) {
                LogUtils.d(TAG, "isUserIdAndCountryCodeSame is true");
                return;
            }
            // The stored bean, which may be null, and the raw user id are captured for use by the
            // asynchronous reconciliation callback.
            queryRecentAgreements(userIdOriginal, agreementSpBean);
        } catch (IllegalStateException | JsonSyntaxException e) {
            LogUtils.e(TAG, "IllegalStateException | JsonSyntaxException error");
        }
    }

    /**
     * 调用撤回接口来撤回应用的用户协议
     *
     * @param afreshRequest 是否内部重新请求
     * @param callback      回调信息
     */
    public synchronized void revocationAgreements(boolean afreshRequest, CommonCallback<String> callback) {
        if (!isIsSupportProtocolUpload()) {
            LogUtils.e(TAG, "revocationAgreements is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        ProtocolUploadApiHelper.revocationAgreements(new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                callback.onSuccess(res);
                LogUtils.d(TAG, "revocationAgreements success res = " + res);
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "revocationAgreements msg is null");
                    return;
                }
                LogUtils.e(TAG, "revocationAgreements onFail msg = " + msg);
                if ((msg.contains("401") || msg.contains("Authorization")) && afreshRequest) {
                    TokenManager.getInstance().tokenAuthFail(token -> {
                        LogUtils.d(TAG, "revocationAgreements get");
                        if (!TextUtils.isEmpty(token)
                                && !TokenManager.getInstance().getAccessToken().equals(token)) {
                            revocationAgreements(false, callback);
                        } else {
                            callback.onFail(msg);
                        }
                    });
                } else {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 撤销华为声明
     */
    public void revocationAgreementsImpl() {
        // Passing true allows one token-refresh retry before the outcome callbacks below run.
        revocationAgreements(true, new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                LogUtils.d(TAG, "revocationAgreements onSuccess res=" + res);
                setAgreeHwStatement(false);
                // After a revoke succeeds, the record is marked not signed locally or on the
                // server, with nothing left to sync.
                resetLocalData(false, false, NOT_NEED_SYNC);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "revocationAgreements onFail msg=" + msg);
                // When a revoke fails, the record stays marked as signed on the server and is
                // flagged NEED_SYNC_REVOKE, so the next reconciliation can send the revoke again
                // through updateNetStatus.
                resetLocalData(false, true, NEED_SYNC_REVOKE);
                setAgreeHwStatement(false);
            }
        });
    }

    /**
     * 调用签署接口来标记应用协议已经被签署。
     *
     * @param protocolType  协议类型
     * @param afreshRequest 是否内部重新请求
     * @param callback      回调
     */
    public synchronized void signingAgreements(boolean protocolType, boolean afreshRequest, CommonCallback<String> callback) {
        if (!isIsSupportProtocolUpload()) {
            LogUtils.e(TAG, "signingAgreements is not support");
            callback.onFail(NOT_SUPPORT_MSG);
            return;
        }
        ProtocolUploadApiHelper.signingAgreements(protocolType, new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                callback.onSuccess(res);
                LogUtils.d(TAG, "signingAgreements success res = " + res);
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    LogUtils.e(TAG, "signingAgreements msg is null");
                    callback.onFail(msg);
                    return;
                }
                LogUtils.e(TAG, "signingAgreements onFail msg = " + msg);
                if ((msg.contains("401") || msg.contains("Authorization")) && afreshRequest) {
                    TokenManager.getInstance().tokenAuthFail(token -> {
                        LogUtils.d(TAG, "signingAgreements get");
                        if (!TextUtils.isEmpty(token)
                                && !TokenManager.getInstance().getAccessToken().equals(token)) {
                            signingAgreements(protocolType, false, callback);
                        } else {
                            callback.onFail(msg);
                        }
                    });
                } else {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * 签署协议
     */
    public void signingAgreementsImpl() {
        // The first argument, protocolType, is passed to the helper as true; the second allows one
        // token-refresh retry.
        signingAgreements(true, true, new CommonCallback<String>() {
            @Override
            public void onSuccess(String res) {
                LogUtils.d(TAG, "signingAgreements onSuccess res=" + res);
                setAgreeHwStatement(true);
                // After a sign succeeds, the record is marked signed both locally and on the
                // server, with nothing left to sync.
                resetLocalData(true, true, NOT_NEED_SYNC);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.e(TAG, "signingAgreements onFail msg = " + msg);
                // When a sign fails, the record is marked signed locally but not on the server and
                // is flagged NEED_SYNC_SIGN, so the next reconciliation can send the sign again.
                resetLocalData(true, false, NEED_SYNC_SIGN);
                setAgreeHwStatement(true);
            }
        });
    }

    /**
     * 用本地的用户、国家、语言信息重写本地保存的签署记录
     */
    private void resetLocalData(boolean hasAgreeState, boolean isSign, int syncNetStatusType) {
        // The stored record is rebuilt from current device data, not merged with the old one: sign
        // time is now, the version is the shared protocolVersion, and the agree flag is written
        // after the record. Country and language are lower-cased with Locale.ROOT, for example
        // "CN" becomes "cn", and are stored as "" when missing.
        try {
            AgreementSpBean agreementSpBean = new AgreementSpBean();
            agreementSpBean.setLocalSigned(hasAgreeState);
            agreementSpBean.setNetSigned(isSign);
            agreementSpBean.setSdkVersion(VersionUtils.getVersion());
            agreementSpBean.setSignTime(System.currentTimeMillis());
            // The user id is stored encrypted; updateNetStatus, isUserIdAndCountryCodeSame and the
            // failure branch in queryRecentAgreements decrypt it before comparing it.
            agreementSpBean.setUserId(DeviceFieldCipher.encrypt(ProductInfo.getInstance().getCustomerTag()));
            agreementSpBean.setSignedVersion(protocolVersion);
            String countryCode = ProductInfo.getInstance().getCountryCode();
            agreementSpBean.setCountryCode(TextUtils.isEmpty(countryCode) ? "" : countryCode.toLowerCase(Locale.ROOT));
            String language = LocaleUtils.getLocaleName();
            agreementSpBean.setLanguage(TextUtils.isEmpty(language) ? "" : language.toLowerCase(Locale.ROOT));
            agreementSpBean.setSyncNetStatusType(syncNetStatusType);
            setRecentAgreements(agreementSpBean);
            setAgreeHwStatement(hasAgreeState);
        } catch (IllegalStateException | JsonSyntaxException e) {
            LogUtils.e(TAG, "IllegalStateException | JsonSyntaxException error");
        }
    }

    /**
     * The bean is serialised to JSON under the same key that getRecentAgreements reads and the
     * String overload writes.
     */
    public void setRecentAgreements(AgreementSpBean agreementSpBean) {
        SpUtils.getInstance().putString("recent_agreements", GsonUtils.getInstance().serialize(agreementSpBean));
    }

    public void setAgreeHwStatement(boolean isAgree) {
        SpUtils.getInstance().putBoolean("has_agree_hw_statement", isAgree);
    }

    public String getRecentAgreements() {
        return SpUtils.getInstance().getString("recent_agreements");
    }

    /**
     * Returns false when the flag has never been stored.
     */
    public boolean isAgreeHwStatement() {
        return SpUtils.getInstance().getBoolean("has_agree_hw_statement", false);
    }

    public void setRecentAgreements(String agreements) {
        SpUtils.getInstance().putString("recent_agreements", agreements);
    }

    /**
     * Returns the server-signed state from the stored record. It is false when no record parses to
     * a bean or when the JSON is malformed.
     */
    public boolean isAgreeNetStatement() {
        String recentAgreements = getRecentAgreements();
        try {
            AgreementSpBean agreementSpBean = GsonUtils.fromJson(recentAgreements, AgreementSpBean.class);
            return agreementSpBean != null && agreementSpBean.isNetSigned();
        } catch (JsonSyntaxException e) {
            LogUtils.d(TAG, "getObjectList error");
            return false;
        }
    }

    /**
     * A pending sign or revoke is replayed only when the stored version equals the server's newest
     * version and the country and decrypted user id also match. For example, version equal,
     * country "cn" on both sides, same user, and syncNetStatusType 1 leads to
     * signingAgreementsImpl. Any mismatch makes the server's state overwrite the local record.
     */
    private void updateNetStatus(UserSignatureStatus userSignatureStatus,
                                 AgreementSpBean agreementSpBean, boolean hasAgree) {
        boolean isSameVersion = agreementSpBean.getSignedVersion() == userSignatureStatus.getNewestVersion();
        boolean isSameCountryCode = TextUtils.equals(agreementSpBean.getCountryCode(),
                userSignatureStatus.getCountry());
        // Decrypts the stored id before comparing it with the current customer tag.
        boolean isSameUserId = TextUtils.equals(DeviceFieldCipher.decrypt(agreementSpBean.getUserId()),
                ProductInfo.getInstance().getCustomerTag());
        int syncNetStatusType = agreementSpBean.getSyncNetStatusType();
        LogUtils.d(TAG, "isSameVersion:" + isSameVersion + "|isSameCountryCode:" + isSameCountryCode
                + "|isSameUserId:" + isSameUserId);
        if (isSameCountryCode && isSameVersion && isSameUserId && syncNetStatusType == NEED_SYNC_SIGN) {
            LogUtils.d(TAG, "queryRecentAgreementsImpl:signingAgreementsImpl");
            signingAgreementsImpl();
        } else if (isSameCountryCode && isSameVersion && isSameUserId
                && syncNetStatusType == NEED_SYNC_REVOKE) {
            LogUtils.d(TAG, "queryRecentAgreementsImpl:revocationAgreementsImpl");
            revocationAgreementsImpl();
        } else {
            // Here the server's answer wins, and hasAgree is used for both the local and the
            // server-signed fields.
            resetLocalData(userSignatureStatus, hasAgree, hasAgree);
            LogUtils.d(TAG, "queryRecentAgreements:recentAgreements end");
        }
    }

    /**
     * Goes through the public query with retry enabled. The stored bean and the user id read
     * before the call decide what happens to the local record.
     */
    private void queryRecentAgreements(String userIdOriginal,
                                       AgreementSpBean agreementSpBean) {
        ProtocolUploadApi.getInstance().queryRecentAgreements(true,
                new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        UserSignatureStatus userSignatureStatus = checkQuerySuccessData(data);
                        if (userSignatureStatus == null) {
                            return;
                        }
                        // When the server says no signature is needed, the user counts as having
                        // agreed.
                        boolean hasAgree = !userSignatureStatus.isNeedSign();
                        // With no stored record there is nothing pending to replay, so the
                        // server's state is saved directly.
                        if (agreementSpBean == null) {
                            resetLocalData(userSignatureStatus, hasAgree, hasAgree);
                        } else {
                            updateNetStatus(userSignatureStatus, agreementSpBean, hasAgree);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        LogUtils.e(TAG, "queryRecentAgreements:msg = " + msg);
                        // A missing network connection leaves the local record untouched, so a
                        // later reconciliation can try again.
                        if (!TextUtils.isEmpty(msg) && msg.contains("network not connected")) {
                            return;
                        }
                        // The local record is cleared only when a stored record has a non-empty
                        // decrypted user id and the current customer tag is empty, that is, a user
                        // who signed before and is no longer present.
                        if (agreementSpBean == null
                                || TextUtils.isEmpty(DeviceFieldCipher.decrypt(agreementSpBean.getUserId()))
                                || !TextUtils.isEmpty(userIdOriginal)) {
                            return;
                        }
                        // The record is reset to not signed locally or on the server, with no sync
                        // pending.
                        resetLocalData(false, false, NOT_NEED_SYNC);
                    }
                });
    }

    /**
     * Builds the record from the server's status. The sign time, country and language come from
     * the server as given, without lower-casing, and the sync type is always NOT_NEED_SYNC.
     */
    private void resetLocalData(UserSignatureStatus userSignatureStatus,
                                boolean hasAgree, boolean isSign) {
        try {
            AgreementSpBean agreementSpBean = new AgreementSpBean();
            agreementSpBean.setLocalSigned(hasAgree);
            agreementSpBean.setNetSigned(isSign);
            agreementSpBean.setSdkVersion(VersionUtils.getVersion());
            agreementSpBean.setSignTime(userSignatureStatus.getSignTime());
            agreementSpBean.setUserId(DeviceFieldCipher.encrypt(ProductInfo.getInstance().getCustomerTag()));
            // Updating the shared version here means records built later by the local
            // resetLocalData use the server's newest version.
            protocolVersion = userSignatureStatus.getNewestVersion();
            agreementSpBean.setSignedVersion(protocolVersion);
            agreementSpBean.setCountryCode(userSignatureStatus.getCountry());
            agreementSpBean.setLanguage(userSignatureStatus.getLanguage());
            agreementSpBean.setSyncNetStatusType(NOT_NEED_SYNC);
            setRecentAgreements(agreementSpBean);
            setAgreeHwStatement(hasAgree);
        } catch (IllegalStateException | JsonSyntaxException e) {
            LogUtils.e(TAG, "IllegalStateException | JsonSyntaxException error");
        }
    }

    /**
     * Returns true only when the country and the decrypted user id both equal the current values
     * and no sync is pending. The comparisons are exact and case-sensitive, and TextUtils.equals
     * treats two nulls as equal.
     */
    private boolean isUserIdAndCountryCodeSame(String countryCode, String userIdOriginal,
                                               AgreementSpBean agreementSpBean) {
        if (agreementSpBean == null) {
            LogUtils.d(TAG, "agreementSpBean is null");
            return false;
        }
        String localCountryCode = agreementSpBean.getCountryCode();
        String localUserId = DeviceFieldCipher.decrypt(agreementSpBean.getUserId());
        int syncNetStatusType = agreementSpBean.getSyncNetStatusType();
        if (TextUtils.equals(countryCode, localCountryCode)
                && TextUtils.equals(userIdOriginal, localUserId)
                && syncNetStatusType == NOT_NEED_SYNC) {
            LogUtils.d(TAG, "userId is same and countryCode is same");
            return true;
        } else {
            LogUtils.d(TAG, "userId or countryCode is not same");
            return false;
        }
    }

    /**
     * Returns null when the response does not parse, the error code is non-zero, signInfo is null
     * or empty, or its first entry is null; only the first entry is ever used.
     */
    private UserSignatureStatus checkQuerySuccessData(String data) {
        SignReturnBean signReturnBean = GsonUtils.getInstance().parseObject(data, SignReturnBean.class);
        if (signReturnBean == null) {
            LogUtils.e(TAG, "queryRecentAgreements:signBean is null");
            return null;
        }
        if (signReturnBean.getErrorCode() != 0) {
            LogUtils.e(TAG, "queryRecentAgreements:ErrorCode not equals 0");
            return null;
        }
        List<UserSignatureStatus> userSignatureStatusList = signReturnBean.getSignInfo();
        if (userSignatureStatusList == null || userSignatureStatusList.isEmpty()) {
            LogUtils.e(TAG, "queryRecentAgreements:signInfo is null");
            return null;
        }
        UserSignatureStatus userSignatureStatus = userSignatureStatusList.get(0);
        if (userSignatureStatus == null) {
            LogUtils.e(TAG, "queryRecentAgreements:userSignatureStatus is null");
            return null;
        }
        return userSignatureStatus;
    }

    /**
     * Holds the single instance so that it is created lazily on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ProtocolUploadApi INSTANCE = new ProtocolUploadApi();
    }
}
