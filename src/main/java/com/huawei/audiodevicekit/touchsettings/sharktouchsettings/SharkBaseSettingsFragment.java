/*
 * Base fragment for the Shark touch setting tabs. It holds a Timer on which subclasses schedule a
 * repeating refreshTask. The task is cancelled and cleared in onPause, so it stops while the page
 * is not shown. The Timer itself is cancelled in onDestroy, after which it cannot schedule any
 * task again.
 */
package com.huawei.audiodevicekit.touchsettings.sharktouchsettings;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SharkBaseSettingsFragment extends TouchSettingBaseFragment {
    Timer timer = new Timer();
    TimerTask refreshTask;


    /**
     * Only position 0 yields a fragment, the double-click page, which gets an empty arguments
     * Bundle. Any other position returns null.
     */
    protected static SharkBaseSettingsFragment create(Context context, int pos) {
        SharkBaseSettingsFragment fragment = null;
        switch (pos) {
        case 0:
            fragment = new SharkTouchSettingsDoubleClickFragment();
            context.getString(R.string.walrus_settings_double_click);
           break;
        default:
        break;
        }
        if (fragment == null) {
            return fragment;
        }
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();

    }

    @Override
    public void onPause(){
        super.onPause();
        if (refreshTask!=null){
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
