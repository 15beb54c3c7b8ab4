/*
 * Shows notification icons as square image views once the layout has a real size. Each constructor
 * registers a one-shot global layout listener that replays setIcons with the stored list, because
 * setIcons stops early while the width is still zero. Up to three icons fill three equal chained
 * slots, with unused slots invisible. Four or more icons use four views that overlap by a computed
 * margin, and the fourth becomes a "+n" counter when there are more than four icons. Every
 * setIcons call that gets past its early checks removes all children and rebuilds them.
 */
package com.huawei.audiogenesis.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.core.notificationbroadcastsettings.NbManagerService;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.List;

/**
 * Shows up to three icons side by side, or four overlapping views with a "+n" counter for more icons.
 */
public class AutoIconGroupLayout extends ConstraintLayout {
    private static final String TAG = AutoIconGroupLayout.class.getSimpleName();
    private List<NbManagerService.NbIconHolder> icons;
    /**
     * The observer is captured during construction and the listener is added to it, while
     * onGlobalLayout removes the listener through a fresh getViewTreeObserver() call.
     */
    private ViewTreeObserver treeObserver = getViewTreeObserver();

    public AutoIconGroupLayout(@NonNull Context context) {
        super(context);
        addLayoutListener();
    }

    public AutoIconGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addLayoutListener();
    }

    public AutoIconGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addLayoutListener();
    }

    /**
     * Start and end links are set in both directions so ConstraintLayout treats the views as a
     * horizontal chain and spreads them across the width. Parent links use id 0, which is
     * ConstraintLayout's parent id. Each view is a bottom-aligned square of the given height.
     */
    private void layoutIcons(List<NbManagerService.NbIconHolder> icons, ImageView[] imageViews, int height) {
        for (int i = 0; i < imageViews.length; i++) {
            LayoutParams layoutParams = new LayoutParams(0, height);
            layoutParams.dimensionRatio = "1:1";
            if (i == 0) {
                layoutParams.startToStart = 0;
            } else {
                layoutParams.startToEnd = imageViews[i - 1].getId();
            }
            int nextIndex = i + 1;
            if (nextIndex < imageViews.length) {
                layoutParams.endToStart = imageViews[nextIndex].getId();
            } else {
                layoutParams.endToEnd = 0;
            }
            layoutParams.bottomToBottom = 0;
            imageViews[i].setLayoutParams(layoutParams);
            // Unused slots are INVISIBLE rather than GONE, so they keep their place in the chain.
            // With two icons, for example, the visible views stay in the first two of three
            // positions.
            if (i >= icons.size()) {
                imageViews[i].setVisibility(View.INVISIBLE);
            }
            addView(imageViews[i]);
        }
    }

    /**
     * Only start links are set, so the views pack from the left. A 0 width with a 1:1 ratio and
     * MATCH_PARENT height makes each view a square of the layout's height, and each view after the
     * first is pulled left by hideMargin.
     */
    private void layoutOverlappingViews(View[] iconViews, int hideMargin) {
        for (int i = 0; i < iconViews.length; i++) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.dimensionRatio = "1:1";
            if (i == 0) {
                params.startToStart = 0;
            } else {
                params.startToEnd = iconViews[i - 1].getId();
                params.leftMargin = -hideMargin;
            }
            iconViews[i].setLayoutParams(params);
            addView(iconViews[i]);
        }
    }

    private int getHideMargin() {
        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        LogUtils.i(TAG, "layoutWidth:" + layoutWidth);
        // overlap so that four square views of the layout's height fit into its width
        int hideMargin = layoutHeight - (layoutWidth - layoutHeight) / 3;
        // Example: height 40 and width 130 give 40 - 90 / 3 = 10, and 40 + 3 * 30 = 130 fills the
        // width exactly. A width over four times the height makes the margin negative, and a width
        // below the height pushes it above the height; both cases return 0.
        if (hideMargin > layoutHeight || hideMargin < 0) {
            return 0;
        }
        return hideMargin;
    }

    /**
     * Drawables are read from the field, which setIcons assigns first, so it is the same list as
     * the parameter. Null entries leave their view without an image. Generated ids let the chain
     * links refer to each view.
     */
    private void createIconViews(List<NbManagerService.NbIconHolder> icons, ImageView[] imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(getContext());
            imageViews[i].setId(View.generateViewId());
            if (i < icons.size() && this.icons.get(i) != null) {
                imageViews[i].setImageDrawable(this.icons.get(i).getIcon());
            }
        }
    }

    private void addLayoutListener() {
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the replay runs only on the first layout pass,
                // with whatever list was stored by then.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setIcons(icons);
            }
        });
    }

    private void createIconViewsWithOverflow(List<NbManagerService.NbIconHolder> icons, View[] iconViews) {
        for (int i = 0; i < iconViews.length; i++) {
            // With exactly four icons all four slots are icons. With more, the fourth slot counts
            // the icons beyond the first three; six icons give "+3".
            if (i < 3 || icons.size() == 4) {
                ImageView iconView = new ImageView(getContext());
                iconView.setId(View.generateViewId());
                if (icons.get(i) != null) {
                    iconView.setImageDrawable(icons.get(i).getIcon());
                }
                iconView.setBackground(
                        getResources().getDrawable(com.huawei.audiodevicekit.uikit.R.drawable.round_corner));
                iconViews[i] = iconView;
            } else {
                TextView moreView = new MoreIconTextView(getContext());
                String text = "+" + (icons.size() - 3);
                LogUtils.i(TAG, "text==>" + text);
                moreView.setText(text);
                iconViews[i] = moreView;
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setIcons(List<NbManagerService.NbIconHolder> icons) {
        // The list is stored before the early returns so the layout listener can replay it once a
        // width exists.
        this.icons = icons;
        if (icons == null || icons.size() == 0) {
            setVisibility(View.INVISIBLE);
            LogUtils.i(TAG, "drawable null");
            return;
        }
        if (getWidth() == 0) {
            LogUtils.i(TAG, "getWidth null");
            return;
        }
        setVisibility(View.VISIBLE);
        removeAllViews();
        if (icons.size() <= 3) {
            ImageView[] imageViews = new ImageView[3];
            createIconViews(icons, imageViews);
            // If three squares of full height are wider than the layout, each square shrinks to a
            // third of the width. For example, width 90 and height 40 give 120 > 90, so the side
            // is 30.
            layoutIcons(icons, imageViews,
                    getHeight() * imageViews.length > getWidth() ? getWidth() / imageViews.length
                            : getHeight());
        } else {
            View[] iconViews = new View[4];
            createIconViewsWithOverflow(icons, iconViews);
            int hideMargin = getHideMargin();
            LogUtils.i(TAG, "hideMargin==>" + hideMargin);
            layoutOverlappingViews(iconViews, hideMargin);
        }
    }
}
