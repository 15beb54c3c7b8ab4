/*
 * Shows one banner card's image and routes clicks on it. setBannerCard stores the bean and marks
 * the bindings dirty. executeBindings uses the card type to choose between a remote image address
 * and a local resource id, hands both to ImageBindingAdapter, and clears whichever one does not
 * apply. The click listener is a CardClickListener that calls back into onClick, which forwards
 * whatever banner is current at click time to CardBindingAdapter.
 */
package com.huawei.audiogenesis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiogenesis.adapter.CardBindingAdapter;
import com.huawei.audiogenesis.generated.callback.CardClickListener;
import com.huawei.audiodevicekit.helpandservice.bean.BannerCardBean;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

public class ItemCarouseBindingImpl extends ItemCarouseBinding implements CardClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final HwAdvancedCardView mboundView0;

    /**
     * Created once in the constructor with callback id 1 and reused across every rebind.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Bit 1 means the banner changed and bit 2 means a full rebind; bits 4/8 and 16/32 are added
     * only inside executeBindings to record which type branch was taken.
     */
    private long mDirtyFlags = -1L;

    public ItemCarouseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemCarouseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.imageView.setTag(null);
        mboundView0 = (HwAdvancedCardView) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);

        // The listener is created before invalidateAll so that the first pass, which carries bit
        // 2, can attach it.
        mCallback1 = new CardClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setBannerCard((BannerCardBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBannerCard(@Nullable BannerCardBean BannerCard) {
        this.banner = BannerCard;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int cardType = 0;
        int bannerResId = 0;
        String imageUrl = null;
        boolean isTypeNormal = false;
        boolean isTypeLocal = false;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BannerCardBean bannerCard = this.banner;

        if ((dirtyFlags & 3) != 0) {
            if (bannerCard != null) {
                // read card.type
                cardType = bannerCard.getType();
            }
            // card.type == 1: image loaded from a url
            isTypeNormal = (cardType) == (1);
            // card.type == 0: image taken from a local resource
            isTypeLocal = (cardType) == (0);
            // Bit 8 marks the url branch and bit 4 the other branch; only bit 8 lets the url be
            // read below.
            if ((dirtyFlags & 3) != 0) {
                if (isTypeNormal) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isTypeLocal) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
        }
        // With a null banner, cardType stays 0, so this branch is taken but resId stays 0.
        if ((dirtyFlags & 32) != 0) {
            if (bannerCard != null) {
                // read card.resId
                bannerResId = bannerCard.getResId();
            }
        }
        if ((dirtyFlags & 8) != 0) {
            if (bannerCard != null) {
                // read card.imageUrl
                imageUrl = bannerCard.getImageUrl();
            }
        }

        // Both values always reach the adapter, so the one that does not apply is forced to "" or
        // 0. For example, type 1 keeps the url and sends resId 0, while type 2 sends "" and 0.
        if ((dirtyFlags & 3) != 0) {
            if (!isTypeNormal) {
                imageUrl = "";
            }
            if (!isTypeLocal) {
                bannerResId = 0;
            }
        }
        // Only a full rebind attaches the listener, since the same listener object serves every
        // banner.
        if ((dirtyFlags & 2) != 0) {
            this.imageView.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 3) != 0) {
            ImageBindingAdapter.setImageResId(this.imageView, bannerResId);
            ImageBindingAdapter.setImageUrl(this.imageView, imageUrl);
        }
    }

    @Override
    public final void onClick(int callbackId, View view) {
        // The banner is read here rather than captured at bind time, so a later setBannerCard
        // changes what a click reports.
        BannerCardBean card = this.banner;

        CardBindingAdapter.onBannerCardClick(view, card);
    }
}
