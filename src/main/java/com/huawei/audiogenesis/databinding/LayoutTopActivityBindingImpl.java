/*
 * Fills up to three activity cards from a list of ActivityCardBean. Each card is shown only when
 * the list reaches its position, and the whole layout is hidden when the list is empty.
 * setActivities stores the list and flags a rebind. executeBindings derives three size tests,
 * reads title, time and image address from items 0, 1 and 2 as needed, blanks the fields of
 * missing cards, and pushes everything to the child views. Each card has its own
 * CardClickListener, whose id tells onClick which list index to forward to CardBindingAdapter,
 * checked against the list as it stands at click time.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiogenesis.adapter.CardBindingAdapter;
import com.huawei.audiodevicekit.helpandservice.adapter.ImageBindingAdapter;
import com.huawei.audiogenesis.generated.callback.CardClickListener;
import com.huawei.audiodevicekit.helpandservice.bean.ActivityCardBean;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import java.util.List;

public class LayoutTopActivityBindingImpl extends LayoutTopActivityBinding implements CardClickListener.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Root of the layout; its visibility follows the first card, so an empty or null list hides
     * everything.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * mboundView2 to 4 show the first item's image, title and time, mboundView6 to 8 the second
     * item's, and mboundView10 to 12 the third item's.
     */
    @NonNull
    private final ImageView mboundView10;

    @NonNull
    private final TextView mboundView11;

    @NonNull
    private final TextView mboundView12;

    @NonNull
    private final ImageView mboundView2;

    @NonNull
    private final TextView mboundView3;

    @NonNull
    private final TextView mboundView4;

    @NonNull
    private final ImageView mboundView6;

    @NonNull
    private final TextView mboundView7;

    @NonNull
    private final TextView mboundView8;

    /**
     * Carries callback id 2 and is attached to secondCard; mCallback2 carries id 1 for firstCard
     * and mCallback4 carries id 3 for thirdCard.
     */
    @Nullable
    private final View.OnClickListener mCallback3;

    @Nullable
    private final View.OnClickListener mCallback2;

    @Nullable
    private final View.OnClickListener mCallback4;

    /**
     * Bit 1 marks a new list and bit 2 a full rebind; executeBindings adds its own per-position
     * branch bits, from 4 up to 33554432.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These four views are located by id rather than by binding tag, and mapBindings places
        // them in slots 13 to 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_guideline, 13);
        sViewsWithIds.put(R.id.header_text, 14);
        sViewsWithIds.put(R.id.arrow, 15);
        sViewsWithIds.put(R.id.guideline, 16);
    }

    public LayoutTopActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 17 slots: 0 is the root, 1 to 12 are the tagged cards and their children,
        // and 13 to 16 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LayoutTopActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 5 and 9 hold the three cards, and each card's image, title and time follow it
        // in the next three slots.
        super(bindingComponent, root, 0, (HwAdvancedCardView) bindings[1], (HwAdvancedCardView) bindings[5],
                (HwAdvancedCardView) bindings[9], (ImageView) bindings[15],
                (Guideline) bindings[16], (TextView) bindings[14], (ConstraintLayout) bindings[13]);
        this.firstCard.setTag(null);
        this.secondCard.setTag(null);
        this.thirdCard.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView10 = (ImageView) bindings[10];
        mboundView10.setTag(null);
        mboundView11 = (TextView) bindings[11];
        mboundView11.setTag(null);
        mboundView12 = (TextView) bindings[12];
        mboundView12.setTag(null);
        mboundView2 = (ImageView) bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        mboundView4 = (TextView) bindings[4];
        mboundView4.setTag(null);
        mboundView6 = (ImageView) bindings[6];
        mboundView6.setTag(null);
        mboundView7 = (TextView) bindings[7];
        mboundView7.setTag(null);
        mboundView8 = (TextView) bindings[8];
        mboundView8.setTag(null);
        setRootTag(root);
        // The listeners must exist before invalidateAll, because the first pass with bit 2
        // attaches them to the cards.
        mCallback3 = new CardClickListener(this, 2);
        mCallback2 = new CardClickListener(this, 1);
        mCallback4 = new CardClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites every bit with 2, so the next pass redoes every view, including the
            // listeners.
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
        // Only variable id 3 is accepted; any other id returns false and leaves the list
        // unchanged.
        if (3 == variableId) {
            setActivities((List<ActivityCardBean>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivities(@Nullable List<ActivityCardBean> Activities) {
        // The field is written before the flag is raised, so the scheduled rebind sees this list.
        this.activities = Activities;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes a local field count of 0),
        // so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int activitiesSize = 0;
        boolean activitiesSizeGreaterThan0 = false;
        boolean activitiesSizeGreaterThan1 = false;
        boolean activitiesSizeGreaterThan2 = false;
        int firstCardVisibility = 0;
        int secondCardVisibility = 0;
        int thirdCardVisibility = 0;
        ActivityCardBean firstActivity = null;
        ActivityCardBean secondActivity = null;
        ActivityCardBean thirdActivity = null;
        String firstTitle = null;
        String firstTime = null;
        String firstImageUrl = null;
        String secondTitle = null;
        String secondTime = null;
        String secondImageUrl = null;
        String thirdTitle = null;
        String thirdTime = null;
        String thirdImageUrl = null;
        // Taking and clearing the flags in one locked step means a setActivities during this pass
        // raises bit 1 again and triggers another rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<ActivityCardBean> activities = this.activities;

        if ((dirtyFlags & 3) != 0) {
            if (activities != null) {
                activitiesSize = activities.size();
            }
            // A null list counts as size 0, so all three tests are false and every card is hidden.
            activitiesSizeGreaterThan0 = activitiesSize > 0;
            activitiesSizeGreaterThan1 = activitiesSize > 1;
            activitiesSizeGreaterThan2 = activitiesSize > 2;
            if ((dirtyFlags & 3) != 0) {
                // Each branch sets one bit for every value that depends on this test, so the later
                // blocks fetch only what will be shown; for example, a list of one item sets 8,
                // 128, 2048 and 32768 here.
                if (activitiesSizeGreaterThan0) {
                    dirtyFlags |= 8 | 128 | 2048 | 32768;
                } else {
                    dirtyFlags |= 4 | 64 | 1024 | 16384;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (activitiesSizeGreaterThan1) {
                    dirtyFlags |= 32 | 524288 | 2097152 | 8388608;
                } else {
                    dirtyFlags |= 16 | 262144 | 1048576 | 4194304;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (activitiesSizeGreaterThan2) {
                    dirtyFlags |= 512 | 8192 | 131072 | 33554432;
                } else {
                    dirtyFlags |= 256 | 4096 | 65536 | 16777216;
                }
            }
            // 0 shows a card, 8 hides it
            if (activitiesSizeGreaterThan0) {
                firstCardVisibility = 0;
            } else {
                firstCardVisibility = 8;
            }
            if (activitiesSizeGreaterThan1) {
                secondCardVisibility = 0;
            } else {
                secondCardVisibility = 8;
            }
            if (activitiesSizeGreaterThan2) {
                thirdCardVisibility = 0;
            } else {
                thirdCardVisibility = 8;
            }
        }
        // 34824 is 8 + 2048 + 32768, the image, time and title bits for index 0; on an empty list
        // none of them is set and the item is not fetched.
        if ((dirtyFlags & 34824) != 0) {
            if (activities != null) {
                // getFromList returns null for an index past the end, and the null checks below
                // then skip the reads.
                firstActivity = ViewDataBinding.getFromList(activities, 0);
            }
            if ((dirtyFlags & 32768) != 0) {
                if (firstActivity != null) {
                    firstTitle = firstActivity.getTitle();
                }
            }
            if ((dirtyFlags & 2048) != 0) {
                // The label is looked up from the resources of mboundView4 on every pass that sets
                // bit 2048.
                String firstActivityTime = null;
                if (firstActivity != null) {
                    firstActivityTime = firstActivity.getTime();
                }
                // the first card shows its time behind a label
                firstTime = this.mboundView4.getResources().getString(2131820712) + ": " + firstActivityTime;
            }
            if ((dirtyFlags & 8) != 0) {
                if (firstActivity != null) {
                    firstImageUrl = firstActivity.getImageUrl();
                }
            }
        }
        // 139776 is 512 + 8192 + 131072, the title, image and time bits for index 2, which are set
        // only when the list has more than two items.
        if ((dirtyFlags & 139776) != 0) {
            if (activities != null) {
                thirdActivity = ViewDataBinding.getFromList(activities, 2);
            }
            if ((dirtyFlags & 512) != 0) {
                if (thirdActivity != null) {
                    thirdTitle = thirdActivity.getTitle();
                }
            }
            if ((dirtyFlags & 131072) != 0) {
                if (thirdActivity != null) {
                    thirdTime = thirdActivity.getTime();
                }
            }
            if ((dirtyFlags & 8192) != 0) {
                if (thirdActivity != null) {
                    thirdImageUrl = thirdActivity.getImageUrl();
                }
            }
        }
        // 8912928 is 32 + 524288 + 8388608, the time, title and image bits for index 1.
        if ((dirtyFlags & 8912928) != 0) {
            if (activities != null) {
                secondActivity = ViewDataBinding.getFromList(activities, 1);
            }
            if ((dirtyFlags & 8388608) != 0) {
                if (secondActivity != null) {
                    secondImageUrl = secondActivity.getImageUrl();
                }
            }
            if ((dirtyFlags & 524288) != 0) {
                if (secondActivity != null) {
                    secondTitle = secondActivity.getTitle();
                }
            }
            if ((dirtyFlags & 32) != 0) {
                if (secondActivity != null) {
                    secondTime = secondActivity.getTime();
                }
            }
        }

        // Missing positions get empty strings, so a shrinking list does not leave old text or
        // images on hidden cards; for example, a list of two items blanks only the third card's
        // three values.
        if ((dirtyFlags & 3) != 0) {
            if (!activitiesSizeGreaterThan0) {
                firstImageUrl = "";
                firstTitle = "";
                firstTime = "";
            }
            if (!activitiesSizeGreaterThan1) {
                secondImageUrl = "";
                secondTitle = "";
                secondTime = "";
            }
            if (!activitiesSizeGreaterThan2) {
                thirdImageUrl = "";
                thirdTitle = "";
                thirdTime = "";
            }
        }
        // Listeners are set only on a full rebind, because they do not depend on the list.
        if ((dirtyFlags & 2) != 0) {
            this.firstCard.setOnClickListener(mCallback2);
            this.secondCard.setOnClickListener(mCallback3);
            this.thirdCard.setOnClickListener(mCallback4);
        }
        // With three or more items all cards show; with two, the third card is GONE and blank;
        // with none, the root is hidden as well.
        if ((dirtyFlags & 3) != 0) {
            this.firstCard.setVisibility(firstCardVisibility);
            this.secondCard.setVisibility(secondCardVisibility);
            this.thirdCard.setVisibility(thirdCardVisibility);
            this.mboundView0.setVisibility(firstCardVisibility);
            ImageBindingAdapter.setImageUrl(this.mboundView10, thirdImageUrl);
            TextViewBindingAdapter.setText(this.mboundView11, thirdTitle);
            TextViewBindingAdapter.setText(this.mboundView12, thirdTime);
            ImageBindingAdapter.setImageUrl(this.mboundView2, firstImageUrl);
            TextViewBindingAdapter.setText(this.mboundView3, firstTitle);
            TextViewBindingAdapter.setText(this.mboundView4, firstTime);
            ImageBindingAdapter.setImageUrl(this.mboundView6, secondImageUrl);
            TextViewBindingAdapter.setText(this.mboundView7, secondTitle);
            TextViewBindingAdapter.setText(this.mboundView8, secondTime);
        }
    }

    @Override
    public final void onClick(int callbackId, View view) {
        // The list is read at click time, so a click whose index is no longer present in a
        // shrunken list is ignored.
        List<ActivityCardBean> activities = this.activities;
        boolean activitiesNotNull = false;
        boolean activitiesSizeGreaterThanInt0 = false;

        switch (callbackId) {
            // Callback id 1 maps to index 0, id 2 to index 1 and id 3 to index 2, matching the
            // listeners built in the constructor.
            case 1: {
                activitiesNotNull = (activities) != (null);
                if (activitiesNotNull) {
                    activitiesSizeGreaterThanInt0 = activities.size() > 0;
                    if (activitiesSizeGreaterThanInt0) {
                        CardBindingAdapter.onActivityCardClick(view, ViewDataBinding.getFromList(activities, 0));
                    }
                }
                break;
            }
            case 2: {
                activitiesNotNull = (activities) != (null);
                if (activitiesNotNull) {
                    activitiesSizeGreaterThanInt0 = activities.size() > 1;
                    if (activitiesSizeGreaterThanInt0) {
                        CardBindingAdapter.onActivityCardClick(view, ViewDataBinding.getFromList(activities, 1));
                    }
                }
                break;
            }
            case 3: {
                activitiesNotNull = (activities) != (null);
                if (activitiesNotNull) {
                    activitiesSizeGreaterThanInt0 = activities.size() > 2;
                    if (activitiesSizeGreaterThanInt0) {
                        CardBindingAdapter.onActivityCardClick(view, ViewDataBinding.getFromList(activities, 2));
                    }
                }
                break;
            }
        }
    }
}
