/*
 * Chained dialog setup: each setter returns the builder so calls can be strung together, and
 * create() returns the ICustomDialog made from what was set.
 */
package com.huawei.audiodevicekit.uikit.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Builds an ICustomDialog.
 */
public interface IBuilder {
    ICustomDialog create();

    IBuilder setView(View content);

    IBuilder setCancelable(boolean flag);

    IBuilder setTitle(String title);

    IBuilder setTitle(int title);

    IBuilder setMessage(String message);

    IBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    IBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    IBuilder setImage(String url);

    IBuilder setStyle(STYLE style);
}
