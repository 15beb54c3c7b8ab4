/*
 * Long-press tab. It shows which function each earbud's long press runs and opens a detail screen
 * when either earbud row is tapped. Each onResume creates a LongHoldPresenter, which queries the
 * earbuds and calls updateHoldState for left, then right. The stored codes are later passed to the
 * detail screen. onCreateView builds the view and runs initData itself, and onCreate queues the
 * long-press animation for 100 ms later.
 */
package com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.mermaidlongholddetail.MermaidLongHoldDetailActivity;
import com.huawei.audiodevicekit.uikit.anim.AnimHelper;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;

import java.util.Objects;

/**
 * Long hold touch settings fragment
 *
 */
public class MermaidTouchSettingsLongHoldFragment extends MermaidTouchSettingsBaseFragment {
    /**
     * Tag
     */
    private static final String TAG = MermaidTouchSettingsLongHoldFragment.class.getSimpleName();
    /**
     * 右耳
     */
    private MultiUsageTextView rightHeadsetText;

    /**
     * 左耳
     */
    private MultiUsageTextView leftHeadsetText;

    private String productId = "";

    /**
     * Last function code reported for each earbud. It is -1 until the first report, and -1 is what
     * the detail screen receives if a row is tapped before then.
     */
    private int leftHoldType = -1;

    private int rightHoldType = -1;

    /**
     * 更新左耳/右耳长按功能显示
     *
     * @param type 长按类型
     * @param isLeft 左耳右耳
     */
    public void updateHoldState(int type, boolean isLeft) {
        LogUtils.d(TAG, "updateLeftAndRightState:" + type + "isLeft:" + isLeft);
        if (isLeft) {
            leftHoldType = type;
        } else {
            rightHoldType = type;
        }
        String txt;
        switch (type) {
            case 0:
                txt = getResources().getString(R.string.m1_touch_settings_pressed_voice_assistant);
                break;
            case 15:
                txt = getResources().getString(R.string.short_audio);
                break;

            case 17:
                txt = getResources().getString(R.string.nemo_touch_settings_heart_temp);
                break;
            case 10:
                txt = getResources().getString(R.string.base_noise_control);
                break;
            default:
                LogUtils.d(TAG, "updateLeftState:" + type);
                txt = "";
                break;
        }
        if (isLeft) {
            leftHeadsetText.setInfo(txt);
        } else {
            rightHeadsetText.setInfo(txt);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mermaid_touchsettings_pressed_fragment;
    }

    @Override
    protected void initData(View view) {
        // super.initData finds the animation views and loads the headset picture that the delayed
        // animation from onCreate waits for.
        super.initData(view);
        if (getActivity() != null && getActivity().getIntent() != null) {
            // Stays empty if there is no activity or intent. getStringExtra gives null when the
            // extra is absent.
            productId = getActivity().getIntent().getStringExtra("productId");
        }

        leftHeadsetText = view.findViewById(R.id.ll_hold_left_headset);
        rightHeadsetText = view.findViewById(R.id.ll_hold_right_headset);
        // The left row opens the detail screen with 1 and the right row with 2. Each lambda reads
        // its hold-type field when clicked, not when the listener is set, so it passes the latest
        // reported code.
        ViewClickUtils.setClickListener(leftHeadsetText, () -> MermaidLongHoldDetailActivity.startActivity(getActivity(),1, productId, leftHoldType));
        ViewClickUtils.setClickListener(rightHeadsetText, () -> MermaidLongHoldDetailActivity.startActivity(getActivity(), 2, productId, rightHoldType));

        guidanceLayout = view.findViewById(R.id.layout_guidance);
        DensityUtils.setPadLandscapeMargin(getContext(), view.findViewById(R.id.hw_colum_ll));
        //展示手势引导
        if (showGuidance && resourceExists) {
            guidanceLayout.setVisibility(View.VISIBLE);
            TouchSettingUtils.setBigDataClickListener(TAG, (TextView) view.findViewById(R.id.tv_how_to_hold), Objects.requireNonNull(getActivity()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queued before the view exists. If onCreateView has not finished within the 100 ms,
        // animView is still null, isImageReady returns false and no animation starts.
        runDelayed(() -> {
            if (isImageReady()) {
                stopAnimation();
                showAnimContainer();

                // Bottom and top anchors, front and back, each get the variant matching their
                // position.
                AnimHelper.startMermaidLongHoldAnimOnBottomView(animView.getAnchorViewBottom());
                AnimHelper.startMermaidLongHoldAnimOnTopView(animView.getAnchorViewTop());
                AnimHelper.startMermaidLongHoldAnimOnBottomView(animView.getAnchorViewBottomBack());
                AnimHelper.startMermaidLongHoldAnimOnTopView(animView.getAnchorViewTopBack());
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container, no view is created, so initData never runs and the headset text views
        // stay null.
        if (container == null) {
            return null;
        }
        // The view is set up here directly: inflate, then initData, then setListeners.
        View view = inflater.inflate(getLayoutId(), container, false);
        initData(view);
        setListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAnimation();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A new presenter with a new model is made on every resume, so the long-press functions
        // are queried again each time the tab comes back. The presenter is not stored here.
        bindPresenter();
    }

    private void bindPresenter() {
        new LongHoldPresenter(this, new LongClickModel());
    }


}
