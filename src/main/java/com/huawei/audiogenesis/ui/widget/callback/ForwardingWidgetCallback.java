/*
 * Base AnimationCallback that passes each of the six scan callbacks it overrides straight to a
 * wrapped callback. Subclasses override only the events they need and can call super to keep
 * forwarding. A null delegate turns every forwarded call into a no-op.
 */
package com.huawei.audiogenesis.ui.widget.callback;

// 将各回调转发给被包装的回调
public abstract class ForwardingWidgetCallback implements AnimationCallback {
    /**
     * Assigned only by the constructor and may be null.
     */
    private AnimationCallback delegate;

    public ForwardingWidgetCallback(AnimationCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onScanStart() {
        if (delegate != null) {
            delegate.onScanStart();
        }
    }

    @Override
    public void onScanStop() {
        if (delegate != null) {
            delegate.onScanStop();
        }
    }

    @Override
    public void onScanStopEnd() {
        if (delegate != null) {
            delegate.onScanStopEnd();
        }
    }

    @Override
    public void onScanTimeout() {
        if (delegate != null) {
            delegate.onScanTimeout();
        }
    }

    @Override
    public void onScanRoundEnd() {
        if (delegate != null) {
            delegate.onScanRoundEnd();
        }
    }

    @Override
    public void onScanningStart() {
        if (delegate != null) {
            delegate.onScanningStart();
        }
    }
}
