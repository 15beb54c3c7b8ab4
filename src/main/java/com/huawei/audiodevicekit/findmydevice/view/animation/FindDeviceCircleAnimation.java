/*
 * Extends the shared circle animation so running animations can be stopped either at once or by
 * easing them back to zero. setAnimation builds an animator set from a bean and either stores it
 * in an inherited once-field without starting it, or starts it and remembers it as the current
 * action or colour set. Each set is also added to the inherited list. stopAnimation sets the
 * inherited stop flag, then either fades the remembered current sets or ends every listed set,
 * clearing the list in both cases.
 */
package com.huawei.audiodevicekit.findmydevice.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.huawei.audiodevicekit.uikit.widget.circleanimation.AnimationBean;
import com.huawei.audiodevicekit.uikit.widget.circleanimation.CircleAnimation;

public class FindDeviceCircleAnimation extends CircleAnimation {
    private static final String TAG = FindDeviceCircleAnimation.class.getSimpleName();
    /**
     * Assigned only for sets that setAnimation starts itself; these are the only sets
     * stopAnimation fades.
     */
    private AnimatorSet curActionAnimatorSet;
    private AnimatorSet curColorAnimatorSet;

    public FindDeviceCircleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindDeviceCircleAnimation(Context context) {
        super(context);
    }

    /**
     * Each ObjectAnimator child is cancelled, its current property value taken as the start, then
     * run to 0 over duration; children of other types are skipped.
     */
    private void stopChildAnimation(long duration, AnimatorSet animatorSet) {
        for (Animator animator : animatorSet.getChildAnimations()) {
            if (!(animator instanceof ObjectAnimator)) {
                continue;
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            objectAnimator.cancel();
            objectAnimator.setupStartValues();
            objectAnimator.setDuration(duration);
            objectAnimator.setFloatValues((float) 0);
            objectAnimator.start();
        }
    }

    @Override
    public void setAnimation(AnimationBean animationBean, boolean colorOnce, boolean actionOnce) {
        AnimatorSet animatorSet = getAnimatorSet(animationBean);
        // When colorOnce is true the set goes to actionAnimatorSet, when only actionOnce is true
        // it goes to colorAnimatorSet; in both branches it is not started here.
        if (colorOnce) {
            actionAnimatorSet = animatorSet;
        } else if (actionOnce) {
            colorAnimatorSet = animatorSet;
        } else {
            if (animationBean.isAction()) {
                curActionAnimatorSet = animatorSet;
            } else {
                curColorAnimatorSet = animatorSet;
            }
            animatorSet.start();
        }
        // Sets from all branches are tracked, so an immediate stop ends every one of them.
        animatorSetList.add(animatorSet);
    }

    public void stopAnimation(long stopMillisecond) {
        isStopFlag = true;
        // A positive duration fades only the current sets that are running; other listed sets are
        // not ended, just dropped from the list. Zero or less ends every listed set, jumping it to
        // its final values.
        if (stopMillisecond > 0) {
            if (curActionAnimatorSet != null && curActionAnimatorSet.isRunning()) {
                stopChildAnimation(stopMillisecond, curActionAnimatorSet);
            }
            if (curColorAnimatorSet != null && curColorAnimatorSet.isRunning()) {
                stopChildAnimation(stopMillisecond, curColorAnimatorSet);
            }
            animatorSetList.clear();
        } else {
            for (AnimatorSet animatorSet : animatorSetList) {
                animatorSet.end();
            }
            animatorSetList.clear();
        }
    }
}
