package com.huawei.audiodevicekit.uikit.widget.textlink;

import android.content.Intent;

/**
 * A link inside a text: the linked words, their colour resource and the page the link opens.
 */
public class TextLinkBean {
    private String content;

    private int color;

    private Intent intent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
