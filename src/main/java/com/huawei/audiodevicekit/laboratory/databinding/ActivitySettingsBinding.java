/*
 * Abstract data-binding class for the settings guide screen. It keeps final references to the next
 * label, title bar, next and previous buttons, page indicator and the NoScrollViewPager, all set
 * once in the constructor, plus the bindable SettingViewModel. setVariable accepts only the
 * VIEW_MODEL id and forwards it to the subclass's setViewModel. The other ids in BindingVariables,
 * such as currentPage or pageCount, get false here.
 */
package com.huawei.audiodevicekit.laboratory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.laboratory.BindingVariables;
import com.huawei.audiodevicekit.laboratory.viewmodel.SettingViewModel;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.NoScrollViewPager;

/**
 * The binding class of activity_settings.xml.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
    @NonNull
    public final BaseTextView nextText;

    @NonNull
    public final HmTitleBar appBar;

    @NonNull
    public final LinearLayout nextButton;

    @NonNull
    public final LinearLayout prevButton;

    @NonNull
    public final BaseTextView pageIndicator;

    @NonNull
    public final NoScrollViewPager viewPager;

    @Bindable
    protected SettingViewModel mViewModel;

    protected ActivitySettingsBinding(Object bindingComponent, View root, int localFieldCount,
        BaseTextView nextText, HmTitleBar appBar, LinearLayout nextButton, LinearLayout prevButton,
        BaseTextView pageIndicator, NoScrollViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.nextText = nextText;
        this.appBar = appBar;
        this.nextButton = nextButton;
        this.prevButton = prevButton;
        this.pageIndicator = pageIndicator;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable SettingViewModel viewModel);

    /**
     * The cast lets null through, but a non-SettingViewModel object passed with the VIEW_MODEL id
     * throws ClassCastException instead of returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BindingVariables.VIEW_MODEL) {
            setViewModel((SettingViewModel) variable);
            return true;
        }
        return false;
    }
}
