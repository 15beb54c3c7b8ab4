/*
 * Binds the laboratory screen to a LaboratoryViewModel. One switch row's checked state, and the
 * visibility of a companion container, follow the view model's connectWindowSwitch LiveData; five
 * other rows each open a settings target. Three dirty bits drive rebinding: 0x1 when the observed
 * LiveData changes, 0x2 when a new view model is set, and 0x4 on invalidateAll, the only bit that
 * attaches click listeners. executeBindings snapshots and clears those bits, moves the LiveData
 * observer to the current source, then pushes the state to the views. Clicks reach onItemClick
 * through ItemClickListener ids.
 */
package com.huawei.audiodevicekit.laboratory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.audiodevicekit.laboratory.BindingVariables;
import com.huawei.audiodevicekit.laboratory.R;
import com.huawei.audiodevicekit.laboratory.listener.ItemClickListener;
import com.huawei.audiodevicekit.laboratory.viewmodel.LaboratoryViewModel;
import com.huawei.audiodevicekit.uikit.widget.HmTitleBar;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;

/**
 * activity laboratory data binding impl
 */
public class ActivityLaboratoryBindingImpl extends ActivityLaboratoryBinding implements
        ItemClickListener.Callback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The title bar has an id but no binding expressions; it is stored in slot 8 of the 9-slot
        // bindings array.
        sViewsWithIds.put(R.id.hm_title, 8);
    }

    /**
     * Ids 1 to 6 are fixed at construction. onItemClick sends id 1 to toggleConnectWindow and ids
     * 2 to 6 to goToSettings with the settings index set to the id minus 2.
     */
    @Nullable
    private final View.OnClickListener clickListener1;

    @Nullable
    private final View.OnClickListener clickListener2;

    @Nullable
    private final View.OnClickListener clickListener3;

    @Nullable
    private final View.OnClickListener clickListener4;

    @Nullable
    private final View.OnClickListener clickListener5;

    @Nullable
    private final View.OnClickListener clickListener6;

    // dirty flag
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    private final MultiUsageTextView permissionRequest0;

    @NonNull
    private final MultiUsageTextView permissionRequest1;

    @NonNull
    private final MultiUsageTextView permissionRequest2;

    @NonNull
    private final MultiUsageTextView permissionRequest3;

    @NonNull
    private final MultiUsageTextView permissionRequest4;

    public ActivityLaboratoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings walks the inflated tree and fills 9 slots: 0 the root, 1 the switch, 2 its
        // container, 3 to 7 the permission rows and 8 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes,
                sViewsWithIds));
    }

    private ActivityLaboratoryBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 1 is the number of observed fields. It matches the single LiveData slot 0 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
                , (MultiUsageTextView) bindings[1]
                , (HmTitleBar) bindings[8]
                , (LinearLayout) bindings[2]
        );
        // Tags on the bound views are cleared here, while the permission rows are given fixed
        // string tags below, so after construction only those five rows carry a tag.
        this.connectWindowSwitch.setTag(null);
        this.switchContainer.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.permissionRequest0 = (MultiUsageTextView) bindings[3];
        this.permissionRequest0.setTag("permission_request0");
        this.permissionRequest1 = (MultiUsageTextView) bindings[4];
        this.permissionRequest1.setTag("permission_request1");
        this.permissionRequest2 = (MultiUsageTextView) bindings[5];
        this.permissionRequest2.setTag("permission_request2");
        this.permissionRequest3 = (MultiUsageTextView) bindings[6];
        this.permissionRequest3.setTag("permission_request3");
        this.permissionRequest4 = (MultiUsageTextView) bindings[7];
        this.permissionRequest4.setTag("permission_request4");
        // root layout tag
        setRootTag(root);
        // listeners
        clickListener5 = new ItemClickListener(this, 5);
        clickListener6 = new ItemClickListener(this, 6);
        clickListener3 = new ItemClickListener(this, 3);
        clickListener4 = new ItemClickListener(this, 4);
        clickListener1 = new ItemClickListener(this, 1);
        clickListener2 = new ItemClickListener(this, 2);

        // Sets only the 0x4 bit and schedules the first bind, which both attaches the listeners
        // and reads the initial switch state.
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
        // For example, tapping permissionRequest2 fires clickListener4, so position 4 calls
        // goToSettings(view, 2). When the view model is null, every click does nothing.
        switch (position) {
            case 5: {
                // localize variables for thread safety
                LaboratoryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelGoToSettingsJavaLangObjectViewModelInt3 = viewModel != null;
                if (viewModelGoToSettingsJavaLangObjectViewModelInt3) {
                    viewModel.goToSettings(view, 3);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                LaboratoryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelGoToSettingsJavaLangObjectViewModelInt4 = viewModel != null;
                if (viewModelGoToSettingsJavaLangObjectViewModelInt4) {
                    viewModel.goToSettings(view, 4);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                LaboratoryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelGoToSettingsJavaLangObjectViewModelInt1 = viewModel != null;
                if (viewModelGoToSettingsJavaLangObjectViewModelInt1) {
                    viewModel.goToSettings(view, 1);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                LaboratoryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelGoToSettingsJavaLangObjectViewModelInt2 = viewModel != null;
                if (viewModelGoToSettingsJavaLangObjectViewModelInt2) {
                    viewModel.goToSettings(view, 2);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                LaboratoryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelToggleConnectWindow = viewModel != null;
                if (viewModelToggleConnectWindow) {
                    viewModel.toggleConnectWindow();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                LaboratoryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelGoToSettingsJavaLangObjectViewModelInt0 = viewModel != null;
                if (viewModelGoToSettingsJavaLangObjectViewModelInt0) {
                    viewModel.goToSettings(view, 0);
                }
                break;
            }
            default:
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1 before the first bind, counts as a pending
            // bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bits are assigned rather than ORed, which drops 0x1 and 0x2. Nothing is lost,
            // because executeBindings treats any bit in 0x7 as needing the switch refresh.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the connectWindowSwitch LiveData registered in executeBindings; no
                // other slot is observed.
                return onLiveDataChange((MutableLiveData<Boolean>) object, fieldId);
            }
            default:
        }
        return false;
    }

    private boolean onLiveDataChange(MutableLiveData<Boolean> liveData,
            int fieldId) {
        // Only a whole-object change marks the switch dirty; returning true makes the framework
        // schedule a rebind.
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LaboratoryViewModel viewModel) {
        // The field is written before the flag and the rebind request, so the bind that follows
        // reads the new view model.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Lets anything observing the binding itself learn that the viewModel variable changed.
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means that changes arriving during this
            // pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field component declarations
        boolean connectWindowSwitchShowDialog = false;
        int switchContainerVisibility = 0;
        // viewModel
        LaboratoryViewModel viewModel = mViewModel;
        LiveData<Boolean> connectWindowSwitch = null;
        Boolean connectWindowSwitchGetValueJavaLangObject = null;

        // Any of the three bits can change the switch value, so all of them cause a re-read.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.connectWindowSwitch
                connectWindowSwitch = viewModel.getConnectWindowSwitch();
            }
            // Moves the observer to the current LiveData, or drops it when the view model or its
            // LiveData is null, so stale sources stop triggering rebinds.
            updateLiveDataRegistration(0, connectWindowSwitch);

            if (connectWindowSwitch != null) {
                // read viewModel.connectWindowSwitch.getValue()
                connectWindowSwitchGetValueJavaLangObject
                        = connectWindowSwitch.getValue();
            }
            // checked state of the switch, false when no value is set
            connectWindowSwitchShowDialog = safeUnbox(connectWindowSwitchGetValueJavaLangObject);
            if ((dirtyFlags & 0x7L) != 0) {
                if (connectWindowSwitchShowDialog) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // the switch container is only shown while the switch is on
            switchContainerVisibility = connectWindowSwitchShowDialog
                    ? View.VISIBLE : View.GONE;
        }
        // The listeners are final fields, so they need attaching only after a full invalidate, not
        // on every data change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.connectWindowSwitch.setOnClickListener(clickListener1);
            this.permissionRequest0.setOnClickListener(clickListener2);
            this.permissionRequest1.setOnClickListener(this.clickListener3);
            this.permissionRequest2.setOnClickListener(this.clickListener4);
            this.permissionRequest3.setOnClickListener(this.clickListener5);
            this.permissionRequest4.setOnClickListener(this.clickListener6);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The switch and the container are both set from the same unboxed value, so they
            // cannot disagree. With no value set, the switch shows unchecked and the container is
            // GONE.
            this.connectWindowSwitch.setCheckedState(connectWindowSwitchShowDialog);
            this.switchContainer.setVisibility(switchContainerVisibility);
        }
    }
}
