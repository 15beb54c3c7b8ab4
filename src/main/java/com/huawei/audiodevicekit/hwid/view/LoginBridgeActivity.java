/*
 * Runs one account sign-in attempt inside a bridge activity. onCreate styles the status bar, sets
 * the layout and starts sign-in. onActivityResult parses the result, saves the account through
 * HwAccountApi and notifies the stored SignInCallback, falling back to H5 sign-in on certain
 * failures. Every path through onActivityResult ends in finish().
 */
package com.huawei.audiodevicekit.hwid.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.hwid.R;
import com.huawei.audiodevicekit.hwid.login.HuaweiLoginService;
import com.huawei.audiodevicekit.hwid.login.HuaweiLoginImpl;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.utils.AppUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import com.huawei.hmf.tasks.Task;

/**
 * 登录的桥接类活动,支持华为ID登录和华为H5登录
 */
public class LoginBridgeActivity extends Activity {

    private SignInCallback onSignListener;
    private HuaweiLoginService signInHandler;
    private boolean lightStatusBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 华为帐号登录的请求码
        if (requestCode != 1002) {
            // Any other request code is treated as a failure and closes the bridge.
            LogUtils.e("LoginBridgeActivity", "parseLoginResult failed");
            finish();
            return;
        }

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        if (authHuaweiIdTask.isSuccessful()) {
            AuthHuaweiId authHuaweiId = authHuaweiIdTask.getResult();
            // Saved before the listener check, so the account is stored even when no callback is
            // registered.
            HwAccountApi.getInstance().saveUserLoginInfo(authHuaweiId);
            if (onSignListener == null) {
                finish();
                return;
            }
            onSignListener.onSuccess(authHuaweiId);
            finish();
            return;
        }
        Exception exception = authHuaweiIdTask.getException();
        if (exception instanceof ApiException) {
            int statusCode = ((ApiException) exception).getStatusCode();
            LogUtils.e("LoginBridgeActivity", "signIn failed: " + statusCode);
            // 状态码2012时不再转H5登录
            boolean onSignIn = SystemUtils.isHuaweiDevice() || onSignListener == null
                    || statusCode == 2012 || AppUtils.isAppInstalled(this, "com.huawei.hwid");
            // The H5 fallback runs only when all four checks are false: the device check, a
            // missing listener, status 2012, and the account app being installed. In every other
            // case the activity just closes.
            if (onSignIn) {
                finish();
                return;
            }
            // Handing over the same callback lets the H5 result reach the original caller, while
            // finish() below still closes this activity.
            signInHandler.signInH5(onSignListener);
        }
        finish();
    }

    /**
     * onCreate方法在活动第一次创建的时候被调用,在这个方法中，
     * 您可以完成活动的基本逻辑，例如加载布局、绑定事件等。它是活动生命周期中最早被调用的方法之一，用于初始化活动。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightStatusBar = AppUtils.isDarkModeEnabledWithContext(this);
        applyStatusBarStyle();
        setContentView(R.layout.activity_login_bridge);
        startSignIn();
    }

    private void applyStatusBarStyle() {
        // The light-status-bar flag and setStatusBarColor need API 23, so older versions keep the
        // theme's bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The flag holds the dark-mode result: when it is true, only fullscreen layout is set;
        // otherwise SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added as well.
        if (lightStatusBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void startSignIn() {
        signInHandler = new HuaweiLoginImpl(this);
        signInHandler.signIn();
        // The callback is read after signIn() starts; it is used only later, in onActivityResult.
        onSignListener = HwAccountApi.getInstance().getOnSignListener();
    }
}
