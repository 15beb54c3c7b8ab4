package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs; one is selected at a time and a tap on another tells the listener its index.
 */
public class CustomTabLayout extends LinearLayout {
    private static final int COLOR_SELECTED = Color.rgb(0x25, 0x6F, 0xFF);

    private int selectedIndex = -1;

    private OnTabSelectedListener listener;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the tabs by one per title; the first is selected.
     */
    public void setTitle(String[] titles) {
        removeAllViews();
        selectedIndex = -1;
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            final int index = i;
            tab.setOnClickListener(v -> select(index, true));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        select(0, false);
    }

    /**
     * Selects the tab at index.
     *
     * @param index the tab
     * @param isNotify whether the listener hears it
     */
    public void select(int index, boolean isNotify) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? COLOR_SELECTED : Color.DKGRAY);
        }
        if (changed && isNotify && listener != null) {
            listener.onTabSelected(index);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Hears the tab the user chose.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tab);
    }
}
