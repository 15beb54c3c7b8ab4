/*
 * Lets callers register a standard SeekBar.OnSeekBarChangeListener on an HwSeekBar by wrapping it
 * in a proxy that implements HwSeekBar's own listener type. Each callback then reaches the
 * platform-style listener.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

/**
 * extend HwSeekBar because HwSeekBar has own OnSeekBarChangeListener.
 *
 */
public class HwSeekBarEx extends HwSeekBar {

    private static final String TAG = "HwSeekBarEx";

    public HwSeekBarEx(@NonNull Context context) {
        super(context);
    }

    public HwSeekBarEx(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSeekBarEx(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(HwSeekBar.OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
    }

    /**
     * A null listener is dropped without calling super, so any previously registered listener
     * stays in place.
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        if (onSeekBarChangeListener == null) {
            return;
        }
        LogUtils.w(TAG, "warnings! HwSeekBar will auto use OnSeekBarChangeListenerProxy!");

        // The proxy's type selects the HwSeekBar overload, which passes it straight to the
        // superclass.
        setOnSeekBarChangeListener(new OnSeekBarChangeListenerProxy(onSeekBarChangeListener));
    }

    /**
     * Forwards each HwSeekBar callback to the wrapped listener with the same seek bar, progress
     * and fromUser values.
     */
    private static class OnSeekBarChangeListenerProxy implements HwSeekBar.OnSeekBarChangeListener {

        private final SeekBar.OnSeekBarChangeListener listener;

        public OnSeekBarChangeListenerProxy(SeekBar.OnSeekBarChangeListener seekBarChangeListener) {
            listener = seekBarChangeListener;
        }

        @Override
        public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
            // The constructor accepts null, so each callback checks before forwarding.
            if (listener != null) {
                listener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(HwSeekBar seekBar) {
            if (listener != null) {
                listener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(HwSeekBar seekBar) {
            if (listener != null) {
                listener.onStopTrackingTouch(seekBar);
            }
        }
    }
}
