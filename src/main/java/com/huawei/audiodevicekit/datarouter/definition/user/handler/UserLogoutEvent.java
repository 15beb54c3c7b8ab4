/*
 * Handles a logout by checking the stored login status and, only if it is exactly true,
 * overwriting the stored user info with DataUserInfo.EMPTY and storing a login record marked false
 * that still holds the previous user.
 */
package com.huawei.audiodevicekit.datarouter.definition.user.handler;

import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEvent;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserLogin;
import com.huawei.audiodevicekit.datarouter.manager.spproxy.SpManager;
import com.huawei.audiodevicekit.datarouter.namespace.User;

import java.util.Objects;

/**
 * UserLogoutEvent
 **/
public class UserLogoutEvent implements LifecycleEvent {

    @Override
    public void onEvent(DataRouterContext context) {
        Boolean isLogin = User.Config.Getter.LoginStatus.get();
        // Objects.equals copes with a null status, so both null and false return early without
        // writing anything.
        if (!Objects.equals(isLogin, true)) {
            return;
        }
        DataUserInfo userInfo = User.Config.Getter.CurrentUserInfo.get();
        DataUserLogin dataUserLogin = new DataUserLogin();
        dataUserLogin.setUser(userInfo);
        dataUserLogin.setLogin(false);
        // The user slot is reset to EMPTY, while the previous user stays reachable through the
        // login record written next.
        SpManager.getInstance().set(DataUserInfo.class, DataUserInfo.class, DataUserInfo.EMPTY);
        SpManager.getInstance().set(DataUserLogin.class, DataUserLogin.class, dataUserLogin);
    }
}
