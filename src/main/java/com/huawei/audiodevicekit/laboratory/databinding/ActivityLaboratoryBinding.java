/*
 * Abstract data-binding class for the laboratory screen. It holds final references to the layout's
 * connect-window switch text, title bar and switch container, set once in the constructor, plus
 * the bindable LaboratoryViewModel. The generic setVariable entry sends the VIEW_MODEL id to the
 * subclass's setViewModel and reports every other id as unhandled.
 */
package com.huawei.audiodevicekit.laboratory.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.laboratory.BindingVariables;
import com.huawei.audiodevicekit.laboratory.viewmodel.LaboratoryViewModel;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;

/**
 * The binding class of activity_laboratory.xml.
 */
public abstract class ActivityLaboratoryBinding extends ViewDataBinding {
    @NonNull
    public final MultiUsageTextView connectWindowSwitch;

    @NonNull
    public final HmTitleBar appBar;

    @NonNull
    public final LinearLayout switchContainer;

    /**
     * Stored by the concrete subclass's setViewModel; this class only declares it.
     */
    @Bindable
    protected LaboratoryViewModel mViewModel;

    protected ActivityLaboratoryBinding(Object bindingComponent, View root, int localFieldCount,
        MultiUsageTextView connectWindowSwitch, HmTitleBar appBar, LinearLayout switchContainer) {
        super(bindingComponent, root, localFieldCount);
        this.connectWindowSwitch = connectWindowSwitch;
        this.appBar = appBar;
        this.switchContainer = switchContainer;
    }

    public abstract void setViewModel(@Nullable LaboratoryViewModel viewModel);

    /**
     * Returns true only for BindingVariables.VIEW_MODEL. A null value passes the cast, but an
     * object of another type given with that id throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BindingVariables.VIEW_MODEL) {
            setViewModel((LaboratoryViewModel) variable);
            return true;
        }
        return false;
    }
}
