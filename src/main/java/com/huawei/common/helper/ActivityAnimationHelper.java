package com.huawei.common.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Opens a page out of the card that was tapped: the page grows from the card's bounds to full size,
 * and on leaving shrinks back into them before the page finishes.
 */
public class ActivityAnimationHelper {
    private static final long DURATION = 300L;

    private final Rect startRect;

    private final View contentView;

    private View rootView;

    private FrameLayout frameLayout;

    private ImageView image;

    private ExitAnimationCallback callback;

    /**
     * @param rect        the tapped card's bounds on screen
     * @param contentView the page's content, hidden until the animation starts
     */
    public ActivityAnimationHelper(Rect rect, View contentView) {
        this.startRect = new Rect(rect);
        this.contentView = contentView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public void setCallback(ExitAnimationCallback callback) {
        this.callback = callback;
    }

    private View target() {
        return rootView != null ? rootView : contentView;
    }

    /**
     * Shows the page and grows it out of the card.
     */
    public void startAnimation() {
        contentView.setVisibility(View.VISIBLE);
        hideCardCopy();
        View view = target();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        placeOnCard(view);
        view.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).alpha(1f)
            .setDuration(DURATION).setListener(null).start();
    }

    /**
     * Shrinks the page back into the card, then tells the callback.
     */
    public void startExit() {
        View view = target();
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            notifyExitEnd();
            return;
        }
        float scaleX = startRect.width() / (float) view.getWidth();
        float scaleY = startRect.height() / (float) view.getHeight();
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.animate().scaleX(scaleX).scaleY(scaleY).translationX(startRect.left - view.getLeft())
            .translationY(startRect.top - view.getTop()).alpha(0f).setDuration(DURATION)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyExitEnd();
                }
            }).start();
    }

    private void placeOnCard(View view) {
        view.setPivotX(0f);
        view.setPivotY(0f);
        view.setScaleX(startRect.width() / (float) view.getWidth());
        view.setScaleY(startRect.height() / (float) view.getHeight());
        view.setTranslationX(startRect.left - view.getLeft());
        view.setTranslationY(startRect.top - view.getTop());
        view.setAlpha(0f);
    }

    private void hideCardCopy() {
        if (image != null) {
            image.setVisibility(View.GONE);
        }
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void notifyExitEnd() {
        if (callback != null) {
            callback.onExitAnimationEnd();
        }
    }

    /**
     * Told when the exit animation has ended and the page may finish.
     */
    public interface ExitAnimationCallback {
        void onExitAnimationEnd();
    }
}
