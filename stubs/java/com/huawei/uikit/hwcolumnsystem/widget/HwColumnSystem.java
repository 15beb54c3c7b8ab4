/*
 * Stand-in for the Huawei UIKit class com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem
 * (the EMUI column grid): the window width is split into 4, 8 or 12 columns with margins and gutters;
 * a column type says how many columns a kind of content (button, card, dialog …) spans.
 */
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final float MARGIN_DP = 24f;

    private static final float GUTTER_DP = 24f;

    /** spans per column type for grids of 4, 8 and 12 columns; other types span the whole grid */
    private static final int[][] SPANS = {
        {4, 8, 12}, // 0 content
        {2, 3, 4}, // 1 button
        {4, 6, 8}, // 2 card
        {4, 6, 8}, // 3 content column
        {4, 5, 6}, // 4 dialog
    };

    private final Context context;

    private int columnType;

    public HwColumnSystem(Context context, int columnType) {
        this.context = context;
        this.columnType = columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    /** width for the current column type, in px */
    public int getSuggestWidth() {
        return widthOf(span());
    }

    public int getMaxColumnWidth() {
        return widthOf(span());
    }

    public int getMinColumnWidth() {
        return widthOf(Math.max(1, span() / 2));
    }

    /** width of the given number of columns, gutters between them included, in px */
    public float getColumnWidth(int count) {
        return widthOf(Math.min(count, totalColumns()));
    }

    private int span() {
        int grid = totalColumns() == 4 ? 0 : totalColumns() == 8 ? 1 : 2;
        return columnType >= 0 && columnType < SPANS.length ? SPANS[columnType][grid] : totalColumns();
    }

    private int totalColumns() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        return widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
    }

    private int widthOf(int columns) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int total = totalColumns();
        float gutter = GUTTER_DP * metrics.density;
        float column = (metrics.widthPixels - 2 * MARGIN_DP * metrics.density - (total - 1) * gutter) / total;
        return Math.round(columns * column + (columns - 1) * gutter);
    }
}
