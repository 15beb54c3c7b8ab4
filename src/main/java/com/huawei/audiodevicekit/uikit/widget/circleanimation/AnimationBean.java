package com.huawei.audiodevicekit.uikit.widget.circleanimation;

/**
 * One step of a circle animation: scale and alpha from start to end (-1: leave unchanged) over a
 * duration, then the next step.
 */
public class AnimationBean {
    private final float startScale;

    private final float endScale;

    private final float startAlpha;

    private final float endAlpha;

    private final long duration;

    private AnimationBean nextAnimation;

    private boolean isAction;

    public AnimationBean(float startScale, float endScale, float startAlpha, float endAlpha, long duration) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.duration = duration;
    }

    public float getStartScale() {
        return startScale;
    }

    public float getEndScale() {
        return endScale;
    }

    public float getStartAlpha() {
        return startAlpha;
    }

    public float getEndAlpha() {
        return endAlpha;
    }

    public long getDuration() {
        return duration;
    }

    public AnimationBean getNextAnimation() {
        return nextAnimation;
    }

    public void setNextAnimation(AnimationBean nextAnimation) {
        this.nextAnimation = nextAnimation;
    }

    /**
     * Whether this step belongs to the real action (not to the idle loop).
     */
    public boolean isAction() {
        return isAction;
    }

    public void setAction(boolean action) {
        isAction = action;
    }
}
