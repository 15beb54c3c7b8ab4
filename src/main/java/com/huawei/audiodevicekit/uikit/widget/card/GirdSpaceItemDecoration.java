/*
 * Spaces grid items so each column gives up an equal share of mColumnSpacing, and every row after
 * the first is pushed down by mRowSpacing.
 */
package com.huawei.audiodevicekit.uikit.widget.card;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;

/**
 * GirdSpaceItemDecoration
 */
public class GirdSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mRowSpacing;
    private int mColumnSpacing;

    /**
     * GirdSpaceItemDecoration
     *
     * @param spanCount spanCount
     * @param rowOpacing rowOpacing
     * @param columnOpacing columnOpacing
     */
    public GirdSpaceItemDecoration(int spanCount, int rowOpacing, int columnOpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = rowOpacing;
        this.mColumnSpacing = columnOpacing;
    }

    @Deprecated
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view not bound to an adapter position keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // mSpanCount must not be zero, or the modulo throws. Example with span 3 and spacing 30:
        // column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column 2 gets 20 and 0.
        // Each item loses 20, and every gap between neighbours is 30.
        int column = position % mSpanCount;
        // In right-to-left layouts the same values are mirrored.
        if (DensityUtils.isRtl()) {
            outRect.right = column * mColumnSpacing / mSpanCount;
            outRect.left = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        } else {
            outRect.left = column * mColumnSpacing / mSpanCount;
            outRect.right = mColumnSpacing - (column + 1) * mColumnSpacing / mSpanCount;
        }
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
