package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import android.view.View;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.presenter.DoubleClickPresenter;
import com.huawei.audiodevicekit.touchsettings.repository.DoubleClickRepository;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.Objects;

/**
 * Double click page of the Hero family: per earbud play/pause, next, previous, voice assistant or
 * nothing (function codes 1, 4, 8, 0, 255). At most one option per side is checked.
 */
public class HeroTouchSettingsDoubleClickFragment extends HeroBaseSettingsFragment {
    private static final String TAG = "HeroTouchSettingsDoubleClickFragment";

    private static final int[] FUNCTIONS = {1, 4, 8, 0, 255};

    private final MultiUsageTextView[] leftViews = new MultiUsageTextView[FUNCTIONS.length];

    private final MultiUsageTextView[] rightViews = new MultiUsageTextView[FUNCTIONS.length];

    private DoubleClickPresenter presenter;

    /**
     * Checks the option of each side's function code. An unknown code changes nothing on its side.
     *
     * @param left left function code
     * @param right right function code
     */
    public void updateModes(int left, int right) {
        updateSide(leftViews, left);
        updateSide(rightViews, right);
    }

    private static void updateSide(MultiUsageTextView[] views, int function) {
        int index = indexOf(function);
        if (index < 0) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            views[i].setCheckedState(i == index);
        }
    }

    private static int indexOf(int function) {
        for (int i = 0; i < FUNCTIONS.length; i++) {
            if (FUNCTIONS[i] == function) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hero_touchsettings_double_click_fragment;
    }

    @Override
    protected void initData(View view) {
        int[] leftIds = {R.id.left_play_pause, R.id.left_next, R.id.left_previous, R.id.left_voice,
            R.id.left_no_function};
        int[] rightIds = {R.id.right_play_pause, R.id.right_next, R.id.right_previous, R.id.right_voice,
            R.id.right_no_function};
        for (int i = 0; i < FUNCTIONS.length; i++) {
            leftViews[i] = view.findViewById(leftIds[i]);
            rightViews[i] = view.findViewById(rightIds[i]);
            int function = FUNCTIONS[i];
            MultiUsageTextView left = leftViews[i];
            MultiUsageTextView right = rightViews[i];
            // A click on the checked option sends nothing; -1 leaves the other side as it is.
            ViewClickUtils.setOnClickListener(left, () -> {
                if (!left.getCheckedState()) {
                    presenter.setDoubleClickFunction(function, -1);
                }
            });
            ViewClickUtils.setOnClickListener(right, () -> {
                if (!right.getCheckedState()) {
                    presenter.setDoubleClickFunction(-1, function);
                }
            });
        }
        View guidanceLayout = view.findViewById(R.id.layout_guidance);
        if (showGestureGuidance && hasTakeOutVideo) {
            guidanceLayout.setVisibility(View.VISIBLE);
        }
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        TouchSettingUtils.setBigDataClickListener(TAG, view.findViewById(R.id.tv_how_to_hold),
                Objects.requireNonNull(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter queries the headset when it is created, so each resume shows the current state.
        presenter = new DoubleClickPresenter(this, new DoubleClickRepository());
    }
}
