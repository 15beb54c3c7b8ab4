/*
 * Reads and queries the product feature configuration JSON. A config is loaded either from a file
 * under the system file path or from the bundled asset feature_config.json, then parsed with Gson
 * into a FeatureConfigBean; read or parse failures give null instead of throwing. Callers pick one
 * product's entry by product ID and search one of its config0 to config4 strings, each a JSON
 * array of objects, for the object whose configName matches. A separate check parses the
 * publicConfig string as a list of entries that map a config name to supported model IDs.
 */
package com.huawei.libresource.helper;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.bean.FeatureConfigBean;
import com.huawei.libresource.bean.PublicConfigBean;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function :公共配置项解析
 *
 */
public class FeatureConfigUtil {
    /**
     * 定义产品特性配置文件中configList中的键
     */
    public enum ConfigKey {
        /**
         * modelId
         */
        MODEL_ID("modelId"),

        /**
         * productId
         */
        PRODUCT_ID("productId"),

        /**
         * productName
         */
        PRODUCT_NAME("defaultDeviceName"),

        /**
         * innerName
         */
        INNER_NAME("innerDeviceName"),

        /**
         * config0
         */
        CONFIG_0("config0"),

        /**
         * config1
         */
        CONFIG_1("config1"),

        /**
         * config2
         */
        CONFIG_2("config2"),

        /**
         * config3
         */
        CONFIG_3("config3"),

        /**
         * config4
         */
        CONFIG_4("config4");

        /**
         * JSON field name in the product entry; fromKey also accepts it, so a constant can be
         * matched by either spelling.
         */
        String jsonKey;

        ConfigKey(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        /**
         * 根据传入的key返回键枚举
         *
         * @param key 传入的key
         * @return 对应配置项枚举
         */
        public static ConfigKey fromKey(String key) {
            // Returns the first constant whose lower-cased name or JSON key equals the key:
            // "config_0" and "config0" both give CONFIG_0, and "product_name" and
            // "defaultDeviceName" both give PRODUCT_NAME. A key matching neither, including null,
            // gives null, so callers must check the result.
            ConfigKey[] values = values();
            for (int i = 0; i < values.length; i++) {
                ConfigKey configKey = values[i];
                if (configKey.name().toLowerCase(Locale.ENGLISH).equals(key)) {
                    return configKey;
                } else if (configKey.jsonKey.equals(key)) {
                    return configKey;
                }
            }
            return null;
        }
    }

    /**
     * 获取FeatureConfigBean
     *
     * @return FeatureConfigBean
     */
    public static FeatureConfigBean loadFeatureConfig() {
        // The file sits at the system file path plus
        // AudioAppConfig/AudioAppConfig_feature_config.json; if it is absent or is a directory,
        // null is returned.
        File file = new File(FileUtils.getSystemFilePath() + File.separator + "AudioAppConfig" + File.separator
                + "AudioAppConfig_feature_config.json");
        if (file.exists() && file.isFile()) {
            String json = readJsonFile(file);
            return parseFeatureConfig(json);
        }
        return null;
    }

    /**
     * 解析出featureConfigBean
     *
     * @param json 配置文件内容
     * @return featureConfigBean
     */
    public static FeatureConfigBean parseFeatureConfig(String json) {
        // Null or empty text and malformed JSON both give null, so callers cannot tell a missing
        // file from a bad one; the syntax error is only logged.
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonUtils.getInstance().parseObject(json, FeatureConfigBean.class);
            } catch (JsonSyntaxException jsonSyntaxException) {
                LogUtils.e("FeatureConfigUtil", "getFeatureConfigBean JsonSyntaxException");
            }
        }
        return null;
    }

    /**
     * 获取本地json文件的FeatureConfigBean
     *
     * @param context context
     * @return FeatureConfigBean
     */
    public static FeatureConfigBean loadLocalFeatureConfig(Context context) {
        LogUtils.d("FeatureConfigUtil", "getLocalFeatureConfig");
        // Reads the bundled asset, not the downloaded file of loadFeatureConfig, and parses it
        // again on each call with no caching.
        String fileName = "feature_config.json";
        String json = FileIOUtils.readAssetFile(fileName, context);
        return parseFeatureConfig(json);
    }

    /**
     * 获取ConfigListBean
     *
     * @param featureConfigBean 特性配置模型
     * @param productId 产品ID
     * @return 指定产品的configListModel
     */
    public static FeatureConfigBean.ConfigListBean findConfigListBean(FeatureConfigBean featureConfigBean,
                                                                      String productId) {
        // Never returns null: a null bean, null product ID, empty list or no match all give a new
        // empty ConfigListBean. When several entries share the product ID, the first in list order
        // wins.
        if (featureConfigBean != null && productId != null) {
            List<FeatureConfigBean.ConfigListBean> configListBeanList = featureConfigBean.getConfigList();
            if (configListBeanList != null && configListBeanList.size() > 0) {
                for (int i = 0; i < configListBeanList.size(); i++) {
                    // 获取productId相同的是哪一个
                    if (TextUtils.equals(productId, configListBeanList.get(i).getProductId())) {
                        return configListBeanList.get(i);
                    }
                }
            }
            return new FeatureConfigBean.ConfigListBean();
        } else {
            return new FeatureConfigBean.ConfigListBean();
        }
    }

    /**
     * 获取指定的config第N位的第configName个特殊配置
     *
     * @param productId         产品ID
     * @param configKey         第N个配置(configKey)
     * @param specificConfigKey 特殊配置项名称(keyValue.getString("configName"))
     * @param featureConfigBean 特性配置模型
     * @return JSONObject
     */
    public static JSONObject getSpecificConfig(FeatureConfigBean featureConfigBean, String productId,
                                               ConfigKey configKey, String specificConfigKey) {
        // The lookup never yields null, so getConfigValue below can read from it even when no
        // product matched.
        FeatureConfigBean.ConfigListBean configListBean = findConfigListBean(featureConfigBean, productId);
        if (TextUtils.isEmpty(specificConfigKey)) {
            return new JSONObject();
        }
        String config = getConfigValue(configKey, configListBean);
        if (TextUtils.isEmpty(config)) {
            return new JSONObject();
        }
        JSONArray array = null;
        try {
            // The selected config must be a JSON array; an object or bad text is logged and leads
            // to an empty JSONObject.
            array = new JSONArray(config);
        } catch (JSONException jsonException) {
            LogUtils.e("FeatureConfigUtil", "getSpecificConfig new JSONArray JSONException");
        }
        if (array == null || array.length() <= 0) {
            return new JSONObject();
        }
        // Example: config1 is [{"configName":"a","v":1},{"configName":"b","v":2}] and
        // specificConfigKey is "b"; element 0 fails the name test and element 1 is returned.
        // Non-object elements are skipped, and an object without configName throws inside the try,
        // is logged, and the loop moves on.
        for (int i = 0; i < array.length(); i++) {
            try {
                if (array.get(i) instanceof JSONObject) {
                    JSONObject keyValue = (JSONObject) array.get(i);
                    // 比较名称是否相同
                    if (TextUtils.equals(specificConfigKey, keyValue.getString("configName"))) {
                        return keyValue;
                    }
                }
            } catch (JSONException jsonException) {
                LogUtils.e("FeatureConfigUtil", "getSpecificConfig JSONObject JSONException");
            }
        }
        // Every failure or no-match path returns a new empty JSONObject, never null.
        return new JSONObject();
    }

    // 根据配置键获取对应的config内容
    private static String getConfigValue(ConfigKey configKey, FeatureConfigBean.ConfigListBean configListBean) {
        String config;
        // The five CONFIG_n keys map to their getters; MODEL_ID, PRODUCT_ID, PRODUCT_NAME and
        // INNER_NAME fall to the default and give an empty string, which getSpecificConfig turns
        // into an empty result.
        switch (configKey) {
            case CONFIG_0:
                config = configListBean.getConfig0();
                break;
            case CONFIG_1:
                config = configListBean.getConfig1();
                break;
            case CONFIG_2:
                config = configListBean.getConfig2();
                break;
            case CONFIG_3:
                config = configListBean.getConfig3();
                break;
            case CONFIG_4:
                config = configListBean.getConfig4();
                break;
            default:
                config = "";
        }
        return config;
    }

    // 解析PublicConfig判断某项功能是否支持，缺省不支持
    public static boolean isPublicConfigSupported(String currentConfigName, String modelIdName) {
        FeatureConfigBean featureConfigBean = loadLocalFeatureConfig(ContextUtils.getAppContext());
        if (featureConfigBean == null) {
            LogUtils.i("FeatureConfigUtil", "featureConfigBean is null");
            return false;
        }
        String publicConfig = featureConfigBean.getPublicConfig();
        // A substring test on the raw JSON skips Gson parsing when the name appears nowhere; since
        // it can also hit part of a longer name, the exact comparison below still decides.
        if (TextUtils.isEmpty(publicConfig) || !publicConfig.contains(currentConfigName)) {
            LogUtils.i("FeatureConfigUtil", "publicConfig is null or not contains hearingEnvironmentSupport");
            return false;
        }
        List<PublicConfigBean> publicConfigBeanList =
                GsonUtils.getInstance().parseList(publicConfig, PublicConfigBean.class);
        if (publicConfigBeanList == null || publicConfigBeanList.isEmpty()) {
            LogUtils.i("FeatureConfigUtil", "publicConfigBeanList is null");
            return false;
        }
        // Entries are scanned in order and those with another configName are skipped. A null
        // entry, or the first entry with the wanted name but no model IDs, ends the search with
        // false even if a later entry would match; otherwise true comes only from an exact model
        // ID match.
        for (int i = 0; i < publicConfigBeanList.size(); i++) {
            PublicConfigBean publicConfigBean = publicConfigBeanList.get(i);
            if (publicConfigBean == null) {
                LogUtils.i("FeatureConfigUtil", "publicConfigBean is null");
                return false;
            }
            String configName = publicConfigBean.getConfigName();
            if (!TextUtils.equals(configName, currentConfigName)) {
                continue;
            }
            List<String> modelIdSets = publicConfigBean.getModelIdSets();
            if (modelIdSets == null || modelIdSets.isEmpty()) {
                LogUtils.i("FeatureConfigUtil", "modelIdSets is null");
                return false;
            }
            for (int j = 0; j < modelIdSets.size(); j++) {
                String modelId = modelIdSets.get(j);
                if (modelId != null && TextUtils.equals(modelIdName, modelId)) {
                    LogUtils.i("FeatureConfigUtil", "isPublicConfigSupported configName:" + currentConfigName
                            + ", searchKey:" + modelIdName + " --> is supported");
                    return true;
                }
            }
        }
        return false;
    }

    // 读取JSON文件
    public static String readJsonFile(File file) {
        // Lines are appended without their line breaks. A missing file is logged and gives an
        // empty string, which parseFeatureConfig turns into null.
        StringBuilder jsonStringBuilder = new StringBuilder();
        try (Scanner scanner = new Scanner(file)) {
            while (scanner.hasNextLine()) {
                jsonStringBuilder.append(scanner.nextLine());
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("FeatureConfigUtil", "readJsonFile FileNotFoundException");
        }
        return jsonStringBuilder.toString();
    }
}
