/*
 * Shows the final screen of a guidance flow: a done or not-done image with a matching title, both
 * chosen by the isComplete flag passed at creation. Its single button finishes the hosting
 * activity. When the flow both completed and included a cover step, that button gets a different
 * label. Both flags travel through the arguments Bundle and are read back in onCreate before the
 * views exist.
 */
package com.huawei.audiodevicekit.gestureguidance.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.Objects;

/**
 * 操作指引结果显示界面。
 */
public class GuidanceResultFragment extends Fragment {

    /**
     * Selects the completed image and title; false, which is also the value when there are no
     * arguments, selects the not-completed ones.
     */
    private boolean isComplete;

    /**
     * Matters only together with isComplete, where it changes the button label.
     */
    private boolean isCloseCover;

    private HwImageView resultImage;

    private HwTextView titleText;

    /**
     * 创建结果界面实例。
     *
     * @param isComplete 操作指引是否完成。
     * @param isCloseCover 操作指导是否带有 翻盖操作。
     * @return 当前fragment实例
     */
    public static GuidanceResultFragment newInstance(boolean isComplete, boolean isCloseCover) {
        // Storing the flags as arguments keeps them across fragment re-creation, where constructor
        // parameters would be lost.
        GuidanceResultFragment resultFragment = new GuidanceResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComplete", isComplete);
        bundle.putBoolean("isCloseCover", isCloseCover);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isComplete = getArguments().getBoolean("isComplete");
            isCloseCover = getArguments().getBoolean("isCloseCover");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guidance_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultImage = view.findViewById(R.id.iv_result);
        titleText = view.findViewById(R.id.tv_title);
        HwButton done = view.findViewById(R.id.btn_got_it);
        // Closing the activity ends the whole guidance flow, not just this fragment.
        done.setOnClickListener(v -> Objects.requireNonNull(getActivity()).finish());
        // Only the case complete and with cover relabels the button; for example complete without
        // cover keeps the layout's default text.
        if (isComplete && isCloseCover) {
            done.setText(R.string.m1_fit_level_done_btn);
        }
        // Runs after both views are looked up, so the null guard inside updateResultView passes on
        // this path.
        updateResultView(isComplete);

    }

    /**
     * Swaps image and title as a pair, so the two always agree about the result; it does nothing
     * if either view has not been found yet.
     */
    private void updateResultView(boolean isCompleted) {
        if (resultImage == null || titleText == null) {
            return;
        }
        if (isCompleted) {
            resultImage.setImageResource(R.drawable.ic_done);
            titleText.setText(R.string.mermaid_completed_practice);
        } else {
            resultImage.setImageResource(R.drawable.ic_end);
            titleText.setText(R.string.mermaid_practice_is_not_completed);
        }
    }
}
