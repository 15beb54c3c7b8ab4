package com.huawei.audiodevicekit.core.promptlanguage;

import android.content.Context;

import com.huawei.audiodevicekit.core.AudioService;
import com.huawei.audiodevicekit.core.promptlanguage.callback.PromptApplyCallback;
import com.huawei.audiodevicekit.core.promptlanguage.callback.PromptQueryCallback;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListener;

/**
 * 替换语言包服务
 */
public interface PromptLanguageService extends AudioService {

    /**
     * 查询语言包列表
     *
     * @param drift     漂移字段来自耳机返回
     * @param callback  查询语言包结果回调接口
     */
    void queryPrompts(String drift, PromptQueryCallback callback);

    /**
     * 使用语言包
     *
     * @param context   上下文
     * @param mac       耳机地址
     * @param drift     耳机返回的漂移字段
     * @param packageId 语言包id
     * @param callback  应用语言包结果回调接口
     */
    void applyPrompt(Context context, String mac, String drift, String packageId, PromptApplyCallback callback);

    /**
     * 检查某个下载好的语言包是否可用
     *
     * @param context 上下文
     * @param mac     BR
     */
    void checkPrompt(Context context, String mac);

    /**
     * 语音包下载
     *
     * @param context  上下文
     * @param url      下载Url
     * @param fileName 语音包名字
     * @param code     结果代码
     * @param listener 结果回调接口
     */
    void downloadPrompt(Context context, String url, String fileName, long code, DownloadListener listener);

    /**
     * 获取当前使用的语言包id
     *
     * @return 当前使用的语言包id
     */
    long getCurrentLanguageId();

    /**
     * 语言包删除接口
     *
     * @param context 上下文
     * @param id      语言包id
     */
    void deletePrompt(Context context, long id);

    /**
     * 获取语言包下载路径
     *
     * @param context 上下文
     * @param id      语言包id
     * @return 下载路径
     */
    String getPromptPath(Context context, long id);

    /**
     * 打开耳机提示音语言设置
     *
     * @param context 上下文
     * @param mac     耳机mac地址
     */
    void startPromptLanguageSetting(Context context, String mac);
}
