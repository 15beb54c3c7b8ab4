/*
 * Singleton that holds account sign-in state for the app. init registers a receiver for the
 * account login and removal broadcasts, installs a silent-login runnable in TokenManager, and
 * starts a silent login once the agreement flag is set; destroy unregisters that receiver. Each
 * silent login goes through HuaweiLoginImpl. Success saves the account into preferences, the user
 * database, ProductInfo and TokenManager, then notifies every registered AccountListener. Failure
 * may retry through HwIdTokenManager's token check before it reports and logs out, and logout
 * clears the same stores and signals listeners through onError.
 */
package com.huawei.audiodevicekit.hwid.api;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.audiodevicekit.core.privacystatement.PrivacyStatementApiService;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.login.AccountListener;
import com.huawei.audiodevicekit.hwid.login.HuaweiLoginImpl;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.hwid.net.HwIdServiceHelper;
import com.huawei.audiodevicekit.hwid.token.HwIdTokenManager;
import com.huawei.audiodevicekit.hwid.view.LoginBridgeActivity;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbUserInfoManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.StringUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.secret.DeviceFieldCipher;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.utils.HMSPackageManager;

import router.core.service.api.ServiceLocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 帐号相关操作回调
 */
@Deprecated
public class HwAccountApi {

    /**
     * TAG
     */
    final static String TAG = HwAccountApi.class.getSimpleName();

    /**
     * 账号中心跳转页
     */
    private static final String ACCOUNT_CENTER_URL = "hwid://com.huawei.hwid/AccountCenter";

    /**
     * Broadcast action that LoginChangeReceiver maps to logout().
     */
    private static final String ACTION_REMOVE_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    /**
     * Broadcast action that LoginChangeReceiver maps to the no-op-callback loginSilent(context).
     */
    private static final String ACTION_LOGIN_ACCOUNT = "com.huawei.hwid.loginSuccess.anonymous";

    /**
     * Listeners keyed by caller tag, so registering the same tag again replaces the earlier
     * listener. The concurrent map lets notification loops iterate while other threads register or
     * unregister.
     */
    private final ConcurrentHashMap<String, AccountListener> mLoginStateListeners = new ConcurrentHashMap<>();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HwAccountApi instance;

    /**
     * Kept so destroy can unregister the same receiver object that was registered.
     */
    private LoginChangeReceiver mHmsLoginChangeReceiver;

    /**
     * 登录回调监听，登录成功或者失败后进行回调
     */
    private SignInCallback mOnSignListener;

    private HwAccountApi() {
    }

    /**
     * 清除用户登录信息
     */
    private void clearUserLoginInfo() {
        // Blanks the same three preference keys that saveUserLoginInfo writes, then the in-memory
        // user id and TokenManager data. Because the country code becomes empty, the next
        // AuthHuaweiId save fetches the profile again.
        LogUtils.e(TAG, "clearUserLoginInfo");

        SpUtils.getInstance().putString("user_display_name", "");
        SpUtils.getInstance().putString("user_avatar_uri", "");
        SpUtils.getInstance().putString("user_country_code", "");
        ProductInfo.getInstance().setUserId("");
        TokenManager.getInstance().clearUserInfo();
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, so later
     * calls read the volatile field without locking.
     */
    public static HwAccountApi getInstance() {
        if (instance == null) {
            synchronized (HwAccountApi.class) {
                if (instance == null) {
                    instance = new HwAccountApi();
                }
            }
        }

        return instance;
    }

    private void registerLoginStateChangeReceiver(Context context) {
        // 添加广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REMOVE_ACCOUNT);
        filter.addAction(ACTION_LOGIN_ACCOUNT);

        // Each call creates a new receiver and overwrites the field, which destroy later
        // unregisters.
        mHmsLoginChangeReceiver = new LoginChangeReceiver();
        context.registerReceiver(mHmsLoginChangeReceiver, filter);
    }

    private class LoginChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (StringUtils.isEmpty(action)) {
                return;
            }
            // Actions other than the two registered ones fall through and are ignored.
            switch (action) {
                case ACTION_LOGIN_ACCOUNT:
                    LogUtils.i(TAG, "account login success, try to login silent");
                    loginSilent(context);
                    break;
                case ACTION_REMOVE_ACCOUNT:
                    LogUtils.i(TAG, "account logout");
                    logout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化帐号相关信息
     */
    public void init(final Context context, SignInCallback onSignListener) {
        // The receiver and the token-refresh runnable are installed before the agreement check, so
        // they are active even when no silent login starts here.
        registerLoginStateChangeReceiver(context);

        // 设置刷新token异常场景的自动化登录
        Runnable tokenRequestRunnable = () -> loginSilent(context, new SilentLoginCallback(HwAccountApi.this));
        // The runnable captures this init context. Its SilentLoginCallback only logs, because
        // saving or logout is handled inside loginSilent itself.
        TokenManager.getInstance().setIOnTokenRequest(tokenRequestRunnable);

        // Defaults to false, so until the flag is stored no automatic silent login runs.
        boolean isSignedAgreement = SpUtils.getInstance().getBoolean("has_agree_hw_statement", false);
        if (!isSignedAgreement) {
            LogUtils.d(TAG, "init-!isSignedAgreement");
            return;
        }
        LogUtils.d(TAG, "init-isSignedAgreement");
        // 登录有效时间内自动化登录
        if (onSignListener != null) {
            loginSilent(context, onSignListener);
        } else {
            loginSilent(context);
        }
    }

    /**
     * 登出
     */
    public void logout() {
        LogUtils.e(TAG, "api logout");
        // Local state is cleared and cloud devices removed before listeners hear of it. Listeners
        // are told through onError, since AccountListener is given no separate logout callback
        // here.
        clearUserLoginInfo();
        HwIdTokenManager.getInstance().logout();
        // 移除云插设备
        DbDeviceMessageDaoManager.deleteCloudDevices();

        if (mLoginStateListeners.isEmpty()) {
            return;
        }

        for (Map.Entry<String, AccountListener> entry : mLoginStateListeners.entrySet()) {
            entry.getValue().onError();
        }
    }

    public void destroy(Context context) {
        // Pair with init using the same context. Android throws IllegalArgumentException for a
        // receiver that is not registered.
        context.unregisterReceiver(mHmsLoginChangeReceiver);
    }

    /**
     * 保存用户信息
     *
     * @param authHuaweiId Hms登录返回的账号信息
     */
    public void saveUserLoginInfo(AuthHuaweiId authHuaweiId) {
        LogUtils.i(TAG, "saveUserLoginInfo-AuthHuaweiId");
        if (authHuaweiId == null) {
            return;
        }
        // 数据库操作
        ExecutorHolder.getInstance().execute(() -> {
            // Runs on a background executor. These preference writes may therefore land after the
            // synchronous ProductInfo and TokenManager updates below, and after the country-code
            // check.
            String cipherHUid = DbUserInfoManager.encryptUserId(authHuaweiId.getUid());
            DbUserInfoManager.updateUserInfo(cipherHUid);

            SpUtils.getInstance().putString("user_display_name", authHuaweiId.getDisplayName());
            SpUtils.getInstance().putString("user_avatar_uri", authHuaweiId.getAvatarUriString());
            // Keeps an existing country code and writes the account's value only when none is
            // stored.
            if (TextUtils.isEmpty(SpUtils.getInstance().getString("user_country_code", ""))) {
                SpUtils.getInstance().putString("user_country_code", authHuaweiId.getCountryCode());
            }
        });

        // Set synchronously so TokenManager holds the new token as soon as this method returns.
        ProductInfo.getInstance().setUserId(authHuaweiId.getUid());
        TokenManager.getInstance().setAccessToken(authHuaweiId.getAccessToken());
        TokenManager.getInstance().setHUid(authHuaweiId.getUid());

        // Read on the caller's thread, possibly before the background write above has run. For
        // example, right after logout the code is empty, so this save goes on to fetch the profile
        // over the network.
        if (!TextUtils.isEmpty(SpUtils.getInstance().getString("user_country_code", ""))) {
            return;
        }
        HwIdServiceHelper.getUserInfo(authHuaweiId.getAccessToken(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String info) {
                LogUtils.i(TAG, "getUserInfo success");
                // The profile JSON becomes a MobileUserInfo whose access token is taken from
                // authHuaweiId. The MobileUserInfo overload then writes that token into
                // TokenManager.
                MobileUserInfo mobileUserInfo = GsonUtils.fromJson(info, MobileUserInfo.class);
                mobileUserInfo.setAccessToken(authHuaweiId.getAccessToken());
                saveUserLoginInfo(mobileUserInfo);
            }

            @Override
            public void onFail(String errorMsg) {
                // Only logged. The country code stays empty, so the next AuthHuaweiId save tries
                // the fetch again.
                LogUtils.i(TAG, "getUserInfo fail:" + errorMsg);
            }
        });
    }

    /**
     * （静默登录）保存用户信息
     *
     * @param userInfo Hms登录返回的账号信息
     */
    public void saveUserLoginInfo(MobileUserInfo userInfo) {
        LogUtils.i(TAG, "saveUserLoginInfo-MobileUserInfo");
        if (userInfo == null) {
            return;
        }
        // Unlike the AuthHuaweiId overload, all writes here happen synchronously on the calling
        // thread.
        String cipherHUid = DbUserInfoManager.encryptUserId(userInfo.getUserID());
        DbUserInfoManager.updateUserInfo(cipherHUid);
        if (TextUtils.isEmpty(SpUtils.getInstance().getString("user_display_name", ""))) {
            // 只有在没有值的情况下写入
            SpUtils.getInstance().putString("user_display_name", userInfo.getDisplayName());
        }
        // Avatar and country code are always overwritten, whereas the display name is kept when
        // one is stored.
        SpUtils.getInstance().putString("user_avatar_uri", userInfo.getHeadPictureURL());
        SpUtils.getInstance().putString("user_country_code", userInfo.getNationalCode());
        ProductInfo.getInstance().setUserId(userInfo.getUserID());
        TokenManager.getInstance().setAccessToken(userInfo.getAccessToken());
        TokenManager.getInstance().setHUid(userInfo.getUserID());
    }

    /**
     * 签署协议声明
     */
    public void signingAgreements() {
        LogUtils.d(TAG, "signingAgreements");
        // Looked up by route string; it is null when no service is registered under that route.
        PrivacyStatementApiService privacyStatementApiService = (PrivacyStatementApiService) ServiceLocator.
                getService("/privacystatement/service/PrivacyStatementHelper");
        if (privacyStatementApiService == null) {
            LogUtils.e(TAG, "privacyStatementApiService is null");
            return;
        }
        // 已签署声明时不需再次触发签署声明页面
        if (privacyStatementApiService.isAgreeNetStatement()) {
            LogUtils.e(TAG, "isAgreeNetStatement is signed");
            return;
        }
        privacyStatementApiService.signingAgreementsImpl();
    }

    /**
     * 登录
     *
     * @param context
     * @param onSignListener 登录回调监听
     */
    public void login(Context context, SignInCallback onSignListener) {
        LogUtils.i(TAG, "api login");
        // Both arguments are required; otherwise the call only logs and the listener is never
        // invoked.
        if (context != null && onSignListener != null) {
            // One shared slot that LoginBridgeActivity reads through getOnSignListener. A second
            // login call replaces the first caller's listener.
            mOnSignListener = onSignListener;
            Intent intent = new Intent(context, LoginBridgeActivity.class);
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        LogUtils.e(TAG, "api login failed, error params");
    }

    /**
     * 获取登录监听，在启动登录页面后，由外部获取并设置登录的监听
     * @return 登录监听
     */
    public SignInCallback getOnSignListener() {
        return mOnSignListener;
    }

    /**
     * 静默登录
     *
     * @param context
     */
    public synchronized void loginSilent(Context context) {
        // The lock covers only starting the request, not its asynchronous result.
        LogUtils.i(TAG, "trigger loginSilent");
        // The no-op listener works because saving, listener notification and logout happen inside
        // the two-argument loginSilent whatever callback is passed.
        loginSilent(context, new SignInCallback() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
            }

            @Override
            public void onFailed(int errorCode) {
            }

            @Override
            public void onUserInfo(MobileUserInfo mobileUserInfo) {
            }
        });
    }

    /**
     * 静默自动化登录
     *
     * @param context
     * @param onSignListener 静默自动化登录回调监听
     */
    public void loginSilent(final Context context, final SignInCallback onSignListener) {
        LogUtils.i(TAG, "api loginSilent");
        if (context == null || onSignListener == null) {
            LogUtils.e(TAG, "api loginSilent failed, error params");
            return;
        }
        // A fresh HuaweiLoginImpl for each request, bound to the given context.
        HuaweiLoginImpl huaweiLogin = new HuaweiLoginImpl(context);

        huaweiLogin.signInSilent(new SignInCallback() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                LogUtils.i(TAG, "api loginSilent success");
                // The caller hears of success before afterLoginSuccess saves the account. Inside
                // its onSuccess, TokenManager may still hold the previous token.
                onSignListener.onSuccess(authHuaweiId);
                afterLoginSuccess(authHuaweiId);
            }

            @Override
            public void onFailed(int errorCode) {
                LogUtils.e(TAG, "api loginSilent fail: " + errorCode);
                loginFailed(errorCode, context, onSignListener);
            }

            // Silent sign-in results arrive through onSuccess or onFailed only.
            @Override
            public void onUserInfo(MobileUserInfo mobileUserInfo) {
            }
        });
    }

    /**
     * 登录失败处理，必要时通过token校验重新获取用户信息
     *
     * @param errorCode      错误码
     * @param context
     * @param onSignListener 登录回调
     */
    public void loginFailed(int errorCode, Context context, final SignInCallback onSignListener) {
        // The token-check retry runs only when SystemUtils.isHuaweiDevice() is false and that
        // package is not installed. In every other case the failure is reported at once.
        if (!SystemUtils.isHuaweiDevice() && !AppUtils.isAppInstalled(context, "com.huawei.hwid")) {
            // 开启静默登录token刷新并校验
            HwIdTokenManager.getInstance().checkLoginToken(context, new HwIdTokenManager.TokenCallback() {
                @Override
                public void onSuccess(final String token) {
                    // The token arrives encrypted; only its length is logged, and it is decrypted
                    // with DeviceFieldCipher before fetchUserInfo.
                    final int len = TextUtils.isEmpty(token) ? 0 : token.length();
                    LogUtils.e(TAG, "token length = " + len);
                    // 获取用户信息
                    HwIdTokenManager.getInstance().fetchUserInfo(DeviceFieldCipher.decrypt(token), null,
                            new SignInCallback() {
                                // The fetch reports success through onUserInfo, so this branch has
                                // nothing to do.
                                @Override
                                public void onSuccess(AuthHuaweiId authHuaweiId) {
                                }

                                @Override
                                public void onFailed(int errorCode) {
                                    onSignListener.onFailed(errorCode);

                                    // The caller is told first. Code 2005 leaves the stored
                                    // session in place, while any other code logs out.
                                    if (errorCode != 2005) {
                                        logout();
                                    }
                                }

                                @Override
                                public void onUserInfo(MobileUserInfo mobileUserInfo) {
                                   // The caller receives the profile before afterH5LoginSuccess
                                   // saves it and notifies registered listeners.
                                   onSignListener.onUserInfo(mobileUserInfo);
                                   afterH5LoginSuccess(mobileUserInfo);
                                }
                            });
                }

                @Override
                public void onFailure(String code) {
                    // The original sign-in errorCode is reported, not the token-check code, and
                    // logout happens even for 2005.
                    onSignListener.onFailed(errorCode);
                    logout();
                }
            });
        } else {
            // Same rule as the token path: report first, then log out unless the code is 2005.
            onSignListener.onFailed(errorCode);

            if (errorCode != 2005) {
                logout();
            }
        }
    }

    /*
     * 通知所有注册的LoginListener登录成功
     */
    public void afterLoginSuccess(final AuthHuaweiId authHuaweiId) {
        // Order: save, notify listeners, then the agreement prompt. afterH5LoginSuccess runs the
        // prompt before notifying.
        saveUserLoginInfo(authHuaweiId);
        for (Map.Entry<String, AccountListener> entry : mLoginStateListeners.entrySet()) {
            entry.getValue().onAuthSuccess(authHuaweiId);
        }
        signingAgreements();
    }

    /*
     * 通知所有注册的LoginListener H5登录成功
     */
    public void afterH5LoginSuccess(MobileUserInfo mobileUserInfo) {
        // This overload writes synchronously, so listeners below see the saved display name and
        // token.
        saveUserLoginInfo(mobileUserInfo);
        signingAgreements();
        for (Map.Entry<String, AccountListener> entry : mLoginStateListeners.entrySet()) {
            entry.getValue().onUserInfo(mobileUserInfo);
        }
    }

    /**
     * 注册全局SDK登录状态监听安听器
     *
     * @param tag      外部定义tag，保证唯一
     * @param listener SDK登录监听
     */
    public void registerLoginStateListener(String tag, AccountListener listener) {
        LogUtils.i(TAG, "registerLoginStateListener tag: " + tag);
        // An empty tag or null listener is ignored; a repeated tag replaces the stored listener.
        if (StringUtils.isEmpty(tag) || listener == null) {
            return;
        }
        mLoginStateListeners.put(tag, listener);
    }

    /**
     * 注销全局SDK登录状态监听监听器
     *
     * @param tag 外部定义的注册登录监听时的唯一tag
     */
    public void unregisterLoginStateListener(String tag) {
        LogUtils.i(TAG, "unregisterLoginStateListener tag: " + tag);
        // Removing a tag that was never registered is a no-op.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        mLoginStateListeners.remove(tag);
    }

    /**
     * 启动系统个人中心，默认使用HMS Core提供的接口启动，启动失败则跳转到H5
     *
     * @param context
     */
    public void jumpToAccountCenter(Context context) {
        LogUtils.d(TAG, "jumpToAccountCenter enter");
        Uri uri = Uri.parse(ACCOUNT_CENTER_URL);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        String packageName = HMSPackageManager.getInstance(context).getHMSPackageName();
        // Restricts the intent to the HMS package, so only that package's activity can handle the
        // account-center URI.
        intent.setPackage(packageName);
        // With no matching activity, the H5 center opens instead. If one matches but startActivity
        // still throws, the error is only logged and there is no H5 fallback.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            jumpToH5AccountCenter(context);
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "jumpToAccountCenter ActivityNotFoundException");
        }

    }

    /**
     * 用于H5接口帐号中心跳转
     *
     * @param context
     */
    public void jumpToH5AccountCenter(Context context) {
        HuaweiLoginImpl huaweiLoginImpl = new HuaweiLoginImpl(context);
        // Opens the H5 center with TokenManager's current token. The callback logs out on
        // sign-out, or silently re-logs in and reopens on expiry.
        huaweiLoginImpl.gotoAccountCenter(TokenManager.getInstance().getAccessToken(), new H5AccountCenterCallback(this, context));
    }

    /**
     * 获取用户基本信息
     *
     * @return 保存的昵称/phone/email等
     */
    public String getDisplayName() {
        // After logout this returns the empty string that clearUserLoginInfo stored.
        return SpUtils.getInstance().getString("user_display_name");
    }

    /**
     * 获取用户头像URL
     *
     * @return 用户头像URL
     */
    public String getAvatarUrl() {
        return SpUtils.getInstance().getString("user_avatar_uri");
    }
}
