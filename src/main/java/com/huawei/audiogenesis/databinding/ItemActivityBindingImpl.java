/*
 * Binds an ActivityCardBean to a card item layout, using dirty flags to batch changes. setCard and
 * invalidateAll only set bits in dirtyFlags and request a rebind. executeBindings later takes a
 * snapshot of the bits, clears them, and writes the title, image URL, time and two visibilities to
 * the views. Clicks on the card arrive through CardClickListener and are forwarded with the
 * current card. Access to dirtyFlags is synchronized because setters and binding passes may run on
 * different threads.
 */
package com.huawei.audiogenesis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.audiogenesis.adapter.CardBindingAdapter;
import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiogenesis.generated.callback.CardClickListener;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

public class ItemActivityBindingImpl extends ItemActivityBinding implements CardClickListener.ClickCallback {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    /**
     * Null map: every bound view is found through its binding tag rather than by view id.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final TextView timeView;

    /**
     * Created once in the constructor and attached to cardView during the first binding pass.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Bit 1 means the card changed and bit 2 means a full rebind was requested. Mask 3 tests for
     * either.
     */
    private long dirtyFlags;

    public ItemActivityBindingImpl(@Nullable final DataBindingComponent bindingComponent,
                                   @NonNull final View root) {
        // mapBindings fills a seven-slot array with the root and six tagged children; the private
        // constructor unpacks them by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private ItemActivityBindingImpl(final DataBindingComponent bindingComponent,
                                    @NonNull final View root, @NonNull final Object[] indices) {
        // Array indices: 0 root, 1 card view, 2 image, 3 title, 4 time, 5 state, 6 top. The casts
        // assume the layout places those view types at those slots.
        super(bindingComponent, root, 0, ((HwAdvancedCardView) indices[1]),
                ((TextView) indices[3]), ((TextView) indices[5]),
                ((TextView) indices[6]));
        this.dirtyFlags = -1L;
        // Clears each view's tag after mapBindings has used it to find the view, so the tags no
        // longer carry binding markers.
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout = ((ConstraintLayout) indices[0]);
        this.rootLayout.setTag(null);
        this.imageView = ((ImageView) indices[2]);
        this.imageView.setTag(null);
        this.timeView = ((TextView) indices[4]);
        this.timeView.setTag(null);
        this.stateView.setTag(null);
        this.topView.setTag(null);
        // Attaches this binding to the root view, so it can be retrieved from that view later.
        setRootTag(root);
        // Passes this as the callback with id 1; onClick below receives the clicks.
        clickListener = new CardClickListener(this, 1);
        // Overwrites the -1 set above with bit 2 only, so the first pass binds the text and
        // visibilities and also attaches the click listener.
        invalidateAll();
    }

  @Override
  public final void onClick(final int pos, @Nullable final View view) {
      // Reads card at click time, so a click after a later setCard forwards the newer bean.
      CardBindingAdapter.bindCard(view, card);
  }

    @Override
    public void setCard(@Nullable final ActivityCardBean card) {
        this.card = card;
        // Only marks bit 1, so the next pass refreshes the text and visibilities but leaves the
        // click listener alone.
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Property id 1 matches the id setVariable accepts for the card.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        // Reads and clears the flags in one locked step. A setCard arriving afterwards sets a
        // fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String time = null;
        String imageUrl = null;
        String title = null;
        int topVisible = 0;
        int stateVisible = 0;
        final ActivityCardBean bean = card;
        // With a null card, top stays false and state stays 0, so topView becomes GONE and
        // stateView VISIBLE. The text fields are set to null.
        if ((dirty & 3L) != 0L) {
            boolean top = false;
            int state = 0;
            if (bean != null) {
                top = bean.isTop();
                imageUrl = bean.getImageUrl();
                title = bean.getTitle();
                state = bean.getState();
                time = bean.getTime();
            }
            if ((dirty & 3L) != 0L) {
                dirty |= top ? 8L : 4L;
            }
            topVisible = top ? View.VISIBLE : View.GONE;
            // Only a state of exactly 0 shows stateView; for example, state 1 hides it with GONE.
            final boolean isZstatus = state == 0;
            if ((dirty & 3L) != 0L) {
                dirty |= isZstatus ? 32L : 16L;
            }
            stateVisible = isZstatus ? View.VISIBLE : View.GONE;
        }
        // Bit 2 comes only from invalidateAll, so the listener is attached on full rebinds, not on
        // card updates.
        if ((2L & dirty) != 0L) {
            cardView.setOnClickListener(clickListener);
        }
        if ((dirty & 3L) != 0L) {
            TextViewBindingAdapter.setText(titleView, title);
            ImageBindingAdapter.setImageUrl(imageView, imageUrl);
            TextViewBindingAdapter.setText(timeView, time);
            stateView.setVisibility(stateVisible);
            topView.setVisibility(topVisible);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which discards any pending bit 1. Mask 3 still covers the
            // card fields, so they are rebound anyway.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(final int var, @Nullable final Object data) {
        // Any variable id other than 1 is rejected. A value that is not an ActivityCardBean fails
        // the cast with ClassCastException.
        if (1 != var) return false;
        setCard(((ActivityCardBean) data));
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Always returns false because there are no observed local fields: the constructor passed
        // 0 for that count.
        return false;
    }
}
