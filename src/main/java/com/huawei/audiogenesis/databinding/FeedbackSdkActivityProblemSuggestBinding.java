/*
 * Binding whose root view is a RelativeLayout; getRoot returns the stored rootView field as
 * required by ViewBinding.
 */
package com.huawei.audiogenesis.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FeedbackSdkActivityProblemSuggestBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
