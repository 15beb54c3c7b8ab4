/*
 * Binds the title of one ActivityCardBean into a row whose root is a ConstraintLayout holding a
 * single TextView. setCard stores the card and sets bit 1 of mDirtyFlags, invalidateAll sets bit
 * 2, and both ask the runtime for a rebind. executeBindings later takes and clears the flags under
 * the lock and copies the card's title into titleView. The card is read only inside
 * executeBindings, so the text changes only after a scheduled or forced rebind.
 */
package com.huawei.audiogenesis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

public class ItemActivityHeaderBindingImpl extends ItemActivityHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 1 means the card changed and bit 2 means a full rebind; executeBindings tests both at
     * once with mask 3.
     */
    private long mDirtyFlags = -1L;

    public ItemActivityHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 is the root layout and slot 1 is the title
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemActivityHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because a full rebind covers the card bit too; this also
            // replaces the -1 start value during construction.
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
        if (1 == variableId) {
            setCard((com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCard(@Nullable com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean Card) {
        // The field is written before the flag is raised, so the rebind that follows reads the new
        // card.
        this.card = Card;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a setCard that arrives during binding
        // raises bit 1 again and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean card = this.card;
        String cardTitle = null;

        // A null card leaves cardTitle null, and that null is passed to the text adapter; for
        // example, the first pass after construction runs with flags 2 before any setCard and
        // binds a null title.
        if ((dirtyFlags & 3) != 0) {
            if (card != null) {
                cardTitle = card.getTitle();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            TextViewBindingAdapter.setText(this.titleView, cardTitle);
        }
    }
}
