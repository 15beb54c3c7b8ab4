/*
 * Base fragment for one earbud touch-gesture settings page: a factory builds the double-click,
 * long-hold or slide subclass and stores the title, type, product id and guidance flag as
 * arguments. onCreate reads those arguments and decides whether a guidance resource exists.
 * initData binds the shared views, creates the presenter and view through the subclass, lets the
 * subclass setupContent fill the page, and then handles the guidance block. Subclasses open a
 * single-choice dialog through showSelectDialog; its list comes from getOptionTitles and the
 * user's choice returns through onItemSelected. The report helpers write oper_key entry and leave
 * values for usage reporting.
 */
package com.huawei.audiodevicekit.touchsettings.orangetouchsettings;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.apng.ApngImageView;
import com.huawei.audiodevicekit.bigdata.operations.OperationCode;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.touchsettings.TouchSettingUtils;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.uikit.widget.dialog.ListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.presenter.Presenter;
import com.huawei.mvp.ui.UiView;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;

import router.core.service.api.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 操作设置基类
 *
 */
public abstract class OrangeBaseSettingsFragment<P extends Presenter, U extends UiView>
        extends TouchSettingBaseFragment {
    /**
     * Container for the guidance animation; only showGuidanceAnimation makes it visible, and only
     * once an animation file is found.
     */
    protected View animPicLayout;

    protected ApngImageView apngImageView;

    protected LinearLayout operationLayout;

    protected TextView optionalTipsTitle;

    protected TextView operationTitle;

    /**
     * 左耳机操作
     */
    protected MultiUsageTextView leftSettingView;

    /**
     * 右耳机操作
     */
    protected MultiUsageTextView rightSettingView;
    protected HwAdvancedCardView operationCardView;

    protected MultiUsageTextView optionalTips;

    /**
     * 是否需要手势指导
     */
    protected boolean showGestureGuidance;

    protected View guidanceLayout;

    /**
     * The single dialog this page currently owns; createSelectDialog replaces it after dismissing
     * any earlier one, and the dismiss and configuration handlers act on it only while it is
     * showing.
     */
    private NewCustomDialog selectDialog;

    /**
     * Built by the subclass in initData and paired with model in mvpHelper; it holds the field
     * default null until initData runs.
     */
    protected P presenter;

    protected U model;

    /**
     * mvp PresenterUiAdapter
     */
    protected com.huawei.mvp.ui.PresenterUiAdapter mvpHelper;

    /**
     * how to hold the device
     */
    protected TextView howToHoldView;

    /**
     * Set in onCreate when the test_music_a.mp3 resource is found; showGuidanceIfNeeded shows the
     * guidance layout only when this flag and showGestureGuidance are both true.
     */
    private boolean hasGuidanceResource;

    /**
     * id from the ARGUMENT_ID argument, used for resource lookup
     */
    protected String argumentId;

    /**
     * creates the fragment for the given touch type
     *
     * @param resources resources
     * @param type type
     * @param productId productId
     * @param showGestureGuidance showGestureGuidance
     * @return OrangeBaseSettingsFragment
     */
    protected static OrangeBaseSettingsFragment createFragment(
            @NonNull Resources resources, int type, String productId, boolean showGestureGuidance) {
        // Type 0 builds the double-click page, 1 the long-hold page and 2 the slide page, each
        // with its own title string; any other type is logged and the method returns null instead
        // of a fragment.
        OrangeBaseSettingsFragment fragment;
        String title;
        switch (type) {
            case 0:
                fragment = new OrangeTouchSettingsDoubleClickFragment();
                title = resources.getString(R.string.m1_touch_settings_light_title);
                break;
            case 1:
                fragment = new OrangeTouchSettingLongHoldFragment();
                title = resources.getString(R.string.m1_touch_settings_pressed_title);
                break;
            case 2:
                fragment = new OrangeTouchSettingSlideFragment();
                title = resources.getString(R.string.base_touch_setting_slide_title);
                break;
            default:
                LogUtils.d("type = " + type);
                fragment = null;
                title = "";
                break;
        }
        if (fragment == null) {
            return null;
        }
        // show_gesture_guidance and ARGUMENT_ID are read back in onCreate; for example,
        // createFragment(res, 1, id, true) gives a long-hold page whose onCreate sets
        // showGestureGuidance to true and argumentId to id.
        Bundle bundle = new Bundle();
        bundle.putString("ARGUMENT_TITLE", title);
        bundle.putInt("ARGUMENT_TYPE", type);
        bundle.putString("ARGUMENT_ID", productId);
        bundle.putBoolean("show_gesture_guidance", showGestureGuidance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.orange_touchsettings_base_fragment;
    }

    @Override
    protected void initData(@NonNull View rootView) {
        // All views are looked up before the presenter is created and before setupContent runs,
        // because subclass setupContent writes text into these fields and binds click listeners on
        // them.
        leftSettingView = rootView.findViewById(R.id.orange_left_setting_rl);
        rightSettingView = rootView.findViewById(R.id.orange_right_setting_rl);
        animPicLayout = rootView.findViewById(R.id.ll_anim_pic);
        apngImageView = rootView.findViewById(R.id.apng_image);
        operationCardView = rootView.findViewById(R.id.hcv_opertion);
        guidanceLayout = rootView.findViewById(R.id.layout_guidance);
        operationLayout = rootView.findViewById(R.id.orange_operation_ll);
        optionalTipsTitle = rootView.findViewById(R.id.tv_orange_optional_tips_title);
        howToHoldView = rootView.findViewById(R.id.tv_how_to_hold);
        optionalTips = rootView.findViewById(R.id.tv_orange_optional_tips);
        operationTitle = rootView.findViewById(R.id.tv_opertion_title);
        // The presenter and view come from the subclass and are paired by the adapter before
        // setupContent, so the presenter field is already set when listeners bound there fire.
        presenter = createPresenter();
        model = createModel();
        mvpHelper = new com.huawei.mvp.ui.PresenterUiAdapter<>(presenter, model);
        mvpHelper.create();
        // showGuidanceIfNeeded depends on showGestureGuidance and hasGuidanceResource, which
        // onCreate sets.
        setupContent();
        showGuidanceIfNeeded();
    }

    /**
     * An empty file name does nothing. Otherwise the name is resolved under argumentId with a null
     * group, and the layout is shown only if the path is non-empty and the file exists, so a
     * missing animation leaves its visibility unchanged.
     */
    protected void showGuidanceAnimation(String light) {
        if (TextUtils.isEmpty(light)) {
            return;
        }
        String animationPath =
                ResourceHelper.getInstance().getResourcePath(null, argumentId, light);
        if (!TextUtils.isEmpty(animationPath) && FileUtils.isFileExists(animationPath)) {
            apngImageView.setApngFile(animationPath);
            animPicLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from initData after the views, presenter and model exist; subclasses set texts and
     * bind click listeners here.
     */
    protected abstract void setupContent();

    protected void showGuidanceIfNeeded() {
        // 如果设备不支持手势指导或者没有指导动画资源，则隐藏指导动画参数展示
        if (showGestureGuidance && hasGuidanceResource) {
            guidanceLayout.setVisibility(View.VISIBLE);
        }
        // The how-to-hold link is wired whether or not guidance is shown; requireNonNull throws if
        // the fragment has no activity at this point.
        TouchSettingUtils.setBigDataClickListener(
                "OrangeBaseSettingsFragment", howToHoldView, Objects.requireNonNull(getActivity()));
    }

    /**
     * dismissDialog
     */
    public void dismissDialog() {
        // Does nothing when no dialog exists or it is not showing, so it can run before every
        // rebuild and from the cancel button.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a dialog that is showing gets its window attributes reapplied for the new
        // configuration, for example after a rotation.
        if (selectDialog != null && selectDialog.isShowing()) {
            DensityUtils.setDialogAttributes(selectDialog.getWindow(), getContext());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, showGestureGuidance stays false and argumentId stays null.
        if (getArguments() != null) {
            showGestureGuidance =
                    getArguments()
                            .getBoolean("show_gesture_guidance", false);
            argumentId = getArguments().getString("ARGUMENT_ID");
        }
        ResourceManagementService service =
                ServiceLocator.getService(ResourceManagementService.class);
        // The fallback check uses group, the normalized product id. The resource service uses
        // moduleId, which is derived from the same product id.
        String group = TypeUtils.normalizeType(DeviceManager.getInstance().getDeviceProductId());
        String moduleId = ProductHelper.getModelIdFromProductId(DeviceManager.getInstance().getDeviceProductId());
        // When the service exists and has this module, a non-empty path for test_music_a.mp3 under
        // argumentId counts as a guidance resource; otherwise ResourceHelper checks existence
        // under group instead.
        if (service != null && service.isAvailable(moduleId)) {
            String path = service.getResourcePath(moduleId, argumentId, "test_music_a.mp3");
            hasGuidanceResource = !TextUtils.isEmpty(path);
        } else {
            hasGuidanceResource =
                    ResourceHelper.getInstance().isResourceExists(group, "test_music_a.mp3");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * showSelectDialog
     *
     * @param isLeft - isLeft
     * @param showSmartReply - showSmartReply
     * @param showDoubleClick - showDoubleClick
     * @param title - title
     * @param selectId selectId
     */
    public void showSelectDialog(
            boolean isLeft,
            boolean showSmartReply,
            boolean showDoubleClick,
            String title,
            int selectId) {
        // A new dialog is built on each call, so the option list, title and checked item match
        // these arguments; show is skipped if no dialog was created.
        createSelectDialog(isLeft, showSmartReply, showDoubleClick, title, selectId);
        if (selectDialog != null) {
            selectDialog.show();
        }
    }

    /**
     * createSelectDialog
     *
     * @param isLeft - isLeft
     * @param showSmartReply - showSmartReply
     * @param isDoubleClick - isDoubleClick
     * @param title - title
     * @param selectId selectId
     */
    public void createSelectDialog(
            boolean isLeft,
            boolean showSmartReply,
            boolean isDoubleClick,
            String title,
            int selectId) {
        NewCustomDialog.SelectListBuilder<ListItem> builder =
                new NewCustomDialog.SelectListBuilder<>(getContext());
        // The cancel button closes the dialog without calling onItemSelected.
        builder.addButton(
                getString(R.string.accessory_audio_ota_cancel),
                getResources().getColor(R.color.audio_functional_blue),
                (dialog, which) -> {
                    dismissDialog();
                });
        builder.setTitle(title);
        builder.setSelectListItems(buildSelectList(showSmartReply, isDoubleClick, selectId))
                .setSelectListener(
                        item -> {
                            if (item == null) {
                                return;
                            }
                            onItemSelected(isLeft, item.getId(), showSmartReply, isDoubleClick);
                        });
        // Any dialog still showing is closed before the reference is overwritten, so it does not
        // remain on screen with no field pointing to it.
        dismissDialog();
        selectDialog = builder.create();
    }

    /**
     * buildSelectList
     *
     * @param showSmartReply - showSmartReply
     * @param isDoubleClick - isDoubleClick
     * @param selectId - selectId
     * @return List<SelectListItem<ListItem>>
     */
    protected List<SelectListItem<ListItem>> buildSelectList(
            boolean showSmartReply, boolean isDoubleClick, int selectId) {
        // Null titles give an empty list. Each item is checked when its looked-up id equals
        // selectId; for selectId 0, only options that map to 0 start checked.
        List<SelectListItem<ListItem>> selectListItems = new ArrayList<>();
        String[] tmp = getOptionTitles(showSmartReply);
        if (tmp == null) {
            return selectListItems;
        }

        for (String option : tmp) {
            int tempId;
            // Each option's id is looked up from its text. Double-click options (the double-click
            // page passes false here, the slide and long-hold pages true) use their own mapping.
            if (!isDoubleClick) {
                tempId = TouchFunctionUtils.getDoubleClickValue(getContext(), option, showSmartReply);
            } else {
                tempId = TouchFunctionUtils.getSlideValue(getContext(), option, showSmartReply);
            }
            selectListItems.add(new SelectListItem<>(new ListItem(tempId, option), selectId == tempId));
        }
        return selectListItems;
    }

    /**
     * Receives the id picked in the dialog together with the flags the dialog was built with; each
     * subclass decides whether to apply the id and when to dismiss.
     */
    protected abstract void onItemSelected(boolean isLeft, int id, boolean showSmartReply,
                                           boolean isDoubleClick);

    /**
     * reportEntry
     *
     * @param id id
     * @param light light
     * @param hold hold
     */
    void reportEntry(int id, String light, String hold) {
        // Id 255 reports the hold key and any other id the light key; for example,
        // reportEntry(255, "a", "b") stores "b".
        String operKey = id == 255 ? hold : light;
        BiReportUtils.setEntryDataMap("oper_key", operKey);
    }

    /**
     * reportEntryIfDefault
     *
     * @param id id
     * @param state state
     * @param light light
     * @param hold hold
     */
    void reportEntryIfDefault(int id, int state, String light, String hold) {
        // Reports only when state is -1; any other state leaves the entry map untouched.
        if (state == -1) { reportEntry(id, light, hold); }
    }

    /**
     * reportEntryFromArray
     *
     * @param codes codes
     * @param state state
     * @param oldState oldState
     * @param isLeft isLeft
     */
    void reportEntryFromArray(OperationCode[] codes, int state, int oldState, boolean isLeft) {
        // Reports only when oldState is -1, so when a field starts at -1 only the first state
        // received becomes the entry value; for example, old -1 and new 3 reports, and a later
        // call with old 3 does not.
        if (oldState == -1) {
            String operKey = BiReportUtils.getTouchSettingTypeFromArray(codes, state, isLeft, true);
            BiReportUtils.setEntryDataMap("oper_key", operKey);
        }
    }

    /**
     * reportLeaveFromArray
     *
     * @param codes codes
     * @param state state
     * @param isLeft isLeft
     */
    void reportLeaveFromArray(OperationCode[] codes, int state, boolean isLeft) {
        // Unlike the entry helper this always writes, so the last state passed wins; it passes
        // false where the entry helper passes true.
        String operKey = BiReportUtils.getTouchSettingTypeFromArray(codes, state, isLeft, false);
        BiReportUtils.setLeaveDataMap("oper_key", operKey);
    }

    /**
     * reportLeave
     *
     * @param id id
     * @param light light
     * @param hold hold
     */
    void reportLeave(int id, String light, String hold) {
        // Same choice as reportEntry, where id 255 picks hold, but stored in the leave map.
        String operKey = id == 255 ? hold : light;
        BiReportUtils.setLeaveDataMap("oper_key", operKey);
    }

    protected abstract P createPresenter();

    protected abstract U createModel();

    /**
     * Called from buildSelectList each time a dialog is built; a null return produces an empty
     * option list.
     */
    protected abstract String[] getOptionTitles(boolean showSmartReply);
}
