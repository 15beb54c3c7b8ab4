/*
 * Supplies the current user to @Inject fields of type UserInfo; InjectorManager picks this
 * injector by that value type.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.Inject;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.InjectContext;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfoAdapter;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

/**
 * User Info injector.
 *
 */
@SuppressWarnings("unused")
public class UserInjector implements FieldInjector<Inject, UserInfo> {

    @Override
    public UserInfo inject(InjectContext<Inject> context) {
        // The context is not used: each such field gets whatever the UserInfoAdapter plugin
        // reports as the current user at injection time.
        return PluginAccess.loadPlugin(UserInfoAdapter.class).currentUser();
    }
}
