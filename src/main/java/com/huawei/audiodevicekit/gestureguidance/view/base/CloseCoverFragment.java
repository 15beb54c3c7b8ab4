/*
 * A single-step screen that shows a cover icon passed in at creation and, when its confirm button
 * is tapped, tells the host activity through GestureCardCallback.onVisibilityChanged(true, true);
 * if the host does not implement that callback, the tap does nothing.
 */
package com.huawei.audiodevicekit.gestureguidance.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.mvp.GestureCardCallback;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwimageview.widget.HwImageView;

/**
 * 翻盖指导界面。
 */
public class CloseCoverFragment extends Fragment {

    /**
     * Drawable resource id read from the arguments in onCreate; it stays 0 when the fragment has
     * no arguments.
     */
    private int iconRes;

    /**
     * 创建CloseCoverFragment实例。
     *
     * @param coverIcon 盒子盖图标资源id
     * @return CloseCoverFragment实例
     */
    public static CloseCoverFragment newInstance(int coverIcon) {
        // The icon id goes into the arguments Bundle rather than a field, so it is still available
        // when the framework re-creates the fragment from its saved arguments.
        CloseCoverFragment closeCoverFragment = new CloseCoverFragment();
        Bundle args = new Bundle();
        args.putInt("icon", coverIcon);
        closeCoverFragment.setArguments(args);
        return closeCoverFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            iconRes = getArguments().getInt("icon");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guidance_close_cover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HwImageView coverIv = view.findViewById(R.id.iv_icon);
        // iconRes is already set here because onCreate runs before onViewCreated.
        coverIv.setImageResource(iconRes);

        HwButton doneBtn = view.findViewById(R.id.btn_ok);
        doneBtn.setOnClickListener(v -> notifyCoverClosed());
    }

    /**
     * Reports the closed cover only while attached to an activity that implements
     * GestureCardCallback; a detached fragment or any other host gets no notification.
     */
    private void notifyCoverClosed() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof GestureCardCallback) {
            ((GestureCardCallback) activity).onVisibilityChanged(true, true);
        }
    }
}
