/*
 * Binds the settings pager screen to a SettingViewModel. A page indicator, a next or finish label
 * and the visibility of the previous control follow two Integer LiveData values, while the two
 * buttons call increment and decrement. Bits 0x1 and 0x2 mark changes to the two LiveData sources,
 * 0x4 a new view model and 0x8 a full invalidate, the only bit that attaches the listeners.
 * executeBindings snapshots the bits and re-registers both observers in slots 0 and 1. It then
 * derives first-page and last-page flags from the unboxed values and writes the text and
 * visibility.
 */
package com.huawei.audiodevicekit.laboratory.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.audiodevicekit.laboratory.BindingVariables;
import com.huawei.audiodevicekit.laboratory.R;
import com.huawei.audiodevicekit.laboratory.listener.ItemClickListener;
import com.huawei.audiodevicekit.laboratory.viewmodel.SettingViewModel;
import com.huawei.audiodevicekit.uikit.widget.BaseTextView;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.NoScrollViewPager;

/**
 * layout data binding impl
 */
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements
        ItemClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title and the pager have ids but no binding expressions; they land in slots 5 and 6
        // of the 7-slot array.
        sViewsWithIds.put(R.id.hm_title, 5);
        sViewsWithIds.put(R.id.view_pager, 6);
    }

    /**
     * Id 1 decrements and id 2 increments, as routed by onItemClick.
     */
    @Nullable
    private final View.OnClickListener clickListener1;

    @Nullable
    private final View.OnClickListener clickListener2;

    // dirty flag
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: 0 the root, 1 to 4 the controls whose tags are cleared below, 5 the title and 6
        // the view pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData fields, matching slots 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
                , (BaseTextView) bindings[4]
                , (HmTitleBar) bindings[5]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[1]
                , (BaseTextView) bindings[3]
                , (NoScrollViewPager) bindings[6]
        );
        this.pageIndicator.setTag(null);
        this.nextButton.setTag(null);
        this.prevButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextText.setTag(null);
        // root layout tag
        setRootTag(root);
        // listeners
        clickListener2 = new ItemClickListener(this, 2);
        clickListener1 = new ItemClickListener(this, 1);

        // Sets only 0x8 and schedules the first bind, which attaches the listeners and writes the
        // initial text.
        invalidateAll();
    }

    /**
     * click event
     *
     * @param position position
     * @param view view
     */
    @Override
    public final void onItemClick(int position, View view) {
        // When the view model is null, both buttons do nothing.
        switch (position) {
            case 2: {
                // localize variables for thread safety
                SettingViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelIncrement = viewModel != null;
                if (viewModelIncrement) {
                    viewModel.increment();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                SettingViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelDecrement = viewModel != null;
                if (viewModelDecrement) {
                    viewModel.decrement();
                }
                break;
            }
            default:
        }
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x8 alone is enough, because every check in executeBindings includes that
            // bit.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 holds the LiveData read from getPosition and slot 1 the one read from
                // getCount, in the order they are registered in executeBindings.
                return onMaxPositionChange((MutableLiveData<Integer>) object, fieldId);
            }
            case 1: {
                return onCurrentPositionChange((MutableLiveData<Integer>) object, fieldId);
            }
            default:
        }
        return false;
    }

    /**
     * Each handler sets its own bit only for whole-object changes and returns true, so the
     * framework schedules a rebind.
     */
    private boolean onMaxPositionChange(MutableLiveData<Integer> liveData,
            int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onCurrentPositionChange(MutableLiveData<Integer> liveData,
            int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SettingViewModel viewModel) {
        // The field is written before the flag and the rebind request, so the next bind reads the
        // new view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means that changes during this pass set
            // bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component declarations
        String pageIndicatorText = null;
        String nextTextValue = null;
        int prevButtonVisibility = 0;
        // viewModel
        SettingViewModel viewModel = mViewModel;
        LiveData<Integer> maxPosition = null;
        LiveData<Integer> currentPosition = null;
        // viewModel.maxPosition getValue()
        Integer maxPositionGetValue = null;
        // viewModel.currentPosition getValue()
        Integer currentPositionGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // maxPosition comes from getPosition() and currentPosition from getCount(); both stay
            // null when the view model is null.
            if (viewModel != null) {
                // read viewModel.maxPosition
                maxPosition = viewModel.getPosition();
                // read viewModel.currentPosition
                currentPosition = viewModel.getCount();
            }
            // Each observer moves to the current LiveData, or is dropped when it is null.
            updateLiveDataRegistration(0, maxPosition);
            updateLiveDataRegistration(1, currentPosition);

            if (maxPosition != null) {
                // read viewModel.maxPosition.getValue()
                maxPositionGetValue = maxPosition.getValue();
            }
            if (currentPosition != null) {
                // read viewModel.currentPosition.getValue()
                currentPositionGetValue = currentPosition.getValue();
            }

            // A null value unboxes to 0.
            int maxPositionUnbox = ViewDataBinding.safeUnbox(maxPositionGetValue);
            int currentPositionUnbox = ViewDataBinding.safeUnbox(currentPositionGetValue);
            // viewModel.currentPosition.getValue() == viewModel.maxPosition.getValue() - 1
            boolean isLastPage = currentPositionUnbox == maxPositionUnbox - 1;
            if (isLastPage) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }

            // nextText getResources()
            Resources nextTextResources = nextText.getResources();
            // Example: currentPosition 2 with maxPosition 3 gives 2 == 3 - 1, so the label reads
            // nile_audio_ota_adjusted; at position 1 it reads laboratory_next.
            if (isLastPage) {
                nextTextValue = nextTextResources.getString(R.string.nile_audio_ota_adjusted);
            } else {
                nextTextValue = nextTextResources.getString(R.string.laboratory_next);
            }

            // viewModel.currentPosition.getValue() + 1 + "/" + viewModel.maxPosition.getValue()
            pageIndicatorText = (currentPositionUnbox + 1) + "/" + maxPositionGetValue;

            // Previous-button visibility depends only on currentPosition, the view model and a
            // full invalidate (0xe). A change to maxPosition alone (0x1) leaves it untouched.
            if ((dirtyFlags & 0xeL) != 0) {
                // viewModel.currentPosition.getValue() == 0
                boolean isFirstPage = currentPositionUnbox == 0;
                // Position 0 hides the previous control with INVISIBLE, which keeps its layout
                // space so nearby views do not shift; any other position shows it.
                if (isFirstPage) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }

                // prevButton visibility
                prevButtonVisibility = isFirstPage
                        ? View.INVISIBLE : View.VISIBLE;
            }
        }
        // Example: currentPosition 2 with maxPosition 3 sets the indicator to "3/3", because the
        // zero-based position is shown plus 1.
        if ((dirtyFlags & 0xfL) != 0) {
            TextViewBindingAdapter.setText(this.pageIndicator, pageIndicatorText);
            TextViewBindingAdapter.setText(this.nextText, nextTextValue);
        }
        // The listeners are final fields, attached only after a full invalidate.
        if ((dirtyFlags & 0x8L) != 0) {
            // next button increments, previous button decrements
            this.nextButton.setOnClickListener(clickListener2);
            this.prevButton.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.prevButton.setVisibility(prevButtonVisibility);
        }
    }
}
