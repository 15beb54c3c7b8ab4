package com.huawei.audiodevicekit.datarouter.base.manager.user;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.plugin.Pluggable;

/**
 * Signs the account in and out and answers who is signed in, served as a plugin.
 */
@Pluggable
public interface UserInfoAdapter {
    UserInfo currentUser();

    UserInfo findUser(String uid);

    void login();

    void logout();

    void onRefresh(Supplier<UserInfo> userInfoSupplier);
}
