/*
 * Lays out FuncItemWidget children in a grid of two columns, or three on pad or fold screens, with
 * 12 dp between items. onMeasure picks the column count, then measureContentHeight sets each
 * child's width, measureChildren measures the children, and a second measureContentHeight pass
 * sums the row heights into this view's height. On phones, when the last row has empty slots, the
 * last item is widened in applyItemWidth and placed against the right edge in onLayout. A lone
 * item and a widened item get a stored spacer visibility that FuncItemWidget applies after its
 * next bounds change. onLayout relies on columnCount as left by the last onMeasure.
 */
package com.huawei.audiogenesis.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.DensityUtils2;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * Description: 功能菜单面板
 */
public class FuncMenuLinearLayout extends ViewGroup {

    private static final String TAG = "FuncMenuLinearLayout";

    /**
     * 所有的菜单Item之间的间隔为12dp
     */
    private static final int ITEM_SPACING = DensityUtils2.dpToPx(12.0F);

    /**
     * Overwritten on every measure pass; onLayout reads whatever the last onMeasure set.
     */
    private int columnCount = 2;

    public FuncMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        updateColumnCount(context);
    }

    private void updateColumnCount(Context context) {
        this.columnCount = DensityUtils.isPadOrFoldScreen(context) ? 3 : 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.i(TAG, "onLayout Invoked!");
        int childCount = getChildCount();
        LogUtils.i(TAG, "childCount = " + childCount);

        int groupWidth = getWidth();
        int groupHeight = getHeight();
        LogUtils.i(TAG, "groupWidth = " + groupWidth + ",groupHeight = " + groupHeight);
        // Ceiling of childCount / columnCount: 5 items in 2 columns give 2 plus 1, so 3 rows.
        int rowCount = childCount / this.columnCount;
        if (childCount % this.columnCount != 0) {
            rowCount += 1;
        }
        int yHeight = 0;
        int lineMaxHeight = 0;
        for (int index = 0; index < childCount; ++index) {
            View childView = getChildAt(index);
            int measuredWidth = childView.getMeasuredWidth();
            int measuredHeight = childView.getMeasuredHeight();
            LogUtils.i(TAG, "onLayout width = " + measuredWidth + ",height = " + measuredHeight);

            int col = index % this.columnCount;
            // The offset multiplies the child's own width, so it assumes items in a row share the
            // width from measureContentHeight; with 482 px items and 36 px spacing, column 1
            // starts at 518.
            int left = col * measuredWidth;
            if (col != 0) {
                left += ITEM_SPACING * col;
            }
            LogUtils.i(TAG, "onLayout column = " + col + ",left = " + left);

            // 非Pad/Fold设备，最后一行未填满时最后一项靠右对齐
            if ((index == childCount - 1) && !DensityUtils.isPadOrFoldScreen(getContext())) {
                // 最后一行空缺的位置数
                int occupiedWidth = this.columnCount * rowCount - childCount;
                // Only when the last row has empty slots: with 3 items in 2 columns, 2 * 2 - 3 =
                // 1, and on a phone that item was given the full width, so left becomes 0.
                if (occupiedWidth > 0) {
                    left = groupWidth - measuredWidth;
                }
            }

            int right = left + measuredWidth;
            int bottom = yHeight + measuredHeight;
            LogUtils.i(TAG, "onLayout left:" + left + ",top:" + yHeight);
            // Coordinates are relative to this view; the l, t, r, b arguments are not used.
            childView.layout(left, yHeight, right, bottom);
            lineMaxHeight = Math.max(lineMaxHeight, measuredHeight);
            // A row ends only at the last column, so a part-filled last row never advances
            // yHeight, which no later child would read.
            if (col == this.columnCount - 1) {
                yHeight += (lineMaxHeight + ITEM_SPACING);
                lineMaxHeight = 0;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.i(TAG, "onMeasure Invoked!");
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        LogUtils.i(TAG, "widthMode = " + widthMode + ",heightMode = " + heightMode);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.i(TAG, "widthSize = " + widthSize + ",heightSize = " + heightSize);

        int childCount = getChildCount();
        // 没有子项时不能把列数设为0
        if (DensityUtils.isPadOrFoldScreen(getContext()) && (childCount > 0) && (childCount < 3)) {
            // With 1 or 2 items on a pad or fold screen, each item gets a column of its own.
            this.columnCount = childCount;
        } else {
            // Also covers zero children, so columnCount stays 2 or 3 and the divisions below stay
            // valid; with no children the height comes out 0.
            updateColumnCount(getContext());
        }
        LogUtils.i(TAG, "childCount = " + childCount);
        int rowCount = childCount / this.columnCount;
        if (childCount % this.columnCount != 0) {
            rowCount += 1;
        }
        // Widths written in measureContentHeight are applied first, so measureChildren reads them
        // in this measure pass.
        measureContentHeight(widthSize, childCount, rowCount);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The width is the spec size whatever its mode; the height comes from the second pass,
        // which reads the child heights just measured.
        setMeasuredDimension(widthSize, measureContentHeight(widthSize, childCount, rowCount));
    }

    private int measureContentHeight(int widthSize, int childCount, int rowCount) {
        int lineMaxHeight = 0;
        int measuredHeight = 0;
        for (int index = 0; index < childCount; ++index) {
            // The cast means every child must be a FuncItemWidget.
            FuncItemWidget child = (FuncItemWidget) getChildAt(index);
            // In the first pass these are sizes from the previous measure, or 0; onMeasure
            // discards that pass's sum.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            LogUtils.i(TAG, "childWidth = " + childWidth + ",childHeight = " + childHeight);
            // 重新设置剩余的FunItemWidth的宽度
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Example: width 1000, spacing 36 and 2 columns give (1000 - 36) / 2 = 482 px; integer
            // division drops an odd pixel.
            layoutParams.width = (widthSize - (ITEM_SPACING * (this.columnCount - 1))) / this.columnCount;
            // 不是Pad设备，需要显示占位符视图
            boolean isPadOrFold = DensityUtils.isPadOrFoldScreen(getContext());
            // The lone item, and on phones the last item, go to applyItemWidth; every other item
            // gets its spacer hidden at once.
            if ((childCount == 1) || (index == (childCount - 1) && !isPadOrFold)) {
                // 最后一行空缺的位置数
                int occupiedWidth = this.columnCount * rowCount - childCount;
                applyItemWidth(occupiedWidth, widthSize, layoutParams, child, childCount);
            } else {
                // 重新设置这行的文字占位视图
                child.setOccupySpringViewVisibilityNow(View.GONE);
            }
            // 第i行高度取决于子项的最大高
            lineMaxHeight = Math.max(lineMaxHeight, childHeight);
            int col = index % this.columnCount;
            // 最后一行或最后一列
            int row = index / this.columnCount;
            boolean isLastRow = (row == (rowCount - 1));
            // The second test marks the last item of a part-filled last row: with 5 items in 2
            // columns, index 4 is row 2, col 0 = 5 % 2 - 1.
            boolean isLastCol =
                (col == (this.columnCount - 1)) || (isLastRow && (col == (childCount % this.columnCount - 1)));
            if (isLastCol) {
                if (isLastRow) {
                    lineMaxHeight += 0;
                } else {
                    lineMaxHeight += ITEM_SPACING;
                }
                // 需要换行了，要加上本行的高即measuredHeight
                measuredHeight += lineMaxHeight;
                LogUtils.i(TAG, "measuredHeight = " + measuredHeight + ",i = " + index);
                lineMaxHeight = 0;
            }

        }
        return measuredHeight;
    }

    /**
     * 设置FunItemWidget的宽度
     * 不是Pad下面，最后一行不足按照比例来
     *
     * @param occupiedWidth 最后一行空缺的位置数
     * @param widthSize 容器宽度
     * @param layoutParams FunItemWidget LayoutParams
     * @param child Fun Item Child
     * @param childCount 子项个数
     */
    private void applyItemWidth(
        int occupiedWidth, int widthSize, LayoutParams layoutParams, FuncItemWidget child, int childCount) {
        // 只有1个功能项，要占满全屏幕
        if (childCount == 1) {
            // The lone item spans the whole width, and its spacer is queued because its new child
            // widths exist only after layout.
            layoutParams.width = widthSize;
            child.setOccupySpringViewVisibility(View.VISIBLE);
        } else if (occupiedWidth > 0) {
            // occupiedWidth counts empty slots, so gapCount is the number of other items in the
            // last row.
            int gapCount = this.columnCount - occupiedWidth - 1;
            if (gapCount == 0) {
                // No other items: 2 columns with 3 items give 1 empty slot and gapCount 0, so full
                // width.
                layoutParams.width = widthSize;
            } else {
                // Otherwise the item takes what the others leave: 3 columns of 300 px, 36 px
                // spacing and one empty slot give gapCount 1 and width W - 336.
                int occupiedGapWidth = (layoutParams.width + ITEM_SPACING) * gapCount;
                layoutParams.width = widthSize - occupiedGapWidth;
            }
            // 需要重新计算占位视图的大小
            child.setOccupySpringViewVisibility(View.VISIBLE);
        } else {
            // 重新设置这行的文字占位视图
            child.setOccupySpringViewVisibilityNow(View.GONE);
        }
    }

}
