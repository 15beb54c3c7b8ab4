package com.huawei.audiodevicekit.core.promptlanguage.callback;

/**
 * 应用语言包的回调接口
 */
public interface PromptApplyCallback {

}
