/*
 * Contract for a context-aware view that shows help text from a title and a content string.
 */
package com.huawei.audiodevicekit.help.dialog;

import com.huawei.mvp.presenter.ContextView;

public interface HelpView extends ContextView {
    void showHelpTitle(String title, String content);

    void showHelpContent(String title, String content);
}
