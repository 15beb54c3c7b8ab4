package com.huawei.audiodevicekit.help.dialog;

/**
 * Static helpers whose bodies are empty, so neither call shows anything.
 */
public final class HelpDialogs {

    // Intentionally does nothing.
    public static void showPrompt(HelpView view, String title, String content) {
    }

    // Intentionally does nothing.
    public static void showAlert(HelpView view, String title, String content) {
    }
}
