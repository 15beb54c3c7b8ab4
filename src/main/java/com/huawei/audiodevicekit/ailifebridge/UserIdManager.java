/*
 * Asks the host for the signed-in account info through PluginAIDLManager and parses the JSON
 * reply. It stores the user id in ProductInfo, then saves an encrypted copy to the local user
 * database on a background executor. The database result is written to shared preferences as
 * has_change_account, and loginListener is told of success or failure.
 */
package com.huawei.audiodevicekit.ailifebridge;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.ailifebridge.bean.HmsLoginInfo;
import com.huawei.audiodevicekit.ailifebridge.callback.LoginListener;
import com.huawei.audiodevicekit.ailifebridge.callback.ResultCallback;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbUserInfoManager;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.ExecutorHolder;
import com.google.gson.JsonSyntaxException;

@Deprecated
public class UserIdManager {
    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded, which happens on
     * the first getInstance call, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final UserIdManager instance = new UserIdManager();
    }

    public static UserIdManager getInstance() {
        return SingletonHolder.instance;
    }

    private UserIdManager() {

    }

    /**
     * Reacts only to code 0 with non-empty data. A non-zero code, empty data, a null parse result
     * or an empty userId all return without calling loginListener. A caught JsonSyntaxException is
     * logged and also returns without calling loginListener.
     */
    public void fetchLoginInfo(Context context, LoginListener loginListener) {
        PluginAIDLManager.getInstance().getDeviceInfo(context, new ResultCallback() {
            @Override
            public void onSuccess(int errCode, String msg, String data) {
                if (0 != errCode || TextUtils.isEmpty(data)) {
                    return;
                }
                LogUtils.v("UserIdUtils", "getHwLoginInfo sucess msg = " + msg);
                HmsLoginInfo loginInfoEnty;
                try {
                    loginInfoEnty = GsonUtils.fromJson(data, HmsLoginInfo.class);
                    if (loginInfoEnty == null) {
                        return;
                    }
                    final String userId = loginInfoEnty.getUserId();
                    // The tag is set before the empty check, so an empty or null userId is still
                    // stored as the customer tag.
                    ProductInfo.getInstance().setCustomerTag(userId);
                    if (TextUtils.isEmpty(userId)) {
                        LogUtils.e("UserIdUtils", "userId is empty, please check ailife interface");
                        return;
                    }
                    // The database write runs off the calling thread, so onLoginSuccess below can
                    // be invoked before the update and the has_change_account flag are finished.
                    ExecutorHolder.getInstance().execute(
                        () -> {
                            boolean isSuccess = DbUserInfoManager.updateUserInfo(DbUserInfoManager.encryptUserId(userId));
                            SpUtils.getInstance().putBoolean("has_change_account", isSuccess);
                        }
                    );
                } catch (JsonSyntaxException e) {
                    LogUtils.e("UserIdUtils", e.getMessage());
                    return;
                }
                // Reached only after a non-empty userId was parsed and the database task was
                // queued.
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
            }

            @Override
            public void onFailure(int errCode, String msg, String data) {
                LogUtils.e("UserIdUtils", "getHwLoginInfo failed errcode = " + errCode + "; msg = " + msg);
                if (loginListener != null) {
                    loginListener.onLoginFailure();
                }
            }
        });
    }
}
