/*
 * Settings action button: a FrameLayout that inflates an HwButton into itself, stores a tag and
 * type string for the entry, and passes click listeners through to the inner button.
 */
package com.huawei.audiodevicekit.detailsettings.view.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.detailsettings.R;
import com.huawei.audiodevicekit.detailsettings.callback.SettingsCallback;
import com.huawei.uikit.hwbutton.widget.HwButton;

/**
 * 操作按钮控件
 *
 */
public class AudioButtonView extends FrameLayout implements SettingsCallback {
    private String audioTag;
    private String type;
    private HwButton button;

    public AudioButtonView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public AudioButtonView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    /**
     * 初始化View
     */
    private void initViews(@NonNull Context context) {
        // Inflating with this as root attaches the layout directly to the frame.
        View view = LayoutInflater.from(context).inflate(R.layout.view_normal_button, this);
        button = view.findViewById(R.id.bt_manually_add);
    }

    public String getAudioTag() {
        return audioTag;
    }

    public String getType() {
        return type;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The frame itself is made non-clickable, so clicks are handled by the inner button and
        // its listener.
        setClickable(false);
        if (button != null) {
            button.setOnClickListener(l);
        }
    }

    /**
     * Stores only audioTag; this String overload leaves the View's own tag untouched.
     */
    public void setTag(String tag) {
        this.audioTag = tag;
    }

    public void setTitle(String title) {
        // An empty title keeps the button's current text.
        if (button != null && !TextUtils.isEmpty(title)) {
            button.setText(title);
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
