/*
 * Loads an AudioSettingParam for a device MAC and caches it in memory. A cache hit calls the
 * callback immediately on the caller's thread. A miss starts an AsyncTask that reads an asset JSON
 * file in the background, parses it with Gson, stores a non-null result and then calls back on the
 * main thread. The cache map is static and synchronized, so every caller shares it.
 */
package com.huawei.audiodevicekit.detailsettings.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.audiodevicekit.detailsettings.bean.AudioSettingParam;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.JsonSyntaxException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * AudioSettingParamCache
 *
 */
public class AudioSettingParamCache {
    private static final String TAG = "b";

    /**
     * Keyed by the MAC exactly as the caller passed it. Entries are added but never removed, so
     * each loaded param lives for the whole process.
     */
    private static Map<String, AudioSettingParam> paramCache = Collections.synchronizedMap(new HashMap<>());

    private static volatile AudioSettingParamCache instance = null;

    /**
     * AudioSettingParamCache
     */
    private AudioSettingParamCache() {
    }

    /**
     * getInstance
     *
     * @return AudioSettingParamCache
     */
    public static AudioSettingParamCache getInstance() {
        // Double-checked locking. The volatile field makes sure other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (AudioSettingParamCache.class) {
                if (instance == null) {
                    instance = new AudioSettingParamCache();
                }
            }
        }
        return instance;
    }

    /**
     * loadAudioSettingParam
     *
     * @param mac mac
     * @param paramCallback paramCallback
     */
    public void loadAudioSettingParam(String mac, ParamCallback paramCallback) {
        // With no callback the method does nothing at all, not even a background load.
        if (paramCallback == null) {
            return;
        }
        // A null mac is allowed as a HashMap key and simply misses, after which the task returns
        // null.
        AudioSettingParam param = paramCache.get(mac);
        if (param != null) {
            paramCallback.onParamLoaded(param);
        } else {
            new LoadParamTask(mac, paramCallback).execute();
        }
    }

    /**
     * Static, so the task holds no reference to an outer instance. It only needs its own mac and
     * callback.
     */
    private static class LoadParamTask extends AsyncTask<Void, Void, AudioSettingParam> {
        private String mac;
        private ParamCallback callback;

        LoadParamTask(String mac, ParamCallback callback) {
            this.mac = mac;
            this.callback = callback;
        }

        @Override
        protected AudioSettingParam doInBackground(Void... voids) {
            AudioSettingParam audioSettingParam = null;
            // An empty or null mac skips the file read and returns null, so the callback is not
            // called.
            if (!TextUtils.isEmpty(mac)) {
                // Lowercases with Locale.ROOT so the path does not depend on the device language.
                // A mac of "AB" reads config/param_ab.json.
                String paramJson = AssetsUtils.readAssetFile(
                    "config/param_" + mac.toLowerCase(Locale.ROOT) + ".json");
                // If parsing throws JsonSyntaxException, the error is logged and null is returned.
                try {
                    audioSettingParam = (AudioSettingParam) GsonUtils.getInstance()
                        .parseObjectType(paramJson, AudioSettingParam.class);
                } catch (JsonSyntaxException e) {
                    LogUtils.e(TAG, "get config error!");
                }

                if (audioSettingParam != null) {
                    // Only non-null results are cached, so a failed or missing file is tried again
                    // on the next call. The key keeps its original case, so "AB" and "ab" are
                    // cached apart even though they read the same file.
                    paramCache.put(mac, audioSettingParam);
                }
            }
            return audioSettingParam;
        }

        @Override
        protected void onPostExecute(AudioSettingParam audioSettingParam) {
            // Runs on the main thread. A null result means the callback is never called, so
            // callers get no signal that loading failed.
            if (audioSettingParam != null && callback != null) {
                callback.onParamLoaded(audioSettingParam);
            }
        }
    }

    /**
     * Callback receiving the loaded AudioSettingParam.
     */
    public interface ParamCallback {
        /**
         * Receives a non-null param, either synchronously from the cache or on the main thread
         * after loading.
         */
        void onParamLoaded(AudioSettingParam audioSettingParam);
    }
}
