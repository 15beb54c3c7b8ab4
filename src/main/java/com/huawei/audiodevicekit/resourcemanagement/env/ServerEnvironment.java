/*
 * Base for the beta, release and test server settings: subclasses supply host, path prefix and
 * type. This class joins host and prefix into the base URL and checks for local config assets. The
 * static create method picks the subclass from the mode flag files.
 */
package com.huawei.audiodevicekit.resourcemanagement.env;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.commonutils.JsonFileUtil;
import com.huawei.libappresource.common.EnvironmentType;

/**
 * 服务环境配置器
 *
 */

public abstract class ServerEnvironment {
    /**
     * 创建所需的环境
     *
     * @return 环境
     */
    public static ServerEnvironment create() {
        ServerEnvironment environment;
        // Test mode takes precedence over beta mode when both marker files exist.
        if (ResourceModeFlags.isTestMode()) {
            environment = new TestEnvironment();
        } else if (ResourceModeFlags.isBetaMode()) {
            environment = new BetaEnvironment();
        } else {
            // With neither marker file present, this comparison of the enum constant's name holds,
            // so the release environment is chosen.
            if (EnvironmentType.RELEASE.name().equals("RELEASE")) {
                environment = new ReleaseEnvironment();
            } else {
                if (EnvironmentType.BETA.name().equals("RELEASE")) {
                    environment = new BetaEnvironment();
                } else {
                    environment = new TestEnvironment();
                }
            }
        }
        return environment;
    }

    protected ServerEnvironment() {
    }

    public final String getBaseUrl() {
        // Plain concatenation: a host "h" with prefix "/AAM001/" gives "h/AAM001/", and a null
        // host would appear as the text "null".
        String url = getBaseHost() + getPathPrefix();
        LogUtils.d("CloudEnvironment", "getBaseUrl:" + url);
        return url;
    }

    public final boolean isConfigAvailable(String configFileName) {
        if (TextUtils.isEmpty(configFileName)) {
            return false;
        }
        return hasConfigFile(configFileName);
    }

    private boolean hasConfigFile(String configFileName) {
        Context context = ContextUtils.getAppContext();
        if (context == null) {
            return false;
        }
        // A key "X" is looked up as the asset "X.json"; a missing or empty asset makes the feature
        // count as unsupported.
        String config = JsonFileUtil.readAssetFile(context, configFileName + ".json");
        return !TextUtils.isEmpty(config);
    }

    /**
     * 获取访问服务器的基本路径
     *
     * @return 服务器基本路径
     */
    public abstract String getBaseHost();

    /**
     * 获取资源路径前缀
     *
     * @return 服务器路径前缀
     */
    public abstract String getPathPrefix();

    /**
     * 获取环境类型
     *
     * @return 环境类型
     */
    public abstract EnvironmentType getEnvironmentType();
}
