package com.huawei.audiodevicekit.core.promptlanguage.callback;

/**
 * 应用语言包回调的实现类
 */
public class PromptLanguageCallback implements PromptApplyCallback {

}
