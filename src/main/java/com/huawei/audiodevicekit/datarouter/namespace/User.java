package com.huawei.audiodevicekit.datarouter.namespace;

import com.huawei.audiodevicekit.datarouter.base.annotations.Generated;
import com.huawei.audiodevicekit.datarouter.orm.Column;
import com.huawei.audiodevicekit.datarouter.orm.NumberColumn;
import com.huawei.audiodevicekit.datarouter.orm.StringColumn;

/**
 * 由注解处理器生成的 User Entity/Data/Event/Config.
 *
 */
@Generated
public final class User {

    /**
     * Entity数据类
     *
     */
    public static final class Entity {
        public static class UserInfo {
            public static final StringColumn Uid = new StringColumn("uid");

            public static final StringColumn OpenId = new StringColumn("openId");

            public static final StringColumn UnionId = new StringColumn("unionId");

            public static final StringColumn DisplayName = new StringColumn("displayName");

            public static final StringColumn PhotoUriString = new StringColumn("photoUriString");

            public static final StringColumn CountryCode = new StringColumn("countryCode");

            public static final StringColumn AccessToken = new StringColumn("accessToken");

            public static final StringColumn RefreshToken = new StringColumn("refreshToken");

            public static final NumberColumn<Long> ExpirationTimeSecs =
                    new NumberColumn<>("expirationTimeSecs");
        }

        public static class UserLogin {
            public static final Column<com.huawei.audiodevicekit.datarouter.base.manager.user.UserInfo> User =
                    new Column<>("user");

            public static final Column<Boolean> IsLogin = new Column<>("isLogin");
        }
    }

    /**
     * 数据定义
     *
     */
    public static final class Data {
        public static final com.huawei.audiodevicekit.datarouter.definition.user.data.UserLogin UserLogin =
            new com.huawei.audiodevicekit.datarouter.definition.user.data.UserLogin();

        public static final com.huawei.audiodevicekit.datarouter.definition.user.data.UserInfo UserInfo =
            new com.huawei.audiodevicekit.datarouter.definition.user.data.UserInfo();
    }

    /**
     * 事件定义
     *
     */
    public static final class Event {
        /**
         * 事件监听器
         *
         */
        public static final class Listener {
            public static final com.huawei.audiodevicekit.datarouter.definition.user.event.ListenLogin Login =
                new com.huawei.audiodevicekit.datarouter.definition.user.event.ListenLogin();

            public static final com.huawei.audiodevicekit.datarouter.definition.user.event.ListenLogout Logout =
                new com.huawei.audiodevicekit.datarouter.definition.user.event.ListenLogout();
        }

        /**
         * 事件发送器
         *
         */
        public static final class Sender {
            public static final com.huawei.audiodevicekit.datarouter.definition.user.event.SendLogin Login =
                new com.huawei.audiodevicekit.datarouter.definition.user.event.SendLogin();

            public static final com.huawei.audiodevicekit.datarouter.definition.user.event.SendLogout Logout =
                new com.huawei.audiodevicekit.datarouter.definition.user.event.SendLogout();
        }
    }

    /**
     * 配置定义
     *
     */
    public static final class Config {
        /**
         * 属于Setter模式的Config。
         *
         */
        public static final class Setter {
        }

        /**
         * 属于Getter模式的Config。
         *
         */
        public static final class Getter {
            public static final com.huawei.audiodevicekit.datarouter.definition.user.config.GetLoginStatus LoginStatus =
                new com.huawei.audiodevicekit.datarouter.definition.user.config.GetLoginStatus();

            public static final
            com.huawei.audiodevicekit.datarouter.definition.user.config.GetCurrentUserInfo CurrentUserInfo =
                new com.huawei.audiodevicekit.datarouter.definition.user.config.GetCurrentUserInfo();
        }
    }
}
