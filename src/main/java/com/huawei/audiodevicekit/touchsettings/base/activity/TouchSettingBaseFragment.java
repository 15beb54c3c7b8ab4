/*
 * Gives the fragment's root view a rounded-corner background, but only when the host is a
 * BaseFeatureFragmentActivity whose split-screen helper reports the parallel layout. Subclasses
 * that override initViews should call super to keep this.
 */
package com.huawei.audiodevicekit.touchsettings.base.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.mvp.base.fragment.BaseFragment;

public abstract class TouchSettingBaseFragment extends BaseFragment{
    @Override
    protected void initViews(View view) {
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseFeatureFragmentActivity) {
            if(((BaseFeatureFragmentActivity) activity).getParallelSupportApi().isSetParallelLayout()) {
                view.setBackgroundResource(R.drawable.accessory_shape_parrel_with_cornor);
            }
        }
    }
}
