/*
 * Inflates a layout, keeps the animator view found in it, and cancels that animator when the view
 * is destroyed. Subclasses such as NileLongPressFragment swap the layout and the animator id
 * through the two protected hooks.
 */
package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.niletouchsettings.view.DoubleClickAnimator;

/**
 * Header image of a config page ("double_click_animator" in the config's fragmentPath): the Nile
 * animator of the double click.
 */
public class NileDoubleClickFragment extends Fragment {
    private DoubleClickAnimator animator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // May be null when the layout lacks that id, hence the check in onDestroyView.
        animator = view.findViewById(getAnimatorId());
        return view;
    }

    protected int getLayoutId() {
        return R.layout.nile_image_double_click_fragment;
    }

    protected int getAnimatorId() {
        return R.id.iv_long_click;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            // release() cancels the repeating alpha animation and drops it, so it stops when the
            // view is gone.
            animator.release();
        }
    }
}
