/*
 * Long-press page offering two mutually exclusive choices: activate (code 0) and favorites (code
 * 13). The presenter created in onCreate loads the current setting and reports back through
 * setActivateChecked and setFavoritesChecked. These reports may arrive before initData, so the
 * state lives in fields and is applied to the views once they exist. Tapping an unchecked choice
 * sends its code. The first checked state and onPause report analytics entries.
 */
package com.huawei.audiodevicekit.touchsettings.roctouchsettings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

public class RocTouchSettingsLongPressFragment extends RocTouchSettingsBaseFragment {
    private static final String TAG = RocTouchSettingsLongPressFragment.class.getSimpleName();

    private MultiUsageTextView activateView;

    private MultiUsageTextView favoritesView;

    private LongPressPresenter presenter;

    /**
     * Entry reporting happens once per fragment instance, for whichever choice is first set to
     * checked.
     */
    private boolean firstEnter = true;

    private boolean favoritesChecked = false;

    private boolean activateChecked = false;

    private void setFunction(int function) {
        LogUtils.d(TAG, "Start setting function.");
        presenter.setFunction(function);
    }

    public void setActivateChecked(boolean bool) {
        // Each setter writes both flags as complements, so the latest call decides them. For
        // example, setActivateChecked(false) followed by setFavoritesChecked(false) leaves
        // activateChecked true even though both views show unchecked.
        favoritesChecked = !bool;
        activateChecked = bool;
        if (firstEnter && bool) {
            firstEnter = false;
            BiReportUtils.setEntryDataMap("oper_key", "06102000");
            LogUtils.i(TAG, "bigData enter = 06102000");
            BiReportUtils.setEntryDataMap("oper_key", "06102100");
            LogUtils.i(TAG, "bigData enter = 06102100");
        }
        // The view is null before initData. The stored flag is applied there instead.
        if (activateView != null) {
            activateView.setCheckedState(bool);
        }
    }

    public void setFavoritesChecked(boolean bool) {
        favoritesChecked = bool;
        activateChecked = !bool;
        if (firstEnter && bool) {
            firstEnter = false;
            BiReportUtils.setEntryDataMap("oper_key", "06102016");
            LogUtils.i(TAG, "bigData enter = 06102016");
            BiReportUtils.setEntryDataMap("oper_key", "06102116");
            LogUtils.i(TAG, "bigData enter = 06102116");
        }
        if (favoritesView != null) {
            favoritesView.setCheckedState(bool);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.roc_touchsettings_long_click_fragment;
    }

    @Override
    protected void initData(View view) {
        super.initData(view);
        activateView = view.findViewById(R.id.radio_btn_activate_voice);
        favoritesView = view.findViewById(R.id.radio_btn_favorites_music);
        // Applies state that the presenter may have reported before the view was inflated.
        activateView.setCheckedState(activateChecked);
        favoritesView.setCheckedState(favoritesChecked);
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewClickUtils.setClickListener(activateView, () -> {
            // A tap on an already checked choice sends nothing. The checkmarks change only when
            // the presenter reports the device's answer.
            if (!activateView.getCheckedState()) {
                setFunction(0);
            }
        });
        ViewClickUtils.setClickListener(favoritesView, () -> {
            if (!favoritesView.getCheckedState()) {
                setFunction(13);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter's constructor starts loading immediately, so results can arrive before
        // initData.
        presenter = new LongPressPresenter(this, new LongPressModel());
        postDelayedRun(() -> {
            if (isAnimReady()) {
                stopAnim();
                showAnimLayout();
                AnimHelper.startRocLongPressAnimOnBottomView(animView.getAnchorViewBottom());
                AnimHelper.startRocLongPressAnimOnTopView(animView.getAnchorViewTop());
            }
        });
    }

    @Override
    public void onPause() {
        try {
            // Both flags start false and every setter makes exactly one of them true, so at most
            // one of these branches runs.
            if (favoritesChecked) {
                BiReportUtils.setLeaveDataMap("oper_key", "06202016");
                LogUtils.i(TAG, "bigData leave = 06202016");
                BiReportUtils.setLeaveDataMap("oper_key", "06202116");
                LogUtils.i(TAG, "bigData leave = 06202116");
            }
            if (activateChecked) {
                BiReportUtils.setLeaveDataMap("oper_key", "06202000");
                LogUtils.i(TAG, "bigData leave = 06202000");
                BiReportUtils.setLeaveDataMap("oper_key", "06202100");
                LogUtils.i(TAG, "bigData leave = 06202100");
            }
        } finally {
            // The finally block guarantees the lifecycle call and the animation stop even if
            // reporting throws.
            super.onPause();
            stopAnim();
        }
    }
}
