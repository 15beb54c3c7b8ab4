/*
 * Turns touch gestures into either a horizontal scroll of the device view or a vertical drag that
 * moves the device view and the function group together between a collapsed and an expanded ("show
 * more") position. onInterceptTouchEvent records the press and claims the gesture once it passes a
 * threshold, fixing its orientation. The touch listener then routes move and release events to the
 * move and up handlers. A press computes moveScope from the device view and runs the ring-shaped
 * hot-zone test. Drags apply damped offsets through setYWithAnim, and a release animates to one of
 * two rest offsets while the masks fade to match isShowMore.
 */
package com.huawei.audiogenesis.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.audiodevicekit.uikit.anim.InterpolatorHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.ui.widget.status.ConnectionState;

import drag.core.common.anim.kit.DampingCalculator;

/**
 * A custom relative layout, includes {@link HwMultiDeviceView} and {@link FuncGroupWidget}.
 */
public class ScrollRelativeLayout extends RelativeLayout {
    private static final String TAG = "ScrollRelativeLayout";

    /**
     * Distance, in the event's coordinate units, that a move must exceed on either axis before the
     * layout intercepts the gesture.
     */
    private static final int DEFAULT_INTERCEPT_SCOPE = 50;

    /**
     * Duration in milliseconds of the settle animation started by startMoveYAnim.
     */
    private static final int ANIM_DURATION = 400;

    private HwMultiDeviceView deviceView;

    private FuncGroupWidget funcGroupWidget;

    private View bottomMask;

    private View topMask;

    private LinearLayout titleBar;

    /**
     * Press coordinates from the last ACTION_DOWN; every offset is measured from them, and a
     * vertical release resets them to 0.
     */
    private float startX;

    private float startY;

    /**
     * Distance between the collapsed offset 0 and the expanded offset -moveScope; it is 0 when the
     * bottom view cannot move up.
     */
    private float moveScope;

    /**
     * Set on each vertical move whose direction is invalid for the current state, which keeps the
     * release from toggling.
     */
    private boolean isBounceBlocked;

    /**
     * Y of the function group at the press; subtracting its current Y gives how far the group has
     * been dragged.
     */
    private float startGroupY;

    private boolean isShowMore;

    /**
     * Latched by checkIntercept once the threshold is crossed, and cleared only by an intercepted
     * ACTION_DOWN.
     */
    private boolean isIntercept;

    private boolean supportsUpScroll;

    private boolean isConnected;

    /**
     * Result of the hot-zone test, recomputed on a press only while connected.
     */
    private boolean canScrollDevice;
    /**
     * 1 for vertical, 0 for horizontal; set on each move until isIntercept latches, then frozen
     * for the gesture.
     */
    private int scrollOrientation;

    /**
     * The constructor of ScrollRelativeLayout
     *
     * @param context the context
     * @param attrs   the attribute set
     */
    public ScrollRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtils.i(TAG, "ScrollRelativeLayout created!");
        // The listener must exist before any touch arrives, since it receives events that no child
        // consumes.
        setupTouchListener();
    }

    /**
     * Bind the views that need to be operated
     *
     * @param deviceView     {@link HwMultiDeviceView}
     * @param funcGroupWidget {@link FuncGroupWidget}
     */
    public void bindViews(HwMultiDeviceView deviceView, FuncGroupWidget funcGroupWidget) {
        this.deviceView = deviceView;
        this.funcGroupWidget = funcGroupWidget;
        // These lookups run on this layout, so the masks and title bar must be its descendants.
        // The touch handlers dereference these views, so binding has to happen before the first
        // touch.
        bottomMask = findViewById(R.id.hw_bottom_mask);
        topMask = findViewById(R.id.hw_top_mask);
        titleBar = findViewById(R.id.hw_title_bar);
    }

    /**
     * Transfer the movement distance to a damped distance
     *
     * @param moveDistance original movement distance
     * @return final translation distance
     */
    private float applyDamping(float moveDistance) {
        // The damping range is 2 times the height of the layout.
        return new DampingCalculator(getHeight() * 2).getFactor(Math.abs(moveDistance)) * moveDistance;
    }

    /**
     * Scrolling in either direction is allowed only while changeUiState last reported CONNECTED.
     */
    private boolean canScroll() {
        return isConnected;
    }

    private boolean isInHotZone() {
        // Presses above the bottom edge of the title bar are rejected before any geometry is done.
        if (titleBar.getBottom() > startY) {
            LogUtils.e(TAG, "isCanScrollDevice -> Press point above title bar");
            return false;
        }
        // The layout center point as the coordinate origin
        float centerPointX = (float) getMeasuredWidth() / 2;
        // The center follows the device view as it moves up, and in the expanded state also by the
        // bottom view's move distance.
        float centerPointY = (float) getMeasuredHeight() / 2 - deviceView.getUpMoveY();
        if (isShowMore) {
            // The Center Y value minus the bottom layout moving distance
            centerPointY -= deviceView.getBottomViewMoveDistance();
        }
        LogUtils.i(TAG, "isCanScrollDevice -> centerPoint：" + new Point((int) centerPointX, (int) centerPointY));

        float offsetX = startX - centerPointX;
        float offsetY = startY - centerPointY;
        LogUtils.i(TAG, "isCanScrollDevice -> offsetX：" + offsetX + ",offsetY：" + offsetY);
        // Gives the press direction as an angle from the vertical axis, signed by offsetX.
        // Dividing by |offsetY| keeps it between -90 and 90 degrees. A zero offsetY yields an
        // infinite ratio and therefore ±90 degrees.
        double offsetRadian = Math.atan(offsetX / Math.abs(offsetY));
        LogUtils.i(TAG, "isCanScrollDevice -> offsetRadian:" + offsetRadian + " -> "
                + Math.toDegrees(offsetRadian));

        float innerRadius = deviceView.getInnerCircleRadius();
        float outerRadius = deviceView.getOuterCircleRadius();

        // Places the ring points above the center only on pad or fold screens when the press is
        // above center; otherwise they are computed on the lower side.
        float flag = (DensityUtils.isPadOrFoldScreen(getContext()) && offsetY < 0) ? -1f : 1f;
        Point pointScopeA = new Point();
        // A lies on the inner circle and B on the outer circle along the press direction. Example:
        // center (500, 800), radii 100 and 300, press (500, 1000): angle 0, A=(500,900),
        // B=(500,1100).
        pointScopeA.x = (int) (centerPointX + innerRadius * Math.sin(offsetRadian));
        pointScopeA.y = (int) (centerPointY + flag * innerRadius * Math.cos(offsetRadian));

        Point pointScopeB = new Point();
        pointScopeB.x = (int) (centerPointX + outerRadius * Math.sin(offsetRadian));
        pointScopeB.y = (int) (centerPointY + flag * outerRadius * Math.cos(offsetRadian));

        logPressPosition(offsetX, offsetY);

        LogUtils.i(TAG, "isCanScrollDevice -> startPoint：" + new Point((int) startX, (int) startY));
        LogUtils.i(TAG, "isCanScrollDevice -> scopePoint：" + pointScopeA + " - " + pointScopeB);

        // The press passes when it falls in the box spanned by A and B; in the example, (500,1000)
        // lies within x 500..500 and y 900..1100.
        if (startX >= Math.min(pointScopeA.x, pointScopeB.x) && startX <= Math.max(pointScopeA.x, pointScopeB.x)
                && startY >= Math.min(pointScopeA.y, pointScopeB.y) && startY <= Math.max(pointScopeA.y, pointScopeB.y)) {
            LogUtils.i(TAG, "isCanScrollDevice -> In the hot zone, normal sliding");
            return true;
        } else {
            LogUtils.e(TAG, "isCanScrollDevice -> Outside the hot zone, do not slide.");
            return false;
        }
    }

    private void logPressPosition(float offsetX, float offsetY) {
        if (offsetX < 0) {
            LogUtils.i(TAG, "isCanScrollDevice -> Press the point on the left");
        } else {
            LogUtils.i(TAG, "isCanScrollDevice -> Press the point on the right");
        }

        if (offsetY < 0) {
            LogUtils.i(TAG, "isCanScrollDevice -> Press the point on the top");
        } else {
            LogUtils.i(TAG, "isCanScrollDevice -> Press the point on the bottom");
        }
    }

    private void resetLayout() {
        LogUtils.i(TAG, "resetLayout isShowMore = " + isShowMore);
        // In the expanded state this re-applies the expanded offset directly, using the moveScope
        // from the last press.
        if (isShowMore) {
            setYWithAnim(-moveScope);
        }
    }

    private void checkIntercept(float offsetX, float offsetY) {
        LogUtils.i(TAG, "setIsIntercept  offsetX = " + offsetX + ",offsetY = " + offsetY);
        if (isIntercept) {
            return;
        }
        // Example: offset (30, -60) crosses the 50 threshold and is vertical, so orientation 1.
        // Offset (40, 40) does not intercept and records horizontal, but the next move recomputes
        // it.
        isIntercept = Math.abs(offsetX) > DEFAULT_INTERCEPT_SCOPE
                || Math.abs(offsetY) > DEFAULT_INTERCEPT_SCOPE;
        boolean isVertical = Math.abs(offsetY) > Math.abs(offsetX);
        scrollOrientation = isVertical ? 1: 0;
        LogUtils.i(TAG, "setIsIntercept isVertical = " + isVertical);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // These offsets use the previous press point, so on ACTION_DOWN they are stale and unused.
        float offsetX = ev.getX() - startX;
        float offsetY = ev.getY() - startY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(ev);
                // Cleared after the press is handled, so each new gesture starts unintercepted and
                // the threshold is tested afresh.
                isIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkIntercept(offsetX, offsetY);
                break;
            default:
                break;
        }
        LogUtils.i(TAG, "onInterceptTouchEvent isIntercept = " + isIntercept);
        return isIntercept;
    }

    /**
     * The method of processing press in action.
     *
     * @param event the event of operating current activity
     */
    private void onActionDown(MotionEvent event) {
        startX = event.getX();
        startY = event.getY();
        LogUtils.i(TAG, "actionDown startDownX = " + startX + ",startDownY = " + startY);

        float bottomViewMoveDistance = deviceView.getBottomViewMoveDistance();
        // A negative move distance means the bottom view can move up; its magnitude becomes the
        // travel range.
        supportsUpScroll = bottomViewMoveDistance < 0f;
        moveScope = supportsUpScroll ? Math.abs(bottomViewMoveDistance) : 0f;
        LogUtils.i(TAG, "actionDown -> moveScope：" + moveScope + ",startY：" + startGroupY);
        // Snapshot taken at the press, so offsetBottomY in the listener measures only this
        // gesture's movement.
        startGroupY = funcGroupWidget.getY();

        if (!canScroll()) {
            LogUtils.e(TAG, "actionDown -> can not scroll");
        } else {
            canScrollDevice = isInHotZone();
        }
    }

    /**
     * Adjust the group key to process the drag motion.
     *
     * @param offsetBottomY the offset of the group bottom key
     * @param offsetX the offset of the touch move x value
     * @param offsetY the offset of the touch move y value
     */
    private void onActionMove(float offsetBottomY, float offsetX, float offsetY) {
        // Repeated here because events can reach the listener without passing through the
        // intercept check first.
        checkIntercept(offsetX, offsetY);
        LogUtils.i(TAG, "ACTION_MOVE isShowMore = " + isShowMore);

        if (scrollOrientation == 0) {
            // horizontal, for sliding device
            if (canScrollDevice) {
                deviceView.scrollDevice(offsetX, false);
            } else {
                LogUtils.w(TAG, "ACTION_MOVE can not scroll device");
            }
        } else {
            // Upward drags are valid only when collapsed and downward drags only when expanded;
            // any other direction sets isBounceBlocked.
            boolean toUp = offsetY < 0 && !isShowMore;
            boolean toDown = offsetY > 0 && isShowMore;
            LogUtils.i(TAG, "ACTION_MOVE toUp = " + toUp + ",toDown = " + toDown);
            isBounceBlocked = !toUp && !toDown;
            if (toUp || toDown) {
                // Fraction of the range the group has moved, clamped to 0..1. Example: range 300
                // and 120 moved gives 0.4, so alpha is 0.4 going up and 0.6 going down. When
                // moveScope is 0, supportsUpScroll is false and setMaskAlpha ignores the value.
                float progress = Math.abs(offsetBottomY / moveScope);
                if (progress > 1) {
                    progress = 1;
                } else {
                    progress = Math.max(progress, 0);
                }
                setMaskAlpha(offsetY < 0 ? progress : 1 - progress);
            } else {
                if (offsetY > 0) {
                    LogUtils.e(TAG, "ACTION_MOVE Naughty, you can't pull it down.");
                } else {
                    LogUtils.e(TAG, "ACTION_MOVE Naughty. You can't pull it up.");
                }
            }

            // The expanded state rests at -moveScope, so the finger offset is added to that base.
            // Example: expanded, range 300, finger down 100 gives -200 before damping.
            offsetY = isShowMore ? offsetY - moveScope : offsetY;
            // Blocked drags still move by a damped amount, and the release animation brings them
            // back.
            float movePoint = applyDamping(offsetY);
            setYWithAnim(movePoint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // Returns true for every event, so this layout consumes the whole gesture; while
        // disconnected it consumes events and ignores them.
        setOnTouchListener((v, event) -> {
            if (!canScroll()) {
                LogUtils.e(TAG, "ACTION_MOVE can not scroll!");
                return true;
            }

            // Positive when the group has moved up since the press.
            float offsetBottomY = startGroupY - funcGroupWidget.getY();
            float offsetX = event.getX() - startX;
            float offsetY = event.getY() - startY;
            LogUtils.i(TAG, "ACTION_MOVE offsetX：" + offsetX + ",offsetY = " + offsetY);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onActionDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onActionMove(offsetBottomY, offsetX, offsetY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onActionUp(offsetBottomY, offsetX);
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    /**
     * The method of processing press up action.
     *
     * @param moveDistance the move distance of bottom group view
     * @param touchOffsetX the offset of touch x value
     */
    private void onActionUp(float moveDistance, float touchOffsetX) {
        if (scrollOrientation == 0) {
            if (canScrollDevice) {
                // The final horizontal offset is passed with true, while moves pass false.
                deviceView.scrollDevice(touchOffsetX, true);
            } else {
                LogUtils.w(TAG, "ACTION_MOVE can not scroll device");
            }
        } else {
            startX = 0f;
            startY = 0f;
            float halfDistance = moveScope / 2;
            // Example: with moveScope 300, releasing after the group moved at least 150 pixels
            // toggles the state. Without up-scroll support no release passes this test.
            boolean isMovedHalfDistance = supportsUpScroll && Math.abs(moveDistance) >= halfDistance;
            LogUtils.i(TAG, "ACTION_UP -> moveDistance = " + moveDistance);
            LogUtils.i(TAG, "ACTION_UP -> halfDistance = " + halfDistance);
            LogUtils.i(TAG, "ACTION_UP -> isMovedHalfDistance = " + isMovedHalfDistance);

            float bounceDistance;
            // Toggles only when the drag went far enough and the last move's direction was valid
            // for the state.
            if (isMovedHalfDistance && !isBounceBlocked) {
                // Moved over half the distance, switch to the other state
                bounceDistance = isShowMore ? 0 : -moveScope;
                // bounceDistance was picked from the state before this call flips isShowMore, so
                // it targets the new state's rest offset.
                updateMaskState(!isShowMore);
                LogUtils.i(TAG, "ACTION_UP -> Move over half the distance，bounce up");
            } else {
                // Moved less than half the distance, return to the current state
                bounceDistance = isShowMore ? -moveScope : 0;
                LogUtils.i(TAG, "ACTION_UP -> Move distance is less than half，bounce down");
            }

            LogUtils.i(TAG, "ACTION_UP -> bounceDistance = " + bounceDistance);
            LogUtils.i(TAG, "ACTION_UP -> isShowMore = " + isShowMore);
            startMoveYAnim(bounceDistance);
        }
    }

    private void startMoveYAnim(float bounceDistance) {
        // Inverts setYWithAnim's device placement (Y = offset - upMoveY) to recover the current
        // offset. Example: Y -350 with upMoveY 50 gives -300.
        float startTranslateY = deviceView.getY() + deviceView.getUpMoveY();
        float endTranslateY = bounceDistance;
        LogUtils.i(TAG, "startMoveYAnim from start = " + startTranslateY + " to end = " + endTranslateY);
        ValueAnimator anim = ValueAnimator.ofFloat(startTranslateY, endTranslateY);
        anim.setDuration(ANIM_DURATION);
        anim.setInterpolator(InterpolatorHelper.getIOSCurve());
        // Each frame repositions both views; mask alpha is only snapped at the end, to 1 when
        // expanded and 0 otherwise.
        anim.addUpdateListener(animation -> setYWithAnim((float) animation.getAnimatedValue()));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setMaskAlpha(isShowMore ? 1.0f : 0.0f);
            }
        });
        anim.start();
    }

    /**
     * Sets the position of the group key and top and bottom views with animation.
     *
     * @param offset the offset of top and bottom views
     */
    public void setYWithAnim(float offset) {
        LogUtils.i(TAG, "setYWithAnim offset = " + offset);
        float bottomViewY = deviceView.getBottomViewY();
        float upMoveY = deviceView.getUpMoveY();
        LogUtils.i(TAG, "setYWithAnim upMoveY = " + upMoveY + ",bottomViewY = " + bottomViewY);
        // A zero upMoveY or bottomViewY leaves that view where it is. Otherwise the same offset
        // shifts both views from their own base positions.
        if (upMoveY != 0f) {
            deviceView.setY(offset + (-upMoveY));
        } else {
            LogUtils.e(TAG, "setYWithAnim upMoveY value is 0");
        }

        if (bottomViewY != 0f) {
            funcGroupWidget.setY(offset + bottomViewY);
        } else {
            LogUtils.e(TAG, "setYWithAnim bottomViewY value is 0");
        }
    }

    private void setMaskAlpha(float alpha) {
        // Masks change only when up scroll was available at the last press.
        if (supportsUpScroll) {
            LogUtils.i(TAG, "setMaskAlpha alpha = " + alpha);
            topMask.setAlpha(alpha);
            bottomMask.setAlpha(alpha);
        } else {
            LogUtils.e(TAG, "setMaskAlpha is not Support Up Scroll Show More");
        }
    }

    /**
     * Update view and connection state
     *
     * @param state the connection state of the product
     */
    public void changeUiState(ConnectionState state) {
        LogUtils.i(TAG, "changeUiState state = " + state);
        // Any state other than CONNECTED disables scrolling.
        isConnected = state == ConnectionState.CONNECTED;
        switch (state) {
            case CONNECTED:
                // Reconnecting re-applies the expanded position if that state is current, while
                // disconnecting forces the collapsed state.
                resetLayout();
                break;
            case DISCONNECTED:
                updateMaskState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Update mask state
     *
     * @param isShowMore Show the More effects of the current UI
     */
    public void updateMaskState(boolean isShowMore) {
        LogUtils.i(TAG, "updateMaskState isShowMore = " + isShowMore);
        this.isShowMore = isShowMore;
        // Animates toward offset 0, and on completion sets the masks to match the new flag.
        startMoveYAnim(0);
    }
}
