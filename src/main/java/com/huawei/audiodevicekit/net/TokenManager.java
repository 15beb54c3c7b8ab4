/*
 * Single process-wide holder for an access token, an account id and a queue of callbacks waiting
 * for a new token. tokenAuthFail queues a callback and runs the registered request runnable.
 * setAccessToken then stores the token with a "Bearer " prefix and calls updateToken, which hands
 * the value to each queued callback and empties the queue. No method or field here is synchronized
 * apart from instance creation.
 */
package com.huawei.audiodevicekit.net;

import android.text.TextUtils;

import com.huawei.audiodevicekit.net.listener.OnTokenCallBack;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Token管理者
 */
@Deprecated
public class TokenManager {

    /**
     * token前缀
     */
    public static final String BEARER = "Bearer ";

    private static final String TAG = "TokenManager";

    /**
     * Token管理类实例
     */
    private static volatile TokenManager instance;

    /**
     * token信息
     */
    private String accessToken = "";

    /**
     * 账户id
     */
    private String hUid = "";

    /**
     * Callbacks waiting for the next token; duplicates are kept out by an equals check in
     * tokenAuthFail.
     */
    private List<OnTokenCallBack> mOnTokenCallBackList = new ArrayList<>();

    private Runnable mIOnTokenRequest;

    private TokenManager() {
    }

    /**
     * 单例模式获取token管理者
     */
    public static TokenManager getInstance() {
        // Double-checked locking on the volatile field ensures only one instance is created across
        // threads.
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        accessToken = "";
        hUid = "";
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Boolean getIsLogin() {
        // An empty token or the bare prefix counts as logged out; setAccessToken stores the bare
        // prefix for null or empty input.
        if (TextUtils.isEmpty(accessToken) || BEARER.equals(accessToken)) {
            LogUtils.d(TAG, "getIsLogin:false");
            return Boolean.FALSE;
        } else {
            LogUtils.d(TAG, "getIsLogin:true");
            return Boolean.TRUE;
        }
    }

    public String getHUid() {
        return hUid;
    }

    public void setAccessToken(final String accessToken) {
        // The prefix is added when "Bearer " appears nowhere in the value, so "abc" becomes
        // "Bearer abc", "Bearer abc" stays as it is, and null becomes "Bearer ".
        if (TextUtils.isEmpty(accessToken) || !accessToken.contains(BEARER)) {
            this.accessToken = BEARER + (accessToken == null ? "" : accessToken);
        } else {
            this.accessToken = accessToken;
        }
        // Callbacks receive the argument as passed, without the prefix this method may have added.
        updateToken(accessToken);
    }

    public void setHUid(final String hUid) {
        // Empty ids are ignored and the previous id is kept; only clearUserInfo resets it.
        if (!StringUtils.isEmpty(hUid)) {
            this.hUid = hUid;
        }
    }

    public void setIOnTokenRequest(Runnable onTokenRequest) {
        this.mIOnTokenRequest = onTokenRequest;
    }

    public void tokenAuthFail(OnTokenCallBack onTokenCallBack) {
        if (!mOnTokenCallBackList.contains(onTokenCallBack)) {
            mOnTokenCallBackList.add(onTokenCallBack);
        }
        if (mIOnTokenRequest != null) {
            // The request runs on every call, even when the callback was already queued.
            mIOnTokenRequest.run();
        }
    }

    public void updateToken(String token) {
        for (OnTokenCallBack onTokenCallBack:mOnTokenCallBackList) {
            onTokenCallBack.onToken(token);
        }
        // Clearing after notifying means each queued callback fires once per token update.
        mOnTokenCallBackList.clear();
    }
}
