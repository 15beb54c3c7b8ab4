/*
 * Obtains and stores the HUAWEI ID user's OAuth tokens. fetchAccessToken trades an authorization
 * code for tokens, and fetchUserInfo then loads and saves the user profile before handing those
 * tokens to saveToken. checkLoginToken, on a background executor, returns the stored access token
 * or, once it has expired, renews it through refreshAccessToken and requestAtAndRt, which also end
 * in saveToken. saveToken encrypts the tokens into the login DbUserInfo row, sets a local expiry,
 * requests the open ID and writes the row to the database. logout marks the stored user as logged
 * out.
 */
package com.huawei.audiodevicekit.hwid.token;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.bean.OpenIdBean;
import com.huawei.audiodevicekit.hwid.callback.UserInfoCallback;
import com.huawei.audiodevicekit.hwid.net.HwIdServiceHelper;
import com.huawei.audiodevicekit.net.model.AtAndRtBean;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.storage.db.greendao.entity.DbUserInfo;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbUserInfoManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;

import okhttp3.FormBody;

public class HwIdTokenManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HwIdTokenManager instance;

    /**
     * onSuccess receives the token as stored, encrypted by DeviceFieldCipher, both from
     * checkLoginToken and from saveToken.
     */
    public interface TokenCallback {
        void onSuccess(String token);

        void onFailure(String error);
    }

    /**
     * Posts the form to url and parses the reply as AtAndRtBean; an empty reply, a null bean or a
     * transport failure ends in callback.onFailure, otherwise saveToken stores the result and
     * reports through the same callback.
     */
    private void requestAtAndRt(TokenCallback callback, String url, FormBody.Builder formBuilder) {
        HwIdServiceHelper.getAtAndRtByCode(url, formBuilder, new CommonCallback<String>() {
            @Override
            public void onSuccess(String atAndRtInfo) {
                if (!TextUtils.isEmpty(atAndRtInfo)) {
                    AtAndRtBean atAndRtBean = GsonUtils.fromJson(atAndRtInfo, AtAndRtBean.class);
                    if (atAndRtBean == null) {
                        callback.onFailure("atAndRtBean is null");
                        return;
                    }

                    saveToken(callback, atAndRtBean);
                } else {
                    callback.onFailure("initAtAndRt error");
                }
            }

            @Override
            public void onFail(String error) {
                callback.onFailure(error);
            }
        });
    }

    public static HwIdTokenManager getInstance() {
        if (instance == null) {
            synchronized (HwIdTokenManager.class) {
                if (instance == null) {
                    instance = new HwIdTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新AccessToken
     *
     * @param rt    refreshToken
     * @param callback 回调
     */
    private void refreshAccessToken(String rt, TokenCallback callback) {
        String clientId = AppUtils.getHmsAppId(ContextUtils.getAppContext());
        String secret = AppUtils.getHmsSecret(ContextUtils.getAppContext());
        String url = HwIdServiceHelper.getHmsUrl();
        // Refresh-token grant: the HMS app id and secret identify the client, and the reply is
        // handled by requestAtAndRt and saveToken like any other token reply.
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("client_id", clientId);
        formBuilder.add("grant_type", "refresh_token");
        formBuilder.add("client_secret", secret);
        formBuilder.add("refresh_token", rt);
        requestAtAndRt(callback, url, formBuilder);
    }

    /**
     * 加密保存token，并获取openId
     */
    private void saveToken(TokenCallback callback, AtAndRtBean atAndRtBean) {
        // The existing login row is updated in place; when there is none, a new row with a null id
        // is created.
        DbUserInfo userInfo = DbUserInfoManager.getLoginUserInfo();
        if (userInfo == null) {
            userInfo = new DbUserInfo();
            userInfo.setId(null);
        }
        final String accessToken = DeviceFieldCipher.encrypt(atAndRtBean.getAccessToken());
        userInfo.setAccessToken(accessToken);
        // A reply without a refresh token keeps the previously stored encrypted refresh token.
        if (!TextUtils.isEmpty(atAndRtBean.getRefreshToken())) {
            userInfo.setRefreshToken(DeviceFieldCipher.encrypt(atAndRtBean.getRefreshToken()));
        }

        // Only a 3600 s lifetime is accepted; any other value fails here, before anything is
        // written to the database.
        if (atAndRtBean.getExpiresIn() != 3600) {
            callback.onFailure("token expires is not 3600");
            return;
        }

        // The local expiry is set 3000 s ahead rather than the 3600 s reported, a 600 s margin, so
        // checkLoginToken renews early: a row saved at time t counts as expired from t + 3,000,000
        // ms.
        userInfo.setExpiration(System.currentTimeMillis() + 3000 * 1000);

        String openidUrl = HwIdServiceHelper.getUserOpenIdUrl();
        FormBody.Builder tmpBuilder = new FormBody.Builder();
        tmpBuilder.add("open_id", "OPENID");
        // The open-ID request carries the plain access token from the reply, not the encrypted
        // copy stored in the row.
        tmpBuilder.add("access_token", atAndRtBean.getAccessToken());

        // Final copy of the row so the anonymous callback and the lambda below can both capture
        // it.
        final DbUserInfo finalUserInfo = userInfo;
        // Asynchronous: the save below does not wait for this. onSuccess can fire before openId
        // is stored, and onFailure may still follow it.
        HwIdServiceHelper.getAtAndRtByCode(openidUrl, tmpBuilder, new CommonCallback<String>() {
            @Override
            public void onSuccess(String atAndRtInfo) {
                if (!TextUtils.isEmpty(atAndRtInfo)) {
                    OpenIdBean openIdBean = GsonUtils.fromJson(atAndRtInfo, OpenIdBean.class);

                    if (openIdBean != null && !TextUtils.isEmpty(openIdBean.getOpenId())) {
                        LogUtils.i("HwIdTokenManager", "openIdBean.getOpenId()");
                        String openId = DeviceFieldCipher.encrypt(openIdBean.getOpenId());
                        finalUserInfo.setOpenId(openId);
                    }

                }
                // Writes the row again, now with the encrypted open ID when one came back; an
                // empty reply or a missing open ID still saves the tokens.
                DbUserInfoManager.updateToken(finalUserInfo);
            }

            @Override
            public void onFail(String error) {
                // The tokens are saved even when the open-ID lookup fails.
                DbUserInfoManager.updateToken(finalUserInfo);
                callback.onFailure("getOpenId exception:" + error);
            }
        });

        // The caller receives the encrypted accessToken, the same form checkLoginToken later reads
        // from the database.
        ThreadUtils.post(() -> {
            DbUserInfoManager.updateToken(finalUserInfo);
            callback.onSuccess(accessToken);
        });

    }

    public void fetchAccessToken(String authorizationCode, UserInfoCallback callback) {
        String clientId = AppUtils.getHmsAppId(ContextUtils.getAppContext());
        String redirectUri = "hms://redirect_uri";
        String clientSecret = AppUtils.getHmsSecret(ContextUtils.getAppContext());

        // On success the reply is parsed and passed to fetchUserInfo; an empty token or a failed
        // request is only logged, and callback is not called on those paths.
        HwIdServiceHelper.getAccessToken(redirectUri, authorizationCode, clientSecret, clientId, new CommonCallback<String>() {
            @Override
            public void onSuccess(String info) {
                LogUtils.i("HwIdTokenManager", "getAccessTokenByAuthorizationCode success");
                AtAndRtBean atAndRtBean = GsonUtils.fromJson(info, AtAndRtBean.class);
                if (atAndRtBean == null || TextUtils.isEmpty(atAndRtBean.getAccessToken())) {
                    LogUtils.e("HwIdTokenManager", "accessToken is empty");
                    return;
                }
                String accessToken = atAndRtBean.getAccessToken();
                LogUtils.i("HwIdTokenManager", "accessToken length: " + accessToken.length());
                fetchUserInfo(accessToken, atAndRtBean, callback);
            }

            @Override
            public void onFail(String error) {
                LogUtils.e("HwIdTokenManager", "getAccessTokenByAuthorizationCode fail: " + error);
            }
        });
    }

    /**
     * 检查token是否过期
     *
     * @param context  上下文
     * @param callback 回调
     */
    public void checkLoginToken(Context context, TokenCallback callback) {
        // The database read runs on the ExecutorHolder executor, so callbacks from this method can
        // arrive on a background thread.
        ExecutorHolder.getInstance().execute(() -> {
            DbUserInfoManager.clearBuffer();
            DbUserInfo userInfo = DbUserInfoManager.getLoginUserInfo();
            // Without a stored refresh token there is no way to renew, so the check fails even if
            // an access token is present.
            if (userInfo == null || userInfo.getRefreshToken() == null) {
                LogUtils.v("HwIdTokenManager", "refreshToken == null");
                callback.onFailure("本地数据库不存在token数据");
                return;
            }

            // Compares against the local expiry set by saveToken, so a token saved at time t
            // counts as expired from t + 3000 s.
            boolean isTokenExpired = System.currentTimeMillis() >= userInfo.getExpiration();
            if (isTokenExpired) {
                // token过期,用refreshToken刷新
                LogUtils.i("HwIdTokenManager", "token Expired");
                // The refresh token is stored encrypted; a null from decrypt fails the check
                // instead of sending an empty grant.
                String refreshToken = DeviceFieldCipher.decrypt(userInfo.getRefreshToken());
                if (refreshToken == null) {
                    LogUtils.e("HwIdTokenManager", "refreshToken decrypt failed");
                    callback.onFailure("RT解密失败");
                    return;
                }
                // The renewed token reaches callback through requestAtAndRt and saveToken.
                refreshAccessToken(refreshToken, callback);
            } else {
                callback.onSuccess(userInfo.getAccessToken());
            }
        });

    }

    /**
     * Fetches the profile with the plain access token, stores it through HwAccountApi and reports
     * login before any token is saved; a null atAndRtBean skips token storage, and saveToken's
     * outcome is only logged through the local callback.
     */
    public void fetchUserInfo(String accessToken, AtAndRtBean atAndRtBean, UserInfoCallback callback) {

        HwIdServiceHelper.getUserInfo(accessToken, new CommonCallback<String>() {
            @Override
            public void onSuccess(String info) {
                LogUtils.i("HwIdTokenManager", "getUserInfo success");
                MobileUserInfo userInfo = GsonUtils.fromJson(info, MobileUserInfo.class);
                if (userInfo == null) {
                    LogUtils.e("HwIdTokenManager", "userInfo is null");
                    return;
                }
                // Attaches the plain access token to the profile before it is saved.
                userInfo.setAccessToken(accessToken);
                HwAccountApi.getInstance().saveUserLoginInfo(userInfo);

                // 登录成功
                callback.onUserInfo(userInfo);

                if (atAndRtBean == null) {
                    return;
                }
                TokenCallback tmpCallback = new TokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        LogUtils.i("HwIdTokenManager", "saveToDatabase success ");
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                };
                saveToken(tmpCallback, atAndRtBean);

            }

            @Override
            public void onFail(String error) {
                LogUtils.i("HwIdTokenManager", "getUserInfo fail:" + error);
            }
        });
    }

    /**
     * No server call is made here; only the stored user's status is updated, on the ExecutorHolder
     * executor.
     */
    public void logout() {
        ExecutorHolder.getInstance().execute(() -> {
            DbUserInfoManager.updateUser2LoginOutStatus();
        });
    }
}
