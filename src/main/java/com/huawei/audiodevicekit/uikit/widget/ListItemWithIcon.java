package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.audiodevicekit.uikit.R;

/**
 * A list row: an icon at the start, a title and a subtitle, and a tappable icon at the end (e.g.
 * settings or delete), with a divider under it.
 */
public class ListItemWithIcon extends LinearLayout {
    private final ImageView leftIcon;

    private final TextView primaryText;

    private final TextView secondaryText;

    private final ImageView rightIcon;

    private final View divider;

    public ListItemWithIcon(Context context) {
        this(context, null);
    }

    public ListItemWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.uikit_list_item_with_icon, this);
        leftIcon = findViewById(R.id.list_item_left_icon);
        primaryText = findViewById(R.id.list_item_primary);
        secondaryText = findViewById(R.id.list_item_secondary);
        rightIcon = findViewById(R.id.list_item_right_icon);
        divider = findViewById(R.id.list_item_divider);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setPrimaryText(String text) {
        primaryText.setText(text);
    }

    public void setPrimaryTextColor(int color) {
        primaryText.setTextColor(color);
    }

    /**
     * Sets the subtitle; an empty one hides it.
     */
    public void setSecondaryText(String text) {
        secondaryText.setText(text);
        secondaryText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void showDivider(boolean isShow) {
        divider.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The spoken name of the end icon.
     */
    public void setAccessibilityDes(String description) {
        rightIcon.setContentDescription(description);
    }

    /**
     * Makes screen readers announce the end icon as a button.
     */
    public void setAccessibilityClickAnnounce() {
        rightIcon.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(android.widget.Button.class.getName());
                info.setClickable(true);
            }
        });
    }
}
