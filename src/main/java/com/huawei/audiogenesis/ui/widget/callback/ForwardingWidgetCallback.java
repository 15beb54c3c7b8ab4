package com.huawei.audiogenesis.ui.widget.callback;

// 将各回调转发给被包装的回调
public abstract class ForwardingWidgetCallback implements AnimationCallback {
    /**
     * This may be null, and every forwarding method then does nothing. Subclasses override only
     * the callbacks they need.
     */
    private AnimationCallback delegate;

    /**
     * The delegate is fixed here because the class has no setter.
     */
    public ForwardingWidgetCallback(AnimationCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart() {
        if (delegate != null) {
            delegate.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd() {
        if (delegate != null) {
            delegate.onAnimationEnd();
        }
    }

    @Override
    public void onAnimationCancel() {
        if (delegate != null) {
            delegate.onAnimationCancel();
        }
    }

    @Override
    public void onAnimationRepeat() {
        if (delegate != null) {
            delegate.onAnimationRepeat();
        }
    }

    @Override
    public void onAnimationUpdate() {
        if (delegate != null) {
            delegate.onAnimationUpdate();
        }
    }
}
