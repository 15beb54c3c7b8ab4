/*
 * Connects the long-hold fragment to LongClickModel. 200 ms after construction it asks the model
 * for the long-press functions, then pushes the left and right codes into the fragment on the UI
 * thread.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import android.os.Handler;

import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.base.fragment.FragmentHolder;

public class LongHoldPresenter extends FragmentHolder<MermaidTouchSettingsLongHoldFragment, LongClickModel> implements LongClickModel.LongClickCallback {

    /**
     * constructor
     *
     * @param fragment fragment
     * @param model model
     */
    public LongHoldPresenter(MermaidTouchSettingsLongHoldFragment fragment, LongClickModel model) {
        super(fragment, model);
        // The load is posted to this thread's Looper after 200 ms, and the presenter itself is
        // passed as the callback.
        new Handler().postDelayed(() -> model.loadLongClickFunction(this), 200);
    }

    @Override
    public void onLongClickFunction(int left, int right) {
        // Views are updated on the UI thread, left before right.
        ThreadUtils.runOnUiThread(() -> {
            fragment.updateHoldState(left, true);
            fragment.updateHoldState(right, false);
        });
    }
}
