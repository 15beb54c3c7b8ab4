/*
 * Caches device capability configs per model and loads missing ones off the main thread.
 * getAudioConfig answers from the shared map on a hit; on a miss it starts a ConfigLoadTask that
 * reads the model's JSON asset, parses it with Gson, stores a non-null result in that same map and
 * calls the listener from onPostExecute. getCheckList turns a loaded config into the distinct tags
 * whose state must be queried first. Those tags come from noise control, dual connect, and card
 * item pre-state tags that AudioBanApi does not ban.
 */
package com.huawei.common.product;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.bean.CardBlockBean;
import com.huawei.audiodevicekit.uikit.bean.CardItemBean;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 设备能力配置
 */
public class AudioSupportApi {
    private static final String TAG = AudioSupportApi.class.getSimpleName();

    /**
     * Shared by all callers and loader tasks, keyed by the model string exactly as passed in (not
     * lowercased). Only successful parses are stored, so a model that failed to load is read and
     * parsed again on every request.
     */
    private static Map<String, ConfigBean> configBeanMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile AudioSupportApi sInstance = null;

    private AudioSupportApi() {
    }

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static AudioSupportApi getInstance() {
        if (sInstance == null) {
            synchronized (AudioSupportApi.class) {
                if (sInstance == null) {
                    sInstance = new AudioSupportApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取设备能力接口
     *
     * @param model    设备模型
     * @param listener 获取监听
     */
    public void getAudioConfig(String model, OnGetAudioConfig listener) {
        // With no listener there is nowhere to deliver a result, so no load is started.
        if (listener == null) {
            return;
        }
        // A cache hit calls the listener at once on the caller's thread, while a miss calls it
        // later from the task. Two misses for the same model start two tasks, and the later put
        // replaces the earlier entry.
        if (configBeanMap.get(model) != null) {
            listener.onSuccess(configBeanMap.get(model));
            return;
        }
        ConfigLoadTask task = new ConfigLoadTask(model, listener);
        task.execute();
    }

    /**
     * 配置加载任务
     */
    private static class ConfigLoadTask extends AsyncTask<Void, Void, ConfigBean> {
        private String model;
        private OnGetAudioConfig listener;

        ConfigLoadTask(String model, OnGetAudioConfig listener) {
            this.model = model;
            this.listener = listener;
        }

        @Override
        protected ConfigBean doInBackground(Void... voids) {
            Context mContext = ContextUtils.getAppContext();
            // A null or empty model, or no app context, returns null, which onPostExecute drops
            // without calling the listener.
            if (mContext == null || TextUtils.isEmpty(model)) {
                return null;
            }
            // Locale.ROOT keeps the asset path independent of the device locale, e.g. model "Nile"
            // reads "config/config_nile.json".
            String configStr = AssetsUtils.readAssetFile("config/config_" + model.toLowerCase(Locale.ROOT) + ".json");
            ConfigBean configBean = null;
            try {
                configBean = GsonUtils.getInstance().parseObject(configStr, ConfigBean.class);
            } catch (JsonSyntaxException e) {
                // A parse error is only logged and leaves configBean null, so nothing is cached.
                LogUtils.e(TAG, "get config error!");
            }
            if (configBean != null) {
                configBeanMap.put(model, configBean);
            }
            return configBean;
        }

        @Override
        protected void onPostExecute(ConfigBean configBean) {
            // Every failure path ends here with no callback; the listener only ever receives
            // onSuccess.
            if (configBean == null || listener == null) {
                return;
            }
            listener.onSuccess(configBean);
        }
    }

    /**
     * 获取设备能力
     */
    public interface OnGetAudioConfig {
        /**
         * 获取能力成功
         *
         * @param config 设备能力
         */
        void onSuccess(ConfigBean config);
    }

    /**
     * 获取需要预先查询状态的功能标签列表
     *
     * @param config 能力配置
     * @return 功能标签列表
     */
    public List<String> getCheckList(ConfigBean config) {
        if (config == null) {
            return new ArrayList<>();
        }
        // A set, so a tag contributed by several sources or cards appears once; the returned list
        // has no defined order.
        Set<String> list = new HashSet<>();
        ConfigBean.NoiseControl noiseControl = config.noiseControl;
        if (noiseControl != null && noiseControl.isSupportNoiseControl) {
            // Only one of the two noise-control tags is added, chosen by the old-protocol flag.
            if (!noiseControl.isSupportOldProtocal) {
                list.add("noice_control");
            } else {
                list.add("old_noice_control");
            }
        }
        ConfigBean.Menu menu = config.menu;
        if (menu != null && !TextUtils.isEmpty(menu.dualConnect)) {
            list.add("audio_connect_center");
        }
        ConfigBean.DetailFunction detail = config.detail;
        // A config without detail or card blocks still returns the tags gathered so far.
        if (detail == null) {
            return new ArrayList<>(list);
        }
        CardBlockBean[] cardBlockItems = detail.cardBlockItems;
        if (cardBlockItems == null) {
            return new ArrayList<>(list);
        }
        for (CardBlockBean block : cardBlockItems) {
            if (block == null) {
                continue;
            }
            CardItemBean[] items = block.getItems();
            for (CardItemBean item : items) {
                String tag = item.getPreGetStateTag();
                // A tag is kept only when it is non-empty and AudioBanApi does not ban it.
                if (!TextUtils.isEmpty(tag) && !AudioBanApi.getInstance().isBanFuncion(tag)) {
                    list.add(tag);
                }
            }
        }
        return new ArrayList<>(list);
    }
}
