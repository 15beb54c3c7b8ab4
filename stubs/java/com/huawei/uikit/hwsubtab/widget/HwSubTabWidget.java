/*
 * Stand-in for the Huawei UIKit widget com.huawei.uikit.hwsubtab.widget.HwSubTabWidget (the EMUI
 * sub-tab strip): a row of text tabs, one of them selected; selecting a tab tells its listener.
 */
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    private static final int COLOR_SELECTED = Color.rgb(0x25, 0x6F, 0xFF);

    private static final int COLOR_NORMAL = Color.DKGRAY;

    private final List<SubTab> subTabs = new ArrayList<>();

    private int selectedPosition = -1;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SubTab newSubTab(CharSequence text) {
        return new SubTab(text);
    }

    public void addSubTab(SubTab subTab, boolean setSelected) {
        subTab.position = subTabs.size();
        subTabs.add(subTab);
        TextView view = new TextView(getContext());
        view.setText(subTab.text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> setSubTabSelected(subTab.position));
        subTab.view = view;
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        updateColors();
        if (setSelected || selectedPosition < 0) {
            setSubTabSelected(subTab.position);
        }
    }

    public SubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    public int getSelectedSubTabPosition() {
        return selectedPosition;
    }

    /**
     * Selects the tab at position; its listener hears onSubTabSelected, the one before
     * onSubTabUnselected, a tab selected again onSubTabReselected.
     */
    public void setSubTabSelected(int position) {
        SubTab tab = getSubTabAt(position);
        if (tab == null) {
            return;
        }
        if (position == selectedPosition) {
            if (tab.listener != null) {
                tab.listener.onSubTabReselected(tab);
            }
            return;
        }
        SubTab old = getSubTabAt(selectedPosition);
        selectedPosition = position;
        updateColors();
        if (old != null && old.listener != null) {
            old.listener.onSubTabUnselected(old);
        }
        if (tab.listener != null) {
            tab.listener.onSubTabSelected(tab);
        }
    }

    private void updateColors() {
        for (SubTab tab : subTabs) {
            tab.view.setTextColor(tab.position == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
            tab.view.setSelected(tab.position == selectedPosition);
        }
    }

    /**
     * One tab of the strip.
     */
    public static class SubTab {
        private final CharSequence text;

        private SubTabListener listener;

        private int position = -1;

        private TextView view;

        SubTab(CharSequence text) {
            this.text = text;
        }

        public int getPosition() {
            return position;
        }

        public SubTab setSubTabListener(SubTabListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Hears the selection of a tab.
     */
    public interface SubTabListener {
        void onSubTabSelected(SubTab subTab);

        void onSubTabUnselected(SubTab subTab);

        void onSubTabReselected(SubTab subTab);
    }
}
