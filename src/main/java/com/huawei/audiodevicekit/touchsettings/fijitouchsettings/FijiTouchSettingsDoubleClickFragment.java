/*
 * Lets the user choose what a double click does on each side: play/pause, wake the voice
 * assistant, or nothing. Each choice is marked at once through updateState and then sent to the
 * presenter, which onResume asks to refresh the current functions. The presenter is created in
 * onCreate; the views are found and the animation loaded in initData.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import com.huawei.audiodevicekit.touchsettings.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.helper.ResourceHelper;

/**
 * FijiTouchSettings double click fragment
 */
public class FijiTouchSettingsDoubleClickFragment extends FijiTouchSettingsBaseFragment {
    private MultiUsageTextView leftPlayPause;

    private MultiUsageTextView leftWakeVoiceAssistant;

    private MultiUsageTextView leftNo;

    private MultiUsageTextView rightPlayPause;

    private MultiUsageTextView rightWakeVoiceAssistant;

    private MultiUsageTextView rightNo;

    private View animPicLayout;

    private ApngImageView apngImage;

    private FijiTouchSettingsDoubleClickPresenter presenter;

    private void initPresenter() {
        presenter = new FijiTouchSettingsDoubleClickPresenter(this, new FijiTouchFunctionModel());
    }

    /**
     * When the path is empty or the file is missing, the animation layout stays as the layout file
     * sets it; otherwise this relies on initData having found both views.
     */
    private void loadAnimation() {
        String apngFile = ResourceHelper.getInstance().resolveLocalPath("ZC02", "fiji_double_click.png");
        if (TextUtils.isEmpty(apngFile) || !FileUtils.isFileExists(apngFile)) {
            return;
        }
        apngImage.setApngFile(apngFile);
        animPicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Side 0 updates the left options and any other side the right ones. State 1 checks
     * play/pause, 0 the voice assistant and 255 no function; any other state unchecks all three on
     * that side.
     */
    public void updateState(int side, int state) {
        LogUtils.d("FijiTouchSettingsDoubleClickFragment", "updateState side:" + side + " state:" + state);
        if(side == 0) {
            leftPlayPause.setCheckedState(state == 1);
            leftWakeVoiceAssistant.setCheckedState(state == 0);
            leftNo.setCheckedState(state == 255);
        } else {
            rightPlayPause.setCheckedState(state == 1);
            rightWakeVoiceAssistant.setCheckedState(state == 0);
            rightNo.setCheckedState(state == 255);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fiji_touchsettings_double_click_fragment;
    }

    @Override
    protected void initData(View view) {
        leftPlayPause = view.findViewById(R.id.left_play_pause);
        leftWakeVoiceAssistant = view.findViewById(R.id.left_wake_voice_assistant);
        leftNo = view.findViewById(R.id.left_no);
        rightPlayPause = view.findViewById(R.id.right_play_pause);
        rightWakeVoiceAssistant = view.findViewById(R.id.right_wake_voice_assistant);
        rightNo = view.findViewById(R.id.right_no);
        animPicLayout = view.findViewById(R.id.ll_anim_pic);
        apngImage = view.findViewById(R.id.apng_image);

        loadAnimation();
    }

    @Override
    protected void setListeners() {
        // Each click marks the choice locally before sending it. Left choices pass the value first
        // with -1 second, and right choices the reverse; for example, right no-function sends (-1,
        // 255).
        ViewClickUtils.setClickListener(leftPlayPause, () -> {
            updateState(0, 1);
            presenter.setDoubleClickFunction(1, -1);
        });
        ViewClickUtils.setClickListener(leftWakeVoiceAssistant, () -> {
            updateState(0, 0);
            presenter.setDoubleClickFunction(0, -1);
        });
        ViewClickUtils.setClickListener(leftNo, () -> {
            updateState(0, 255);
            presenter.setDoubleClickFunction(255, -1);
        });
        ViewClickUtils.setClickListener(rightPlayPause, () -> {
            updateState(1, 1);
            presenter.setDoubleClickFunction(-1, 1);
        });
        ViewClickUtils.setClickListener(rightWakeVoiceAssistant, () -> {
            updateState(1, 0);
            presenter.setDoubleClickFunction(-1, 0);
        });
        ViewClickUtils.setClickListener(rightNo, () -> {
            updateState(1, 255);
            presenter.setDoubleClickFunction(-1, 255);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume re-syncs the checks with the presenter after the user returns
        // to this page.
        presenter.refreshFunctions();
    }
}
