/*
 * Lays out the visible children as a grid of equal-width columns separated by fixed pixel gaps.
 * onMeasure splits the inner width into column widths and collects the visible children into a
 * shared list. It then measures each child at its column or full width and sums the row heights.
 * onLayout places the children from that same list, so it needs a measure pass to have run first.
 * When the visible count leaves a remainder of one, the first child gets a full-width row of its
 * own, so the rest fill whole rows. Connection state is forwarded to visible Connectable children.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.LinkedList;

public class GridCardLayout extends ViewGroup implements Connectable{

    private static final String TAG = "GridCardLayout";

    /**
     * Used as a divisor in measure and layout, so it must be at least 1. With 1 column the
     * full-width first row never applies, because any count modulo 1 is 0.
     */
    private int mGridColumnCount = 2;
    private int mSingleLineItemWidth;
    private int mGridItemWidth;
    private int mGapHorizontal = 36;
    private int mGapVertical = 36;

    /**
     * Refilled on every onMeasure and only read by onLayout, so layout uses the children that were
     * visible at the last measure.
     */
    private final LinkedList<View> visibleChildren = new LinkedList<>();

    public GridCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the target width into the child's LayoutParams before measuring. Because that width
     * is a concrete size, measureChild gives the child exactly that width whatever width spec is
     * passed.
     */
    private View getView(int heightMeasureSpec, int widthMeasureSpec, int index, int width) {
        View childView = visibleChildren.get(index);
        LayoutParams layoutParams = childView.getLayoutParams();
        layoutParams.width = width;
        childView.setLayoutParams(layoutParams);
        super.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        return childView;
    }

    private void getVisibleChildren() {
        visibleChildren.clear();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == VISIBLE) {
                visibleChildren.add(childView);
            }
        }
    }

    /**
     * Returns the top padding plus all row heights, without the bottom padding. Rows are separated
     * by mGapVertical.
     */
    private int setItemAndGetHeight(int heightMeasureSpec, int columnCount, int gridItemXMeasureSpec,
        int singleLineItemXMeasureSpec, int visibleCount) {
        int lineHeight;
        int singleLineHeight = 0;
        int gridHeight = 0;
        int singleLineRowCount = 0;
        int index = 0;
        // With 2 columns and 5 visible children, 5 % 2 == 1, so child 0 takes a full-width row.
        // Its height plus one gap is counted here.
        boolean needSingleLineDispose = ( (visibleCount) % columnCount) == 1;
        if (needSingleLineDispose) {
            View view = getView(heightMeasureSpec, gridItemXMeasureSpec, 0, mSingleLineItemWidth);
            singleLineHeight = view.getMeasuredHeight() + mGapVertical;
            singleLineRowCount++;
            index++;

        }
        int lineCount;
        // This is rounding-up division. For 5 children in 2 columns it gives 3 lines, and 2 of
        // them remain as grid rows after the full-width one.
        if ( (visibleCount) % columnCount > 0) {
            lineCount = (visibleCount) / columnCount + 1;
        } else {
            lineCount = (visibleCount) / columnCount;
        }
        int gridItemCount = lineCount - singleLineRowCount;
        for (int i = 0; i < gridItemCount; i++) {
            lineHeight = 0;
            for (int j = 0; j < columnCount; j++, index++) {
                // A partial last row ends measuring early. Its height is added with no gap after
                // it.
                if (index >= visibleCount) {
                    return getPaddingTop() + singleLineHeight + gridHeight + lineHeight;
                }
                View view = getView(heightMeasureSpec, singleLineItemXMeasureSpec, index, mGridItemWidth);
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight());
            }
            // Only a full last row skips the trailing gap. With one visible child and 2 columns
            // there are no grid rows, so the height is padding plus the child plus one gap.
            int vSpacing = (i == gridItemCount - 1) ? 0 : mGapVertical;
            gridHeight += lineHeight + vSpacing;
        }
        return getPaddingTop() + singleLineHeight + gridHeight;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int visibleCount = visibleChildren.size();

        if (visibleCount < 1) {
            return;
        }

        int columnCount = mGridColumnCount;
        int index = 0;
        int height = getPaddingTop();
        // The full-width row and the row count are worked out the same way as in
        // setItemAndGetHeight, so the placed positions match the measured height.
        boolean needSingleLineDispose = (visibleCount % columnCount) == 1;
        int childLeft = getPaddingStart();
        int singleLineItemWidth = mSingleLineItemWidth;
        if (needSingleLineDispose) {
            View view = visibleChildren.get(index++);
            view.layout(childLeft, height, childLeft + singleLineItemWidth,
                height + view.getMeasuredHeight());
            height += view.getMeasuredHeight() + mGapVertical;
        }

        int lineCount;
        if ((visibleCount) % columnCount > 0) {
            lineCount = (visibleCount) / columnCount + 1;
        } else {
            lineCount = (visibleCount) / columnCount;
        }
        int gridItemCount = lineCount - index;
        int itemWidth = mGridItemWidth;
        for (int i = 0; i < gridItemCount; i++) {
            int lineHeight = 0;
            for (int j = 0; j < columnCount; j++, index++) {
                if (index >= visibleCount) {
                    return;
                }
                View view = visibleChildren.get(index);
                LogUtils.v(TAG, "onLayout->getMeasuredWidth:" + view.getMeasuredWidth());
                view.layout(childLeft, height, childLeft + view.getMeasuredWidth(),
                    height + view.getMeasuredHeight());
                // Each column advances by the stored column width plus the gap. With an inner
                // width of 720, 2 columns and a gap of 36, the second column starts 378 pixels
                // after the start padding.
                childLeft += itemWidth + mGapHorizontal;
                lineHeight = Math.max(lineHeight, view.getMeasuredHeight());
            }
            childLeft = getPaddingStart();
            height += lineHeight + mGapVertical;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set here remains the measured size when there are no visible children, because
        // the method returns before setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = Math.max(0, widthSize);
        LogUtils.v(TAG, "onMeasure->widthSize:" + widthSize);
        int viewWidth = width - getPaddingStart() - getPaddingEnd();
        int columnCount = mGridColumnCount;
        int lineWidth = 0;
        int gridItemWidth = 0;
        int singleLineViewWidth = 0;
        // With no inner width, the specs passed on stay 0 and the stored widths keep their earlier
        // values.
        if (viewWidth > 0) {
            int gridItemXMeasureSpec;
            int singleLineItemXMeasureSpec;

            singleLineItemXMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
            lineWidth = viewWidth - mGapHorizontal * (columnCount - 1);
            // For example, 720 - 36 = 684, and 684 / 2 gives column widths of 342 pixels.
            int averageItemWidth = lineWidth / columnCount;
            gridItemXMeasureSpec = MeasureSpec.makeMeasureSpec(averageItemWidth, MeasureSpec.EXACTLY);
            this.mSingleLineItemWidth = viewWidth;
            this.mGridItemWidth = averageItemWidth;
            // These locals hold measure specs, not pixel widths.
            gridItemWidth = gridItemXMeasureSpec;
            singleLineViewWidth = singleLineItemXMeasureSpec;
        }
        getVisibleChildren();
        int visibleCount = visibleChildren.size();
        LogUtils.v(TAG, "onMeasure->visibleCount:" + visibleCount);
        if (visibleCount < 1) {
            return;
        }
        int height = setItemAndGetHeight(heightMeasureSpec, columnCount, gridItemWidth, singleLineViewWidth, visibleCount)
            + getPaddingBottom();

        LogUtils.v(TAG, "onMeasure->width:" + width);
        LogUtils.v(TAG, "onMeasure->height:" + height);
        setMeasuredDimension(width, height);

    }

    @Override
    public void setConnectState(boolean isConnect) {
        // A layout that is not visible passes nothing on. Hidden children and children that are
        // not Connectable are skipped.
        if (getVisibility()!= VISIBLE) {
            return;
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt.getVisibility() == VISIBLE && childAt instanceof Connectable) {
                ((Connectable) childAt).setConnectState(isConnect);
            }
        }
    }

    /**
     * The setters only store the value and request no new layout, so a change applies from the
     * next measure pass.
     */
    public void setGapHorizontal(int mGapHorizontal) {
        this.mGapHorizontal = mGapHorizontal;
    }

    public void setGapVertical(int mGapVertical) {
        this.mGapVertical = mGapVertical;
    }

    public void setGridColumnCount(int mGridColumnCount) {
        this.mGridColumnCount = mGridColumnCount;
    }
}
