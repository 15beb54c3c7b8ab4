package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.niletouchsettings.view.MyLongClickAnimator;

/**
 * Header image of a config page ("my_long_click_animator" in the config's fragmentPath): the Nile
 * animator of the long press.
 */
public class NileLongPressFragment extends Fragment {
    private MyLongClickAnimator animator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nile_image_long_press_fragment, container, false);
        animator = view.findViewById(R.id.longClickAnimator);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            animator.release();
        }
    }
}
