/*
 * Declares the typed handle for a header with up to three activity cards. It keeps the three
 * HwAdvancedCardView cards and the header TextView as public fields and holds the bindable list of
 * ActivityCardBean that feeds them. setActivities is abstract, so the concrete binding decides how
 * the list is shown. The static inflate methods build the layout without a parent and cast the
 * result to this type.
 */
package com.huawei.audiogenesis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;

public abstract class LayoutTopActivityBinding extends ViewDataBinding {

    @NonNull
    public final HwAdvancedCardView firstCard;

    @NonNull
    public final HwAdvancedCardView secondCard;

    @NonNull
    public final HwAdvancedCardView thirdCard;

    @NonNull
    public final TextView headerText;

    @Bindable
    protected List<ActivityCardBean> activities;

    /**
     * Of the views passed in, only the three cards and the header text are stored as fields.
     */
    protected LayoutTopActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       HwAdvancedCardView firstCard, HwAdvancedCardView secondCard, HwAdvancedCardView thirdCard,
                                       ImageView arrow, Guideline cardGuideline, TextView headerText, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.headerText = headerText;
    }

    public abstract void setActivities(@Nullable List<ActivityCardBean> activities);

    @NonNull
    public static LayoutTopActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates using DataBindingUtil's default component, so callers need not supply one.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutTopActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                                @Nullable Object dataBindingComponent) {
        // A null parent with attachToRoot false leaves the returned root detached, so the caller
        // must add it to a view hierarchy.
        return (LayoutTopActivityBinding) inflateInternal(inflater,
            2131558807, null, false, dataBindingComponent);
    }
}
