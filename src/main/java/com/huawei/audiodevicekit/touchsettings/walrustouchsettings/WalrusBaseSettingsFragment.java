/*
 * Serves as the shared parent of the two touch-setting pages. A static factory builds either the
 * double-click or the long-press subclass and stores its title, type and product id in the
 * arguments bundle. Subclasses put a repeating pollTask on the shared timer when they resume.
 * onPause cancels and clears that task so the next resume starts a fresh one, and onDestroy
 * cancels the whole timer.
 */
package com.huawei.audiodevicekit.touchsettings.walrustouchsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class WalrusBaseSettingsFragment extends TouchSettingBaseFragment {
    private String productId;
    TimerTask pollTask;
    /**
     * One timer per fragment; once onDestroy cancels it, java.util.Timer refuses any later
     * schedule call.
     */
    Timer timer = new Timer();

    // type 0 creates the double click page, type 1 the long press page
    protected static WalrusBaseSettingsFragment createFragment(Context context, int type, String productId) {
        // Any type other than 0 or 1 leaves this null, so the factory returns null instead of a
        // page.
        WalrusBaseSettingsFragment walrusBaseSettingsFragment;
        String display = "";
        switch (type) {
            case 0:
                display = context.getString(R.string.walrus_settings_double_click);
                walrusBaseSettingsFragment = new WalrusTouchSettingsDoubleClickFragment();
                break;
            case 1:
                display = context.getString(R.string.hero_touch_settings_press_title);
                walrusBaseSettingsFragment = new WalrusTouchSettingsLongClickFragment();
                break;
            default:
                walrusBaseSettingsFragment = null;
                break;
        }
        if (walrusBaseSettingsFragment == null) {
            return null;
        }

        // Subclasses read PRODUCT_ID from these arguments in initData to set up their ripple view,
        // so the key must match there.
        Bundle bundle = new Bundle();
        bundle.putString("ARGUMENT_TITLE", display);
        bundle.putInt("ARGUMENT_TYPE", type);
        bundle.putString("PRODUCT_ID", productId);
        walrusBaseSettingsFragment.setArguments(bundle);
        return walrusBaseSettingsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        LogUtils.d("WalrusBaseSettingsFragment", "productId = " + productId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the task is cancelled here, so the timer stays usable when onResume schedules a new
        // task.
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
