/*
 * Data binding for the pad layout of up to four activity cards. The constructor maps 21 bound
 * views, picks each card's view, image, title and time by index, and gives every card a click
 * listener carrying its number from 1 to 4. setActivities stores the list and marks the binding
 * dirty; executeBindings later copies up to four entries onto the cards, hiding unused cards, and
 * hiding the root when the list is empty. A click returns through onClick with the card number,
 * which selects the entry at that number minus one.
 */
package com.huawei.audiogenesis.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiogenesis.adapter.CardBindingAdapter;
import com.huawei.audiogenesis.generated.callback.CardClickListener;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;

/**
 * Shows the first four entries of activities on four cards (the pad form of
 * LayoutTopActivityBindingImpl): card n is bound view 4n+1, its image, title and time the next three.
 */
public class LayoutTopActivityPadBindingImpl extends LayoutTopActivityPadBinding
    implements CardClickListener.ClickCallback {
    private static final int CARDS = 4;

    /**
     * Bound views found by layout id, at indexes 17 to 20, past the sixteen card views at 1 to 16.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_guideline, 17);
        sViewsWithIds.put(R.id.header_text, 18);
        sViewsWithIds.put(R.id.arrow, 19);
        sViewsWithIds.put(R.id.guideline, 20);
    }

    /**
     * Parallel arrays with one slot per card, filled once in the constructor.
     */
    private final View[] cards = new View[CARDS];

    private final ImageView[] images = new ImageView[CARDS];

    private final TextView[] titles = new TextView[CARDS];

    private final TextView[] times = new TextView[CARDS];

    /**
     * True while a rebind is pending; it is only read and written under the binding's lock.
     */
    private boolean dirty;

    public LayoutTopActivityPadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the number of bound view slots, indexes 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private LayoutTopActivityPadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (HwAdvancedCardView) bindings[1], (HwAdvancedCardView) bindings[5], (HwAdvancedCardView) bindings[9],
            (HwAdvancedCardView) bindings[13], (ImageView) bindings[19], (Guideline) bindings[20], (TextView) bindings[18],
            (ConstraintLayout) bindings[17]);
        for (int i = 0; i < CARDS; i++) {
            // For card i the views sit at 4i+1 to 4i+4, so the third card (i = 2) uses 9, 10, 11
            // and 12.
            cards[i] = (View) bindings[i * 4 + 1];
            images[i] = (ImageView) bindings[i * 4 + 2];
            titles[i] = (TextView) bindings[i * 4 + 3];
            times[i] = (TextView) bindings[i * 4 + 4];
            // The listener carries i+1, so the first card reports 1 and onClick subtracts one to
            // find its entry.
            cards[i].setOnClickListener(new CardClickListener(this, i + 1));
        }
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first binding, so the cards start empty or hidden until data is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 3, the id setActivities reports, is handled; any other id returns
        // false.
        if (3 != variableId) {
            return false;
        }
        setActivities((List<ActivityCardBean>) variable);
        return true;
    }

    @Override
    public void setActivities(@Nullable List<ActivityCardBean> activities) {
        this.activities = activities;
        notifyPropertyChanged(3);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the list is read, so a setActivities that arrives during binding
            // marks the binding dirty again.
            dirty = false;
        }
        List<ActivityCardBean> list = this.activities;
        int size = list == null ? 0 : list.size();
        // Example: a list of two shows the root and cards 0 and 1, and hides cards 2 and 3, whose
        // image and texts are set to "".
        getRoot().setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < CARDS; i++) {
            ActivityCardBean card = getFromList(list, i);
            cards[i].setVisibility(i < size ? View.VISIBLE : View.GONE);
            ImageBindingAdapter.setImageUrl(images[i], card == null ? "" : card.getImageUrl());
            TextViewBindingAdapter.setText(titles[i], card == null ? "" : card.getTitle());
            String time = card == null ? "" : card.getTime();
            // Only the first card's time is prefixed with a string resource and ": "; an empty
            // card keeps "".
            if (i == 0 && card != null) {
                time = times[i].getResources().getString(2131820712) + ": " + time;
            }
            TextViewBindingAdapter.setText(times[i], time);
        }
    }

    @Override
    public final void onClick(int callbackId, View view) {
        List<ActivityCardBean> list = this.activities;
        // The size check makes a click do nothing when that card's entry has since left the list;
        // for example, card 3 needs at least three entries.
        if (list != null && list.size() > callbackId - 1) {
            CardBindingAdapter.onActivityCardClick(view, getFromList(list, callbackId - 1));
        }
    }
}
