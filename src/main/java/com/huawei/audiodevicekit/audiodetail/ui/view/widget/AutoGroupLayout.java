/*
 * Arranges card views in a ConstraintLayout grid. relayout first removes the existing card
 * children, then addSpecialCards stacks full-width cards at the top and takes them out of the
 * list. The remaining AudioCardWidgets are placed below the last of those cards. They go three per
 * row on a portrait pad outside multi-window and magic-window modes with isLand false, and two per
 * row otherwise. Connection state is pushed to each direct Connectable child, and on a pad a
 * configuration change re-runs relayout over the current children.
 */
package com.huawei.audiodevicekit.audiodetail.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.audiodevicekit.audiodetail.ui.view.widget.detail.AudioCardWidget;
import com.huawei.audiodevicekit.uikit.interfaces.Connectable;
import com.huawei.audiodevicekit.uikit.interfaces.IBaseCard;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义的自动换行布局
 *
 */
public class AutoGroupLayout extends ConstraintLayout implements Connectable {
    /**
     * Create an auto-wrapping layout
     *
     * @param context Context
     */
    public AutoGroupLayout(Context context) {
        super(context);
    }

    /**
     * Create an auto-wrapping layout
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public AutoGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True for every card outside the first row. With an even size that means index 2 and up; with
     * an odd size it means every index except 0, since index 0 is then a row of its own.
     */
    private boolean isLastRowSingle(int size, int i) {
        return (size % 2 == 0 && i > 1) || (size % 2 != 0 && i != 0);
    }

    /**
     * 移除所有卡片类型的子视图
     */
    private void removeCards() {
        // Walks backwards so that removing a child does not shift the indices still to be visited;
        // children that are not cards stay.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof IBaseCard) {
                removeViewAt(i);
            }
        }
    }

    /**
     * With an even count, even indices go left and odd indices go right, in pairs (0,1), (2,3).
     * With an odd count, index 0 spans the full width alone, then odd indices go left and even
     * indices go right. For example, size 5 gives 0 full width, then 1|2 and 3|4.
     */
    private void applyPairConstraints(int size, int i, LayoutParams params1) {
        if (i % 2 == 0) {
            if (size % 2 == 0 || i == 0) {
                params1.startToStart = LayoutParams.PARENT_ID;
            } else {
                params1.endToEnd = LayoutParams.PARENT_ID;
            }
            if (size % 2 != 0 && i == 0) {
                params1.endToEnd = LayoutParams.PARENT_ID;
                params1.matchConstraintPercentWidth = 1f;
            } else {
                params1.matchConstraintPercentWidth = 0.5f;
            }
        } else {
            if (size % 2 == 0) {
                params1.endToEnd = LayoutParams.PARENT_ID;
            } else {
                params1.startToStart = LayoutParams.PARENT_ID;
            }
            params1.matchConstraintPercentWidth = 0.5f;
        }
    }

    /**
     * Margins are reset to 0 first, then a 6dp gutter is added on the inner side of each half. The
     * left card gets a right margin and the right card a left margin; a lone full-width index 0
     * gets none.
     */
    private void applyCardMargins(int size, int i, AudioCardWidget cardWidget) {
        cardWidget.setMarginRight(dpToPx(getContext(), 0));
        cardWidget.setMarginLeft(dpToPx(getContext(), 0));
        if (size % 2 == 0) {
            if (i % 2 == 0) {
                cardWidget.setMarginRight(dpToPx(getContext(), 6));
            } else {
                cardWidget.setMarginLeft(dpToPx(getContext(), 6));
            }
        } else if (i != 0) {
            if (i % 2 == 0) {
                cardWidget.setMarginLeft(dpToPx(getContext(), 6));
            } else {
                cardWidget.setMarginRight(dpToPx(getContext(), 6));
            }
        }
    }

    /**
     * Each card is anchored under the card two places before it, which is the same column one row
     * up. With an odd count, index 1 sits under the full-width index 0, and index 2 also sits
     * under index 0 (2-2). First-row cards sit under the last special card or the parent top.
     */
    private void applyTopConstraints(List<View> views, View specialCard, int size, int i, LayoutParams params1) {
        if (size % 2 == 0) {
            if (i < 2 && specialCard != null) {
                params1.topToBottom = specialCard.getId();
            } else if (i < 2 && specialCard == null) {
                params1.topToTop = LayoutParams.PARENT_ID;
            } else {
                params1.topToBottom = views.get(i - 2).getId();
            }
        } else {
            if (i < 1 && specialCard != null) {
                params1.topToBottom = specialCard.getId();
            } else if (i < 1 && specialCard == null) {
                params1.topToTop = LayoutParams.PARENT_ID;
            } else if (i == 1) {
                params1.topToBottom = views.get(i - 1).getId();
            } else {
                params1.topToBottom = views.get(i - 2).getId();
            }
        }
    }

    /**
     * Columns follow i % 3: column 0 starts at the parent start, column 1 starts at the end of the
     * most recent column-0 card, and column 2 ends at the parent end. Each row sits under the card
     * three places back, so with 7 cards index 6 goes under index 3.
     */
    private void layoutThreeColumns(List<View> views, View specialCard) {
        int size = views.size();
        View lastSingleView = null;
        for (int i = 0; i < size; i++) {
            View view = views.get(i);
            AudioCardWidget cardWidget = view instanceof AudioCardWidget ? (AudioCardWidget) view : null;
            if (cardWidget != null) {
                view.setId(generateViewId());
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                cardWidget.setMarginRight(dpToPx(getContext(), 0));
                cardWidget.setMarginLeft(dpToPx(getContext(), 0));

                if (i % 3 == 0) {
                    params.rightMargin = dpToPx(getContext(), 6);
                    params.startToStart = LayoutParams.PARENT_ID;
                    lastSingleView = view;
                    cardWidget.setMarginRight(dpToPx(getContext(), 6));
                } else if (i % 3 == 1) {
                    if (lastSingleView != null) {
                        params.startToEnd = lastSingleView.getId();
                    }
                    cardWidget.setMarginRight(dpToPx(getContext(), 6));
                    cardWidget.setMarginLeft(dpToPx(getContext(), 6));
                } else {
                    params.endToEnd = LayoutParams.PARENT_ID;
                    cardWidget.setMarginLeft(dpToPx(getContext(), 6));
                }

                if (specialCard != null && i < 3) {
                    params.topToBottom = specialCard.getId();
                } else if (specialCard == null && i < 3) {
                    params.topToTop = LayoutParams.PARENT_ID;
                } else {
                    params.topToBottom = views.get(i - 3).getId();
                }
                //pad三栏情况下，宽度占比
                params.matchConstraintPercentWidth = 0.333f;
                //三栏之间的间距
                params.topMargin = dpToPx(getContext(), 12);

                view.setLayoutParams(params);
                addView(view);
            }
        }
    }

    private void layoutGrid(List<View> views, View specialCard) {
        int size = views.size();
        for (int i = 0; i < size; i++) {
            View view = views.get(i);
            AudioCardWidget cardWidget = view instanceof AudioCardWidget ? (AudioCardWidget) view : null;
            if (cardWidget != null) {
                view.setId(generateViewId());
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);

                applyPairConstraints(size, i, params);
                applyTopConstraints(views, specialCard, size, i, params);
                applyCardMargins(size, i, (AudioCardWidget) view);
                // First-row cards get no top margin only when there is no special card above them.
                if (isLastRowSingle(size, i) || specialCard != null) {
                    params.topMargin = dpToPx(getContext(), 12);
                }

                view.setLayoutParams(params);
                // 移除旧的父容器
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // 添加到新容器
                addView(view);
            }
        }
    }

    /**
     * Any IBaseCard that is not an AudioCardWidget always spans the width. An AudioCardWidget that
     * shows an update spans it outside a Chinese locale; otherwise it spans it when getOpenImg()
     * is 0.
     */
    private boolean shouldFillWidth(View view) {
        if (!(view instanceof IBaseCard)) {
            return false;
        }
        if (!(view instanceof AudioCardWidget)) {
            return true;
        }

        AudioCardWidget audioCardWidget = (AudioCardWidget) view;
        if (audioCardWidget.isUpdateShown()) {
            return !LocaleUtils.isChineseLocale(getContext());
        } else {
            return audioCardWidget.getOpenImg() == 0;
        }
    }

    private int dpToPx(Context context, int dp) {
        return DensityUtils.dipToPx(context, dp);
    }

    /**
     * Returns the last full-width card placed, or null if none, so the grid rows can anchor
     * beneath it. Each such card is stacked under the previous one with a 12dp gap and removed
     * through the iterator, which avoids a concurrent-modification error.
     */
    private View addSpecialCards(List<View> views) {
        View specialCard = null;
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext()) {
            View view = iterator.next();
            if (!(view instanceof IBaseCard)) {
                continue;
            }
            if (shouldFillWidth(view)) {
                view.setId(generateViewId());
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                params.startToStart = LayoutParams.PARENT_ID;
                params.endToEnd = LayoutParams.PARENT_ID;
                if (specialCard != null) {
                    params.topToBottom = specialCard.getId();
                    params.topMargin = dpToPx(getContext(), 12);
                }
                view.setLayoutParams(params);
                addView(view);
                iterator.remove();
                specialCard = view;
            } else {
                // Reached only by AudioCardWidgets, since shouldFillWidth returns true for other
                // cards. This also catches the update-shown case in a Chinese locale, where a card
                // still spans the width when getOpenImg() is 0.
                AudioCardWidget cardWidget = (AudioCardWidget) view;
                if (cardWidget.getOpenImg() == 0) {
                    view.setId(generateViewId());
                    LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT /* height */);
                    params.startToStart = LayoutParams.PARENT_ID;
                    params.endToEnd = LayoutParams.PARENT_ID;
                    if (specialCard != null) {
                        params.topToBottom = specialCard.getId();
                        params.topMargin = dpToPx(getContext(), 12);
                    }
                    view.setLayoutParams(params);
                    addView(view);
                    iterator.remove();
                    specialCard = cardWidget;
                }
            }
        }
        return specialCard;
    }

    /**
     * 屏幕配置变化时，在平板上重新布局子卡片
     *
     * @param newConfig 新配置参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only pads re-layout here; all current children, cards or not, are passed on with isLand
        // false.
        if (!DensityUtils.isPad(getContext())) {
            return;
        }
        List<View> views = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            views.add(getChildAt(i));
        }
        relayout(views, false);
    }

    /**
     * 将该事件分发给子控件
     */
    @Override
    public void setConnectState(boolean connectState) {
        // Only direct children are checked.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof Connectable) {
                ((Connectable) view).setConnectState(connectState);
            }
        }
    }

    /**
     * 重新布局子卡片
     *
     * @param views 传入的子控件列表
     */
    public void relayout(List<View> views, boolean isLand) {
        // A null list leaves the current layout untouched, while an empty list still removes all
        // cards.
        if (views == null) {
            return;
        }

        removeCards();
        View specialCard = addSpecialCards(views);
        // The Activity cast is evaluated only after the pad and portrait checks pass, so in that
        // case the context must be an Activity.
        if (DensityUtils.isPad(getContext()) && !DensityUtils.isLandscape(getContext()) && !DensityUtils.isInMultiWindow((Activity) getContext())
                && !isLand && !DensityUtils.getMagicWindowEnable()) {
            layoutThreeColumns(views, specialCard);
        } else {
            layoutGrid(views, specialCard);
            postInvalidate();
        }
    }
}
