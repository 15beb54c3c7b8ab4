/*
 * Implements interactive sign-in, browser-based sign-in, silent sign-in, sign-out and opening an
 * account center page on top of the HMS account SDK. The constructor builds one auth service
 * requesting ID token, UID, access token, mobile number, email, authorization code and one extra
 * scope. It keeps the context as the activity when it is one. signIn, signInH5 and
 * gotoAccountCenter use that activity, and signIn does nothing without it. In the silent sign-in
 * and sign-out tasks, an ApiException reports its status code and any other failure reports the
 * fixed code 2301.
 */
package com.huawei.audiodevicekit.hwid.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.hwid.token.HwIdTokenManager;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import result.AccountCenter;
import result.AuthorizationRequest;
import result.DeviceInfoUtil;
import result.ParamInvalidException;

import java.util.ArrayList;
import java.util.List;

/**
 * Account SDK Login implement
 *
 */
public class HuaweiLoginImpl implements HuaweiLoginService {
    private HuaweiIdAuthService authService;
    /**
     * Null when the object is constructed from a non-activity context.
     */
    private Activity activity;


    public HuaweiLoginImpl(Context context) {
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope("https://www.huawei.com/auth/account/mobile.number"));
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setUid()
                .setAccessToken()
                .setMobileNumber()
                .setEmail()
                .setAuthorizationCode()
                .setScopeList(scopeList)
                .createParams();
        // An activity is kept so later flows can start screens from it; any other context only
        // gets an auth service.
        if (context instanceof Activity) {
            activity = (Activity) context;
            authService = HuaweiIdAuthManager.getService(activity, authParams);
        } else {
            authService = HuaweiIdAuthManager.getService(context, authParams);
        }
    }

    @Override
    public void gotoAccountCenter(String token, AccountCenterCallback callback) {

        String unionId = "";
        String deviceInfo = DeviceInfoUtil.buildDeviceInfo(unionId, "", "", DeviceIdUtils.getDeviceId());
        // Strips the "Bearer " prefix, e.g. "Bearer abc" becomes "abc". A null token throws here.
        String at = token.replace("Bearer ", "");

        // Only a successful response means the user signed out. A failure whose message is
        // "atExpired" reports an expired token, and any other failure is only logged.
        AccountCenter.open(activity, at, deviceInfo, "7", responseCarrier -> {
            LogUtils.d("LoginImpl", "gotoAccountCenterH5 success");
            if (responseCarrier.getResponse().isOk()) {
                LogUtils.d("LoginImpl", "signOut!");
                callback.onSignedOut();
            } else {
                LogUtils.d("LoginImpl", responseCarrier.getResponse().getMessage());
                if (TextUtils.equals(responseCarrier.getResponse().getMessage(), "atExpired")) {
                    callback.onTokenExpired();
                }
            }
        });
    }

    @Override
    public void signIn() {
        // Without an activity, sign-in is skipped. The result comes back to that activity's
        // onActivityResult under request code 1002, which the activity has to match.
        if (activity != null) {
            Intent intent = authService.getSignInIntent();
            activity.startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void signInH5(@NonNull SignInCallback callback) {
        String[] scope = new String[]{"https://www.huawei.com/auth/account/mobile.number",
                "https://www.huawei.com/auth/account/base.profile", "openid"};

        String unionId = "";
        String deviceInfo = DeviceInfoUtil.buildDeviceInfo(unionId, "", "", DeviceIdUtils.getDeviceId());
        // The request carries the app's HMS app id, a fixed redirect URI, three scopes, device
        // info with an empty union id, and an empty state.
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(activity);
        builder.setAppId(AppUtils.getHmsAppId(activity));
        builder.setRedirectUri("hms://redirect_uri");
        builder.setScopes(scope);
        builder.setDeviceInfo(deviceInfo);
        builder.setState("");


        // Authorization result callback.
        builder.setCallback(authResult -> {
            // On success the message holds the authorization code. HwIdTokenManager exchanges it
            // for a token, so the same callback is completed from there rather than here.
            String authorizationCode = "";
            // Check whether the obtained result is successful.
            if (authResult.getResponse().isOk()) {
                // Obtain the authCode from the authorization result.
                authorizationCode = authResult.getMessage();
                LogUtils.d("LoginImpl", "AuthorizationCode obtained");
                // Get token
                HwIdTokenManager.getInstance().fetchAccessToken(authorizationCode, callback);
            } else {
                LogUtils.i("LoginImpl", "StatusCode:" + authResult.getResponse().getCode() + " StatusMessage:" + authResult.getResponse().getMessage());
                // Authorization failures report 2301 rather than the response's own status code.
                callback.onFailed(2301);
            }
        });

        // Build the authorization request.
        AuthorizationRequest request = builder.build();
        try {
            // execute authorize
            request.execute();
        } catch (ParamInvalidException e) {
            // Invalid request parameters are logged and reported with the fixed code 2301.
            LogUtils.i("TAG", "ParamInvalidException:");
            callback.onFailed(2301);
        }


    }

    @Override
    public void signInSilent(@NonNull SignInCallback callback) {
        // Success passes the AuthHuaweiId straight to the callback. Failures map an ApiException
        // to its status code and anything else to 2301.
        Task<AuthHuaweiId> task = authService.silentSignIn();
        task.addOnSuccessListener(callback::onSuccess);
        task.addOnFailureListener(e -> {
            if (e instanceof ApiException) {
                callback.onFailed(((ApiException) e).getStatusCode());
            } else {
                callback.onFailed(2301);
            }
        });

    }


    /**
     * signOut
     */
    public void signOut(@NonNull SignInCallback callback) {
        // Not declared in HuaweiLoginService, so callers need this class. Success reports a new,
        // empty AuthHuaweiId, since sign-out yields no account.
        Task<Void> task = authService.signOut();
        task.addOnSuccessListener(ignore -> {
            callback.onSuccess(new AuthHuaweiId());
        });
        task.addOnFailureListener(e -> {
            if (e instanceof ApiException) {
                callback.onFailed(((ApiException) e).getStatusCode());
            } else {
                callback.onFailed(2301);
            }
        });
    }
}
