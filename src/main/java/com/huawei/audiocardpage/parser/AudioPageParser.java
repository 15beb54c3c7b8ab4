/*
 * Turns JSON text into objects with Gson. parsePageInfo reads a page config from an asset path and
 * never returns null. fromJson parses any string and returns null for empty or malformed input.
 */
package com.huawei.audiocardpage.parser;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.huawei.audiocardpage.bean.AudioPageInfo;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * 卡片页面配置解析
 *
 */
public class AudioPageParser {
    /**
     * 获取页面配置列表
     *
     * @param filePath filePath
     * @return AudioPageInfo
     */
    public static AudioPageInfo parsePageInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return AudioPageInfo.EMPTY;
        }
        // An empty path, an empty asset and malformed JSON all end in AudioPageInfo.EMPTY, so
        // callers check a single sentinel.
        String confitText = AssetsUtils.readAssetFile(filePath);
        if (TextUtils.isEmpty(confitText)) {
            return AudioPageInfo.EMPTY;
        }

        AudioPageInfo pageInfo = null;
        try {
            pageInfo = GsonUtils.getInstance().parseObjectType(confitText, AudioPageInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e("AudioCardUtils", "getPageInfo JsonSyntaxException!");
        }
        return pageInfo == null ? AudioPageInfo.EMPTY : pageInfo;
    }

    /**
     * getFromJson
     *
     * @param json json
     * @param t type
     * @return <T>
     */
    public static <T> T fromJson(String json, Class<T> t) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Only JsonSyntaxException is caught; the caller gets null for it and for an empty
            // string.
            return GsonUtils.getInstance().parseObjectType(json, t);
        } catch (JsonSyntaxException e) {
            LogUtils.e("AudioCardUtils", "onCardCreate JsonSyntaxException!");
        }
        return null;
    }
}
