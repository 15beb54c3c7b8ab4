package com.huawei.audiodevicekit.core.promptlanguage.callback;

/**
 * 查询语言包回调接口
 */
public interface PromptQueryCallback {

}
