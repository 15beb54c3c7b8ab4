/*
 * Replays a ripple animation at a fixed interval while the fragment is resumed. The arguments give
 * a layout id, an animation name and a period, which defaults to 2200 ms. initView sets a static
 * background on the RippleView when there is no animation name, and otherwise passes it the device
 * product id. onResume schedules a TimerTask on the fragment's Timer that posts playRipple to the
 * view each period, onPause cancels that task, and onDestroy cancels the Timer and releases the
 * view.
 */
package com.huawei.audiodevicekit.touchsettings.imagefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.uikit.widget.RippleView;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.common.DeviceManager;

import java.util.Timer;
import java.util.TimerTask;

public class RippleViewFragment extends Fragment {
    private int currentLayout;
    private String currentAnim;
    private RippleView rippleView;
    /**
     * Each fragment has its own Timer, whose single background thread runs the scheduled tasks.
     * After the cancel in onDestroy it cannot schedule again.
     */
    private final Timer timer = new Timer();
    private TimerTask animTask;
    /**
     * Period in milliseconds between the starts of successive ripples.
     */
    private int animationTime;

    public static RippleViewFragment newInstance(int currentLayout, String animRes, int animationTime) {
        RippleViewFragment fragment = new RippleViewFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("current_layout", currentLayout);
        arguments.putString("current_anim", animRes);
        arguments.putInt("animation_time", animationTime);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentLayout = getArguments().getInt("current_layout");
            currentAnim = getArguments().getString("current_anim");
            // newInstance always stores this key, so the 2200 default applies only to a bundle
            // built some other way.
            animationTime = getArguments().getInt("animation_time", 2200);
        }
        LogUtils.d("RippleViewFragment", "currentLayout:" + currentLayout + ",currentAnim:" + currentAnim);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no view, rippleView stays null and onResume schedules nothing.
        if (currentLayout <= 0) {
            return null;
        }
        View v = inflater.inflate(currentLayout, container,false);
        initView(v);
        return v;
    }

    private void initView(View view) {
        rippleView = view.findViewById(R.id.ripple_view);
        // An empty animation name gets the static drawable and no product id. The timer in
        // onResume still plays ripples in both cases.
        if (TextUtils.isEmpty(currentAnim)) {
            rippleView.setBackgroundResource(R.drawable.shark_touchsettings_tips);
        } else {
            rippleView.setProdId(DeviceManager.getInstance().getDeviceProductId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (rippleView != null) {
            rippleView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled TimerTask cannot be scheduled again, so the field is cleared and onResume
        // builds a new one.
        if (animTask != null) {
            animTask.cancel();
            animTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier task is cancelled first, so only one periodic task runs at a time.
        if (animTask != null) {
            animTask.cancel();
            animTask = null;
        }
        if (rippleView == null) {
            return;
        }
        animTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread is not the UI thread, so the start is posted to the view. With
                // a delay of 0 and a period of 2200, ripples start at 0, 2200, 4400 ms and so on.
                rippleView.post(() -> playRipple());
            }
        };
        timer.schedule(animTask, 0, animationTime);
    }

    private void playRipple() {
        if (rippleView != null) {
            rippleView.startAnimation();
        }
    }
}
