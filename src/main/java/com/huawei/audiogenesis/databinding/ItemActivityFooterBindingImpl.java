/*
 * Binds an ActivityCardBean's title into a footer layout. Setters mark dirtyFlags and request a
 * rebind, and executeBindings later clears the flags and writes the title. Two plain views are
 * located by view id through viewIdMap, while the root and title are found by their binding tags.
 */
package com.huawei.audiogenesis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;

public class ItemActivityFooterBindingImpl extends ItemActivityFooterBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Maps two view ids to array slots 2 and 3. mapBindings uses this map to place those
        // untagged views in the indices array.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363495, 2);
        viewIdMap.put(2131363496, 3);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1L;

    public ItemActivityFooterBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The four slots are 0 root, 1 title, and 2 and 3 for the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private ItemActivityFooterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] indices) {
        super(bindingComponent, root, 0, ((TextView) indices[1]),
                ((View) indices[2]), ((View) indices[3]));
        this.rootLayout = ((ConstraintLayout) indices[0]);
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with bit 2, so the first pass binds the title even before
        // setCard is called.
        invalidateAll();
    }

    @Override
    public void setCard(@Nullable final ActivityCardBean card) {
        this.card = card;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0L;
        // Snapshots and clears the flags under the lock, so a setCard arriving mid-pass leaves its
        // bit for the next pass.
        synchronized (this) {
            dirtyFlagsLocal = dirtyFlags;
            dirtyFlags = 0L;
        }
        ActivityCardBean bean = card;
        String title = null;

        // Mask 3 covers both bit 1 from setCard and bit 2 from invalidateAll. A null card writes a
        // null title.
        if ((dirtyFlagsLocal & 3L) != 0L) {
            if (bean != null) {
                title = bean.getTitle();
            }
        }
        if ((dirtyFlagsLocal & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to exactly 2, replacing any pending card bit; mask 3 still rebinds
            // the title.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Variable id 1 is the card. Other ids return false, and a value of the wrong type throws
        // ClassCastException in the cast.
        if (1 == variableId) {
            setCard((ActivityCardBean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
