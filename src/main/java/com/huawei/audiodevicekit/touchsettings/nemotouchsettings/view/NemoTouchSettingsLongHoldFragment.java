/*
 * Shows the long-press function of the left and right earbuds in two rows. Tapping a row opens
 * NemoLongHoldDetailActivity with the side (1 left, 2 right), the product id and that row's
 * current function. onResume asks the presenter to query, and each reply reaches onLongClickSet
 * with a function code and a side. That method maps the code to text, reports an analytics entry
 * and stores the code as leftState or rightState. onPause reports leaving for both sides.
 */
package com.huawei.audiodevicekit.touchsettings.nemotouchsettings.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.LongClickQueryView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.contract.LongClickSetView;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.presenter.NemoLongHoldPresenter;
import com.huawei.audiodevicekit.touchsettings.nemotouchsettings.nemolongholddetail.NemoLongHoldDetailActivity;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.mvp.ui.UiView;

public class NemoTouchSettingsLongHoldFragment extends TouchSettingsBaseFragment implements LongClickSetView {
    private static final String TAG = NemoTouchSettingsLongHoldFragment.class.getSimpleName();

    /**
     * Read from the hosting activity's intent in initViews. It stays empty when there is no
     * activity or intent, and becomes null when the intent lacks the extra.
     */
    private String productId = "";

    private MultiUsageTextView leftHeadsetView;

    private MultiUsageTextView rightHeadsetView;

    /**
     * leftState and rightState hold the last function code reported for each side, or -1 before
     * any reply.
     */
    private int leftState = -1;

    private int rightState = -1;

    @Override
    public void onViewsReady() {
        // The side is sent as 1 for left and 2 for right, together with the side's current state.
        ViewClickUtils.setOnClickListener(leftHeadsetView,  () -> {
            NemoLongHoldDetailActivity.start(getActivity(), 1, productId, leftState);
        });

        ViewClickUtils.setOnClickListener(rightHeadsetView,  () -> {
            NemoLongHoldDetailActivity.start(getActivity(), 2, productId, rightState);
        });
    }

    @Override
    public LongClickQueryView createPresenter() {
        return new NemoLongHoldPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nemo_touchsettings_longhold_fragment;
    }

    @Override
    public void onLongClickSet(int function, boolean isLeft) {
        LogUtils.d(TAG, "updateLeftAndRightState:" + function + "isLeft:" + isLeft);
        Resources resources = getResources();
        // Without resources the method returns early, so neither the row nor the stored state
        // changes.
        if (resources == null) {
            LogUtils.d(TAG, "onGetLongHoldFunction getresources is null :");
            return;
        }
        // Codes outside the switch keep this empty text, so the row is cleared while the code is
        // still stored. For example, 14 shows the music text and 99 shows "".
        String info = "";
        switch (function) {
            case 0:
                info = resources.getString(R.string.m1_touch_settings_pressed_voice_assistant);
                break;
            case 14:
                info = resources.getString(R.string.listening_to_music);
                break;
            case 10:
                info = resources.getString(R.string.base_noise_control);
                break;
            case 17:
                info = resources.getString(R.string.nemo_touch_settings_heart_temp);
                break;
            case 255:
                info = resources.getString(R.string.fiji_touch_settings_no_function);
                break;
            case 15:
                info = resources.getString(R.string.short_audio);
                break;
            default:
                LogUtils.d(TAG, "updateLeftState:" + function);
                break;
        }
        if (isLeft) {
            leftHeadsetView.setInfo(info);
            // The entry report gets the new code and the old state, so it must run before the
            // field is overwritten.
            reportEntryByType(function, leftState, true);
            leftState = function;
        } else {
            rightHeadsetView.setInfo(info);
            reportEntryByType(function, rightState, false);
            rightState = function;
        }
    }

    /**
     * 如果当前页面对应mvp的模式要求必须为Ui接口时,子类重载此方法提供
     */
    @Override
    public UiView getUiImplement() {
        return asView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Both sides report leaving with their last stored codes before the base pause.
        reportLeaveByType(leftState, true);
        reportLeaveByType(rightState, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The query runs on every resume, so returning from the detail activity brings back the
        // new functions through onLongClickSet.
        super.onResume();
        ((LongClickQueryView) getPresenter()).onLongClickQueried();
    }

    @Override
    protected void initViews(View contentView) {
        // Both the activity and its intent are checked before the extra is read.
        if (getActivity() != null && getActivity().getIntent() != null) {
            productId = getActivity().getIntent().getStringExtra("productId");
        }
        leftHeadsetView = contentView.findViewById(R.id.ll_hold_left_headset);
        rightHeadsetView = contentView.findViewById(R.id.ll_hold_right_headset);
        View layoutGuidance = contentView.findViewById(R.id.layout_guidance);
        TextView mHowControlBassTextView = contentView.findViewById(R.id.tv_how_to_hold);
        showGuidance(layoutGuidance, mHowControlBassTextView);
    }

    @Override
    protected void initData() {
        loadImage("nemo_hold.png");
    }

    public LongClickSetView asView() {
        return this;
    }
}
