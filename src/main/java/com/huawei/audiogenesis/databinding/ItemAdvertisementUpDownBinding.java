/*
 * Satisfies the ViewBinding contract by returning the HwAdvancedCardView held in cardRoot as the
 * layout's root view, with no binding logic of its own.
 */
package com.huawei.audiogenesis.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

public final class ItemAdvertisementUpDownBinding implements ViewBinding {

    @NonNull
    private HwAdvancedCardView cardRoot;

    @NonNull
    @Override
    public HwAdvancedCardView getRoot() {
        return cardRoot;
    }
}
