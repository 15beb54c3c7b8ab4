/*
 * Declares the typed handle for an activity header with four cards, keeping the four
 * HwAdvancedCardView cards and the header TextView as public fields alongside the bindable
 * ActivityCardBean list. setActivities is abstract, so the list reaches the cards only through a
 * concrete binding. The static inflate methods create the layout detached from any parent and cast
 * it to this type.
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

public abstract class LayoutTopActivityPadBinding extends ViewDataBinding {

    @NonNull
    public final HwAdvancedCardView firstCard;

    @NonNull
    public final HwAdvancedCardView secondCard;

    @NonNull
    public final HwAdvancedCardView thirdCard;

    @NonNull
    public final HwAdvancedCardView fourthCard;

    @NonNull
    public final TextView headerText;

    @Bindable
    protected List<ActivityCardBean> activities;

    /**
     * Stores the four cards and the header text so callers can reach them directly; the other
     * views passed in are not kept.
     */
    protected LayoutTopActivityPadBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          HwAdvancedCardView firstCard, HwAdvancedCardView secondCard,
                                          HwAdvancedCardView thirdCard, HwAdvancedCardView fourthCard, ImageView arrowImage, Guideline cardsGuideLine,
                                          TextView headerText, ConstraintLayout firstCardLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.headerText = headerText;
    }

    public abstract void setActivities(@Nullable List<ActivityCardBean> activities);

    @NonNull
    public static LayoutTopActivityPadBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates using DataBindingUtil's default component, so callers need not supply one.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutTopActivityPadBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                                   @Nullable Object dataBindingComponent) {
        // The null parent and false attach flag leave the caller responsible for adding the
        // returned root to a view hierarchy, and the cast assumes the runtime maps this layout to
        // a subclass of this type.
        return (LayoutTopActivityPadBinding) inflateInternal(inflater,
            2131558808, null, false, dataBindingComponent);
    }
}
