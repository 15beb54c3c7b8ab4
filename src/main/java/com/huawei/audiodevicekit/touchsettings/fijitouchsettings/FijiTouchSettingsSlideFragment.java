/*
 * Screen for the slide gesture, offering three checkable options per earbud: volume, previous/next
 * and none. onCreate builds the presenter with a new model, and every onResume asks it to reload
 * both sides from the device. A tap sends a set request for one side only, with -1 for the other.
 * The presenter then calls updateSideChecked to move the check marks. A slide animation is shown
 * only when its file has been resolved locally.
 */
package com.huawei.audiodevicekit.touchsettings.fijitouchsettings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.libresource.helper.ResourceHelper;

/**
 * 滑动操作设置的主界面
 */
public class FijiTouchSettingsSlideFragment extends FijiTouchSettingsBaseFragment {
    /**
     * Passed to ResourceHelper as the module key when resolving the local animation path.
     */
    private static final String MODULE_NAME = "ZC02";

    private FijiTouchSettingsSlidePresenter presenter;
    private MultiUsageTextView leftVolumeView;
    private MultiUsageTextView leftPreviousNextView;
    private MultiUsageTextView leftNoView;
    private MultiUsageTextView rightVolumeView;
    private MultiUsageTextView rightPreviousNextView;
    private MultiUsageTextView rightNoView;
    private View animPicLayout;
    private ApngImageView apngImage;

    /**
     * 本地动画资源存在时显示滑动动画
     */
    private void loadSlideAnimation() {
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        String apngPath = resourceHelper.resolveLocalPath(MODULE_NAME, "fiji_slide.png");
        // If the path is empty or the file is missing, the animation layout keeps whatever
        // visibility it was inflated with and no file is loaded.
        if (TextUtils.isEmpty(apngPath) || !FileUtils.isFileExists(apngPath)) {
            return;
        }
        apngImage.setApngFile(apngPath);
        animPicLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新对应的方法选项
     */
    public void updateSideChecked(int side, int functionIndex) {
        // The function codes map to options as 0 for volume, 1 for previous/next and 255 for none.
        // For a known code exactly one view is checked, and any other code unchecks all three. Any
        // side other than 0 is treated as the right side. For example, updateSideChecked(1, 255)
        // checks only rightNoView.
        if (side == 0) {
            leftVolumeView.setCheckedState(functionIndex == 0);
            leftPreviousNextView.setCheckedState(functionIndex == 1);
            leftNoView.setCheckedState(functionIndex == 255);
        } else {
            rightVolumeView.setCheckedState(functionIndex == 0);
            rightPreviousNextView.setCheckedState(functionIndex == 1);
            rightNoView.setCheckedState(functionIndex == 255);
        }
    }

    /**
     * getLayoutId
     *
     * @return layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fiji_touchsettings_slide_fragment;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initData(View itemView) {
        // setListeners and updateSideChecked read these fields, so they rely on this binding
        // having run first.
        leftVolumeView = itemView.findViewById(R.id.left_volume);
        leftPreviousNextView = itemView.findViewById(R.id.left_previous_next);
        leftNoView = itemView.findViewById(R.id.left_no);
        rightVolumeView = itemView.findViewById(R.id.right_volume);
        rightPreviousNextView = itemView.findViewById(R.id.right_previous_next);
        rightNoView = itemView.findViewById(R.id.right_no);

        animPicLayout = itemView.findViewById(R.id.ll_anim_pic);
        apngImage = itemView.findViewById(R.id.apng_image);
        // This runs after apngImage and animPicLayout are bound, since it uses both.
        loadSlideAnimation();
    }

    /**
     * 设置各选项的点击监听
     */
    @Override
    protected void setListeners() {
        // Each option sends its code for one side and -1 for the other, using the same codes that
        // updateSideChecked expects. This handler does not change any check state; that waits for
        // the presenter's callback.
        ViewClickUtils.setOnClickListener(leftVolumeView, () -> presenter.setSlideFunction(0, -1));
        ViewClickUtils.setOnClickListener(leftPreviousNextView, () -> presenter.setSlideFunction(1, -1));
        ViewClickUtils.setOnClickListener(leftNoView, () -> presenter.setSlideFunction(255, -1));
        ViewClickUtils.setOnClickListener(rightVolumeView, () -> presenter.setSlideFunction(-1, 0));
        ViewClickUtils.setOnClickListener(rightPreviousNextView, () -> presenter.setSlideFunction(-1, 1));
        ViewClickUtils.setOnClickListener(rightNoView, () -> presenter.setSlideFunction(-1, 255));
    }

    /**
     * 碎片创建
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here so that it exists before onResume calls it.
        createPresenter();
    }

    /**
     * 碎片恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // The functions are read again on every resume, so the check marks follow the device each
        // time the fragment comes back.
        presenter.loadSlideFunction();
    }

    /**
     * 创建presenter
     */
    protected void createPresenter() {
        // Each presenter gets its own model, which holds no state of its own.
        presenter = new FijiTouchSettingsSlidePresenter(this, new FijiTouchFunctionModel());
    }
}
