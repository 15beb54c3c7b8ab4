/*
 * Shows one page of touch-gesture settings, described by the CurrentPageBean passed in as an
 * argument, as a RecyclerView list with an image child fragment above it. On resume or refresh it
 * sends one get command per configured SendMbbData through the presenter. The presenter reports
 * device state back through the FunctionView callbacks, which update the matching ItemBeans and
 * notify adapter rows. A tap opens an activity, opens a select dialog, sends a noise-control
 * command or sends a set command; some set commands first pass through a reset confirmation and,
 * in one case, a privacy statement. The pageBean, the last left and right function values and the
 * pending reset fields are shared by these paths. onCreate must read the arguments before
 * onCreateView uses pageBean.
 */
package com.huawei.audiodevicekit.touchsettings;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.bigdata.utils.BiReportUtils;
import com.huawei.audiodevicekit.touchsettings.api.MusicApiHelper;
import com.huawei.audiodevicekit.touchsettings.bean.ContentBean;
import com.huawei.audiodevicekit.touchsettings.bean.CurrentPageBean;
import com.huawei.audiodevicekit.touchsettings.bean.DialogItemBean;
import com.huawei.audiodevicekit.touchsettings.bean.ItemBean;
import com.huawei.audiodevicekit.touchsettings.bean.SendMbbData;
import com.huawei.audiodevicekit.touchsettings.contract.FunctionContract;
import com.huawei.audiodevicekit.touchsettings.contract.FunctionView;
import com.huawei.audiodevicekit.touchsettings.presenter.FunctionPresenter;
import com.huawei.audiodevicekit.uikit.api.AudioBanApi;
import com.huawei.audiodevicekit.uikit.widget.dialog.NewCustomDialog;
import com.huawei.audiodevicekit.uikit.widget.dialog.SelectListItem;
import com.huawei.audiodevicekit.uikit.widget.dialog.TouchListItem;
import com.huawei.audiodevicekit.utils.ActivityUtils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.MetaDataUtils;
import com.huawei.audiodevicekit.utils.ProductInfo;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.DeviceManager;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.base.Product;
import com.huawei.libresource.helper.ResourceHelper;
import com.huawei.mvp.ui.UiView;
import com.huawei.mvp.view.support.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter-backed fragment; the presenter calls back into the FunctionView methods
 * (updateFunctionState, showLightHoldState, setNoiseState and the others) to push device state
 * into the list.
 */
public class FunctionFragment extends BaseFragment<FunctionContract, UiView> implements FunctionView {

    private static final String TAG = "FunctionFragment";

    private RecyclerView recyclerView;

    /**
     * Page configuration read from the arguments in onCreate; nearly every method dereferences it,
     * so it must be set before the view is built.
     */
    private CurrentPageBean pageBean;

    /**
     * Created in initRecyclerView, after initView, so any code that calls notifyItemChanged needs
     * the view to have been created first.
     */
    private FunctionAdapter adapter;

    /**
     * Both dialogs are kept in fields so that onConfigurationChanged can refresh whichever of them
     * exists.
     */
    private NewCustomDialog selectDialog;
    private NewCustomDialog resetDialog;
    /**
     * Command waiting for privacy agreement; the reset handlers set one of these two fields and
     * clear the other, so onPrivacyAgreed sends only the latest request.
     */
    private TouchListItem pendingResetItem;
    private ItemBean pendingResetBean;

    /**
     * Last function values from replies where isRegisterNotify is false, one per ear; the select
     * listener and the pinch click checks read them.
     */
    private int leftFunction;
    private int rightFunction;

    /**
     * Device name received through showMessage, inserted into the prompt text for pinch items with
     * selected value 4.
     */
    private String pinchDeviceName;
    private String subModelId;
    /**
     * Set by setNoiseState; it controls whether music entries are shown in pinch items and in the
     * select dialog.
     */
    private boolean supportsMusic = false;

    /**
     * Receives each refreshable content together with its index in the content list, and callers
     * pass that index as the adapter row to notify.
     */
    private interface ContentRefreshCallback {
        void accept(@NonNull ContentBean contentBean, int position);
    }

    /**
     * Returns false only when the item has no dialog map, so the caller falls through to the plain
     * update. With a light-hold result, the dialog is updated only when the item's scene and type
     * both equal the result's press scene and type, and pressLeft is used as the flag. Without a
     * result, the given function is used. It returns true in both cases, even when nothing
     * matched.
     */
    private boolean handleDialogBean(int function, LightHoldQueryResult lightHoldQueryResult,
        ItemBean itemBean) {
        if (itemBean == null || itemBean.getDialogMap() == null) {
            return false;
        }
        if (lightHoldQueryResult != null) {
            if (itemBean.getScene() == lightHoldQueryResult.getPressScene()
                && itemBean.getType() == lightHoldQueryResult.getPressType()) {
                updateDialogItems(itemBean, lightHoldQueryResult.getPressLeft());
            }
        } else {
            updateDialogItems(itemBean, function);
        }
        return true;
    }

    /**
     * Handles a tap in this order: activity path, then dialog map, then noise control. Returning
     * true tells the click listener to stop, so none of these cases sends the item's own set
     * command.
     */
    private boolean handleItemClick(ItemBean itemBean) {
        if (!TextUtils.isEmpty(itemBean.getActivityPath())) {
            Bundle bundle = new Bundle();
            // The opened activity gets side 1 for a left-ear item and 2 otherwise, plus the
            // connected device's product id.
            bundle.putInt("side", itemBean.isLeftEar() ? 1 : 2);
            String productId = DeviceManager.getInstance().getDeviceProductId();
            bundle.putString("product_id", productId);
            ActivityUtils.startActivityByName(ContextUtils.getAppContext(),
                itemBean.getActivityPath(), bundle);
            return true;
        }
        if (itemBean.getDialogMap() != null) {
            showSelectDialog(itemBean.getDialogMap().getDialogItems(),
                itemBean.getDialogMap().getDialogTitle(), itemBean.isLeftEar());
            return true;
        }
        if (itemBean.isNoiseControl()) {
            // The utility works out the noise-control function list from the set-gone content; the
            // last entry is used as both function arguments. For example, {1, 2} sends the bytes
            // of {1, 2} with function 2.
            int[] handledFunctions = TouchNoiseControlUtils.getNoiseControlFunctionsFromContent(
                findSetGoneContent(), itemBean);
            if (handledFunctions != null && handledFunctions.length > 0) {
                int function = handledFunctions[handledFunctions.length - 1];
                getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(
                    handledFunctions), function, function, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false only for content that is not noise control, so updateFunctionState goes on to
     * its generic path. Noise-control content with no noise function, or a page with no set-gone
     * content, counts as handled without any update.
     */
    private boolean handleNoiseControl(int function, boolean isLeftEar, ContentBean contentBean) {
        if (!contentBean.isNoiseControl()) {
            return false;
        }
        if (contentBean.getNoiseControlFunction() == null) {
            return true;
        }
        ContentBean setGoneContentBean = findSetGoneContent();
        if (setGoneContentBean == null) {
            return true;
        }
        // For 0xff the items take 0xff and the set-gone section is hidden. Any other value updates
        // the items as if 3 were reported and shows the section with states derived from the
        // reported function. Adapter row 1 is then notified.
        if (function == 0xff) {
            updateItems(contentBean.getItemBeans(), function, isLeftEar, 0);
            setGoneContentBean.setGoneItem(true);
        } else {
            updateItems(contentBean.getItemBeans(), 3, isLeftEar, 0);
            TouchNoiseControlUtils
                .updateNoiseControlStates(contentBean.getNoiseControlFunction(),
                    function, setGoneContentBean.getItemBeans());
            setGoneContentBean.setGoneItem(false);
        }
        adapter.notifyItemChanged(1);
        return true;
    }

    /**
     * 创建fragment实例
     *
     * @param pageBean 页面数据
     * @param subModelId 子型号id
     * @return fragment
     */
    public static FunctionFragment newInstance(CurrentPageBean pageBean, String subModelId) {
        // The bundle keys here must match the ones onCreate reads back.
        FunctionFragment functionFragment = new FunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGUMENT_TYPE", pageBean);
        bundle.putString("SubModelId", subModelId);
        functionFragment.setArguments(bundle);
        return functionFragment;
    }

    /**
     * Skips null entries and entries not flagged for refresh; an empty or null content list
     * produces no callbacks.
     */
    private void forEachRefreshContent(ContentRefreshCallback callback) {
        List<ContentBean> contentBeans = pageBean.getContentBeans();
        if (contentBeans == null || contentBeans.size() == 0) {
            return;
        }
        for (int position = 0; position < contentBeans.size(); ++position) {
            ContentBean contentBean = contentBeans.get(position);
            if (contentBean != null && contentBean.isRefresh()) {
                callback.accept(contentBean, position);
            }
        }
    }

    private void updateItems(List<ItemBean> items, int function, boolean isLeftEar, int position) {
        updateItemsWithResult(items, function, isLeftEar, position, null);
    }

    /**
     * Only items on the requested ear are touched. Any such item sets hasChanged, so the row is
     * notified even if no value actually changed. Dialog items are updated through
     * handleDialogBean. Other items first get pinch visibility when the page is a pinch page.
     * Items with an activity path then get descriptive text, and plain items are selected when
     * their selected value equals the function. For example, function 5 selects the item whose
     * selected value is 5 and deselects the rest.
     */
    private void updateItemsWithResult(List<ItemBean> items, int function, boolean isLeftEar, int position,
        LightHoldQueryResult lightHoldQueryResult) {
        if (items == null || items.size() == 0) {
            return;
        }
        boolean hasChanged = false;
        for (int i = 0; i < items.size(); ++i) {
            ItemBean itemBean = items.get(i);
            // The XOR is true when the item's ear differs from the reported ear, so that item is
            // skipped.
            if (itemBean.isLeftEar() ^ isLeftEar) {
                continue;
            }
            hasChanged = true;
            if (!handleDialogBean(function, lightHoldQueryResult, itemBean)) {
                if (pageBean.isPinchFragment()) {
                    applyPinchItemState(function, itemBean);
                }
                if (!TextUtils.isEmpty(itemBean.getActivityPath())) {
                    // The left-state text is preferred; when it is empty, the general
                    // touch-setting text for the same function is used.
                    String text = TouchSettingUtils.getLeftStateText(function);
                    if (TextUtils.isEmpty(text)) {
                        text = TouchSettingUtils.getTouchSettingText(function);
                    }
                    itemBean.setInfoText(text);
                } else {
                    itemBean.setSelect(function == itemBean.getSelectedValue());
                }
            }
        }
        if (hasChanged) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Sets visibility and secondary text by selected value. Value 0 is shown only when the voice
     * assistant is supported. Values 3 and 4 are shown only when the current function equals that
     * same value. Value 5 is shown only when supportsMusic is true. For value 3, the custom-event
     * check runs after the overseas check, so its text wins when both apply.
     */
    private void applyPinchItemState(int function, ItemBean itemBean) {
        if (itemBean.getSelectedValue() == 0) {
            itemBean.setGoneItem(!SystemUtils.isVassistantSupported(getContext()));
        }
        if (itemBean.getSelectedValue() == 3) {
            itemBean.setGoneItem(function != 3);
            if (LocaleUtils.isOverseasWithContext()) {
                itemBean.setSecondTextString(getString(R.string.short_audio_oversea_support));
            }
            if (!MetaDataUtils.isCustomEventSupported(getActivity())) {
                itemBean.setSecondTextString(getString(R.string.short_audio_support));
            }
        }
        if (itemBean.getSelectedValue() == 5) {
            itemBean.setGoneItem(!supportsMusic);
            itemBean.setSecondTextString(getString(R.string.hero_listener_music_desc, "EMUI 11.0"));
        }
        if (itemBean.getSelectedValue() == 4) {
            itemBean.setGoneItem(function != 4);
            LogUtils.d(TAG, function + "===========4");
            // Without a device name from showMessage, the value-4 item keeps whatever secondary
            // text it already had.
            if (!TextUtils.isEmpty(pinchDeviceName)) {
                itemBean.setSecondTextString(String.format(Locale.getDefault(),
                    getResources().getString(R.string.pinch_chat_prompt), pinchDeviceName));
            }
        }
    }

    /**
     * The audio config arrives through a callback. The guidance area is shown only when the config
     * enables gesture guidance and the named resource file exists for this product and sub-model.
     */
    private void showGuidanceIfSupported(View view) {
        AudioSupportApi.getInstance().getAudioConfig(
            DeviceManager.getInstance().getDeviceProductId(), config -> {
                if (!config.isSupportGesterGuide) {
                    return;
                }
                String imagePath = ResourceHelper.getInstance().getResourcePath(config.productId,
                    subModelId, "test_music_a.mp3");
                if (TextUtils.isEmpty(imagePath) || !FileUtils.isFileExists(imagePath)) {
                    return;
                }
                view.findViewById(R.id.layout_guidance).setVisibility(View.VISIBLE);
                ViewClickUtils.setOnClickListener(view.findViewById(R.id.tv_how_to_hold), () -> {
                    // Navigation happens only when the host is TouchSettingActivity; the click is
                    // reported to big data before navigating.
                    if (getActivity() instanceof TouchSettingActivity) {
                        String keyCode = "06306001";
                        BiReportUtils.setClickDataMap("oper_key", keyCode);
                        LogUtils.i(TAG, "bigData click = " + keyCode);
                        ((TouchSettingActivity) getActivity()).navigateToProductPage();
                    }
                });
            });
    }

    /**
     * Cancel only dismisses the dialog. Reset either sends the item's command at once or, on a
     * music product for selected value 14, parks the bean and shows the privacy statement, so the
     * command is sent later from onPrivacyAgreed.
     */
    private void showResetConfirmDialog(final ItemBean itemBean, int titleRes) {
        resetDialog = new NewCustomDialog.TextBuilder(getContext())
            .setContentText(getResources().getString(titleRes))
            .addButton(getResources().getString(R.string.accessory_audio_ota_cancel), getResources().getColor(
                R.color.audiodevicekit_accent), (dialog, which) -> dialog.dismiss())
            .addButton(getResources().getString(R.string.short_audio_reset), true, (dialog, which) -> {
                dialog.dismiss();
                if (ProductInfo.getInstance().isHuaweiMusic()
                    && itemBean.getSelectedValue() == 14) {
                    pendingResetBean = itemBean;
                    pendingResetItem = null;
                    showPrivacyStatement();
                } else {
                    getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(itemBean.getSendData()),
                        itemBean.getSelectedValue(), itemBean.getSelectedValue(), false);
                }
            }).setTitle(getResources().getString(R.string.short_audio_reset)).create();
        resetDialog.show();
    }

    /**
     * Same flow as showResetConfirmDialog but for a dialog entry: the message combines titleRes
     * with the short-audio string, and the entry's in-call flag is passed to the set command.
     */
    private void showTouchResetConfirmDialog(final TouchListItem touchListItem, int titleRes) {
        resetDialog = new NewCustomDialog.TextBuilder(getContext())
            .setContentText(getResources()
                .getString(R.string.short_audio_dialog_content_dora_close,
                    getResources().getString(titleRes),
                    getResources().getString(R.string.short_audio)))
            .addButton(getResources().getString(R.string.accessory_audio_ota_cancel), getResources().getColor(
                R.color.audiodevicekit_accent), (dialog, which) -> dialog.dismiss())
            .addButton(getResources().getString(R.string.short_audio_reset), true, (dialog, which) -> {
                dialog.dismiss();
                if (ProductInfo.getInstance().isHuaweiMusic()
                    && touchListItem.getId() == 14) {
                    pendingResetItem = touchListItem;
                    pendingResetBean = null;
                    showPrivacyStatement();
                } else {
                    getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(touchListItem.getSendData()),
                        touchListItem.getId(), touchListItem.getId(), touchListItem.isInCall());
                }
            }).setTitle(getResources().getString(R.string.short_audio_reset)).create();
        resetDialog.show();
    }

    /**
     * The deferred reset command is sent only from onPrivacyAgreed, never from here.
     */
    private void showPrivacyStatement() {
        MusicApiHelper.showPrivacyStatementDialog(this);
    }

    /**
     * Negative flags are ignored. The entry whose value equals the flag is selected and its
     * primary text is copied to the item's info text; every other entry is deselected. If no entry
     * matches, the info text is left as it was. Entry 15 is visible only when the flag is 15.
     */
    private void updateDialogItems(ItemBean itemBean, int touchFlag) {
        if (itemBean != null && touchFlag >= 0) {
            if (itemBean.getDialogMap() == null) {
                return;
            }
            List<DialogItemBean> dialogItemBeans = itemBean.getDialogMap().getDialogItems();
            // Assumes the dialog map always holds a non-null item list, because it is iterated
            // without a check.
            for (DialogItemBean dialogItemBean : dialogItemBeans) {
                if (dialogItemBean.getDialogSelectedValue() == 15) {
                    dialogItemBean.setGoneItem(touchFlag != 15);
                    if (LocaleUtils.isOverseasWithContext()) {
                        dialogItemBean
                            .setSecondaryText(getString(R.string.short_audio_oversea_support));
                    }
                    if (!MetaDataUtils.isCustomEventSupported(getActivity())) {
                        dialogItemBean.setSecondaryText(getString(R.string.short_audio_support));
                    }
                }
                if (dialogItemBean.getDialogSelectedValue() == touchFlag) {
                    dialogItemBean.setSelect(true);
                    itemBean.setInfoText(dialogItemBean.getDialogPrimaryText());
                } else {
                    dialogItemBean.setSelect(false);
                }
            }
        }
    }

    /**
     * Builds the list from visible entries only. When supportsMusic is true, entry 14 is forced
     * visible with a music description. Entries already marked selected are preselected by their
     * value.
     */
    private void showSelectDialog(List<DialogItemBean> dialogItems, String title, boolean isLeftEar) {
        if (dialogItems == null || dialogItems.size() == 0) {
            return;
        }
        List<SelectListItem<TouchListItem>> selectListItems = new ArrayList<>();
        for (int i = 0; i < dialogItems.size(); i++) {
            DialogItemBean dialogItemBean = dialogItems.get(i);
            if (supportsMusic && dialogItemBean.getDialogSelectedValue() == 14) {
                dialogItemBean.setSecondaryText(getString(R.string.hero_listener_music_desc, "EMUI 11.0"));
                dialogItemBean.setGoneItem(false);
            }
            if (!dialogItemBean.isGoneItem()) {
                selectListItems.add(new SelectListItem<>(
                    new TouchListItem(dialogItemBean.getDialogSelectedValue(),
                        ResourceUtils2.getStringByName(getContext(), dialogItemBean.getDialogPrimaryText()),
                        dialogItemBean.getSecondaryText(), dialogItemBean.getSendData(),
                        dialogItemBean.isInCall()), false));
                if (dialogItemBean.isSelect()) {
                    SelectListItem.selectItem(selectListItems, dialogItemBean.getDialogSelectedValue());
                }
            }
        }
        selectDialog = new NewCustomDialog.SelectListBuilder<TouchListItem>(getContext())
            .setSelectListItems(selectListItems)
            .setSelectListener(list -> {
                // True when exactly one ear currently has function 15. For example, left 15 and
                // right 2 gives true; both 15 gives false, and the choice is then sent directly.
                boolean isEitherLeftOrRightOpenLightHold = (leftFunction == 15) ^ (rightFunction == 15);
                // A confirmation is shown only for a non-in-call choice made on the ear that holds
                // 15; any other choice falls through to an immediate set command.
                if (!list.isInCall() && isEitherLeftOrRightOpenLightHold) {
                    if (isLeftEar && leftFunction == 15) {
                        showTouchResetConfirmDialog(list, R.string.short_audio_hold_left);
                        return;
                    }
                    if (!isLeftEar && rightFunction == 15) {
                        showTouchResetConfirmDialog(list, R.string.short_audio_hold_right);
                        return;
                    }
                }
                getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(list.getSendData()),
                    list.getId(), list.getId(), list.isInCall());
            }).setTitle(ResourceUtils2.getStringByName(getContext(), title)).addButton(getString(
                R.string.accessory_audio_ota_cancel), getResources()
                .getColor(R.color.audio_functional_blue), (dialog, which)
                -> dialog.dismiss()).create();
        if (selectDialog != null) {
            selectDialog.show();
        }
    }

    /**
     * Sends one get query per configured entry, passing the page's notify flag and each entry's
     * in-call flag. With no configured entries nothing is sent.
     */
    private void sendMbbData() {
        List<SendMbbData> sendMbbDatabeans = pageBean.getSendMbbData();
        if (sendMbbDatabeans == null) {
            return;
        }
        // 需要发送mbb协议，刷新数据
        for (SendMbbData data : sendMbbDatabeans) {
            getPresenter().sendGetCommand(TouchSettingUtils.intArrayToByteArray(data.getSendData()),
                pageBean.isRegisterNotify(), data.isInCall());
        }
    }

    /**
     * Returns the first content marked set-gone, or null when the list is null, empty or has no
     * such entry.
     */
    private ContentBean findSetGoneContent() {
        List<ContentBean> contentBeans = pageBean.getContentBeans();
        if (contentBeans == null || contentBeans.size() == 0) {
            return null;
        }
        for (int i = 0; i < contentBeans.size(); ++i) {
            ContentBean contentBean = contentBeans.get(i);
            if (contentBean.isSetGone()) {
                return contentBean;
            }
        }
        return null;
    }

    /**
     * Tap flow: null items are ignored, handleItemClick may consume the tap, and items without
     * send data do nothing. On a pinch page, a current left function of 4 or 3 first shows a
     * warning with its own message. Otherwise the item's data is sent, with its selected value
     * used for both function arguments.
     */
    private void initRecyclerView() {
        adapter = new FunctionAdapter(pageBean.getContentBeans(), getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(itemBean -> {
            if (itemBean == null) {
                return;
            }
            if (handleItemClick(itemBean)) {
                return;
            }
            if (itemBean.getSendData() == null) {
                return;
            }
            if (pageBean.isPinchFragment()) {
                if (leftFunction == 4) {
                    showResetConfirmDialog(itemBean, R.string.pinch_chat_pinch_func_change_warning_dialog_message);
                    return;
                } else if (leftFunction == 3) {
                    showResetConfirmDialog(itemBean, R.string.short_audio_pinch_func_change_warning_dialog_message);
                    return;
                }
            }
            getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(itemBean.getSendData()),
                itemBean.getSelectedValue(), itemBean.getSelectedValue(), false);
        });
    }

    /**
     * Registers again for notifications only on pages that use them; replies from notifications
     * arrive with isRegisterNotify true.
     */
    private void initView(View view) {
        // 注册监听mbb通道上报
        if (pageBean.isRegisterNotify()) {
            getPresenter().registerNotifyListenerAgain();
        }
        recyclerView = view.findViewById(R.id.fragment_recyclerview);
        // 解决局部刷新闪屏问题
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0L);
            itemAnimator.setChangeDuration(0L);
            itemAnimator.setMoveDuration(0L);
            itemAnimator.setRemoveDuration(0L);
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // replace keeps exactly one image fragment in frame_layout each time the view is created.
        fragmentTransaction
            .replace(R.id.frame_layout, TouchSettingUtils.getImageFragment(pageBean.getImageBean(), subModelId));
        fragmentTransaction.commit();
        showGuidanceIfSupported(view);
    }

    /**
     * 刷新页面
     */
    @Override
    public void refreshView() {
        // Re-runs the same get queries as onResume.
        sendMbbData();
    }

    /**
     * 创建presenter
     *
     * @return presenter
     */
    @Override
    public FunctionContract createPresenter() {
        return new FunctionPresenter();
    }

    /**
     * ui获取方法
     *
     * @return ui
     */
    @Override
    public UiView getUiImplement() {
        // The fragment itself serves as the UI view.
        return asView();
    }

    /**
     * 功能状态回显
     */
    @Override
    public void updateFunctionState(int function, boolean isLeftEar, boolean isRegisterNotify) {
        // A function of -1 is ignored. Only replies where isRegisterNotify is false update the
        // stored left or right value, and the stored value is chosen by ear.
        LogUtils.d(TAG, "onGetFunctionResult function:" + function + ",isLeft:" + isLeftEar);
        if (function == -1) {
            return;
        }
        if (!isRegisterNotify && isLeftEar) {
            leftFunction = function;
        }
        if (!isRegisterNotify && !isLeftEar) {
            rightFunction = function;
        }

        forEachRefreshContent((contentBean, position) -> {
            // Content is processed only when its in-call flag equals isRegisterNotify. For
            // example, a notify reply (true) updates in-call content and skips the rest.
            if (isRegisterNotify ^ contentBean.isInCall()) {
                return;
            }
            if (handleNoiseControl(function, isLeftEar, contentBean)) {
                return;
            }
            // Reached only for content that is not noise control but carries a noise function.
            // 0xff hides the set-gone section, notifies row 1 and stops; any other value shows the
            // section and continues to the normal item update.
            if (contentBean.getNoiseControlFunction() != null) {
                ContentBean setGoneContentBean = findSetGoneContent();
                if (setGoneContentBean == null) {
                    return;
                }
                setGoneContentBean.setGoneItem(function == 0xff);
                if (function == 0xff) {
                    adapter.notifyItemChanged(1);
                    return;
                }
            }
            updateItems(contentBean.getItemBeans(), function, isLeftEar, position);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the presenter, with the intent passed first.
        getPresenter().onActivityResult(data, requestCode, resultCode);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open dialogs are refreshed so their content and layout follow the new configuration.
        if (selectDialog != null) {
            selectDialog.refreshDialog();
        }
        if (resetDialog != null) {
            resetDialog.refreshDialog();
        }
    }

    /**
     * 读取传入的页面参数
     *
     * @param bundle bundle
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments, pageBean stays null, and the view setup that follows dereferences it.
        if (getArguments() != null) {
            pageBean = getArguments().getParcelable("ARGUMENT_TYPE");
            subModelId = getArguments().getString("SubModelId");
        }
    }

    /**
     * 创建并初始化界面
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_touchsetting, container,
            false);
        // initView runs first; the adapter that the callbacks notify exists only after
        // initRecyclerView.
        initView(view);
        initRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter's listener registration call comes before the base class tears down.
        getPresenter().registerNotifyListener();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // On pause, each configured entry's data is reported to the presenter as a leave, matching
        // the queries sent again in onResume.
        List<SendMbbData> sendMbbDatabeans = pageBean.getSendMbbData();
        if (sendMbbDatabeans == null) {
            super.onPause();
            return;
        }
        // 需要发送mbb协议，刷新数据
        for (SendMbbData data : sendMbbDatabeans) {
            getPresenter().reportLeave(TouchSettingUtils.intArrayToByteArray(data.getSendData()));
        }
        super.onPause();
    }

    /**
     * onResume生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        sendMbbData();
    }

    @Override
    public void showMessage(String message) {
        // The message is kept as the device name used in the pinch prompt.
        LogUtils.d(TAG, "onPinchChatSwitchState deviceName:" + message);
        pinchDeviceName = message;
    }

    /**
     * 双击功能设置失败时刷新状态
     */
    @Override
    public void updateSlideState(int function, boolean isLeftEar) {
        LogUtils.d(TAG, "onSetDoubleClickFunctionFailed:function:" + function, "isLeft:" + isLeftEar);
        // Only for the device whose product id equals the NILE product id, the function is applied
        // to every refreshable content, with no in-call filtering.
        if (DeviceManager.getInstance().getDeviceProductId().equals(Product.NILE.getProductId())) {
            forEachRefreshContent((contentBean, position) -> updateItems(contentBean.getItemBeans(),
                function, isLeftEar, position));
        }
    }

    @Override
    public void setNoiseState(boolean isRegisterNotify) {
        LogUtils.d(TAG, "onGetIsSupportMusic:" + isRegisterNotify);
        // Music support needs both the reported flag and the "music_reconize" function not being
        // banned.
        supportsMusic = isRegisterNotify && !AudioBanApi.getInstance().isBanFuncion("music_reconize");
    }

    /**
     * 更新轻合弹出窗状态
     */
    @Override
    public void showLightHoldState(LightHoldQueryResult lightHoldQueryResult) {
        LogUtils.d(TAG, "onGetLightHoldFunction scene:" + lightHoldQueryResult.getPressScene()
            + ",type:" + lightHoldQueryResult.getPressType() + ",function:"
            + lightHoldQueryResult.getPressLeft());
        // Passes false as the ear, so only items not marked left-ear are updated, and pressLeft is
        // used as the function value.
        forEachRefreshContent((contentBean, position) -> {
            updateItemsWithResult(contentBean.getItemBeans(),
                lightHoldQueryResult.getPressLeft(), false,
                position, lightHoldQueryResult);
        });
    }

    @Override
    public void onPrivacyAgreed() {
        // Sends whichever command is pending and clears it, so a second agreement sends nothing.
        if (pendingResetItem != null) {
            getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(pendingResetItem.getSendData()),
                pendingResetItem.getId(), pendingResetItem.getId(), pendingResetItem.isInCall());
            pendingResetItem = null;
        }
        if (pendingResetBean != null) {
            getPresenter().sendSetCommand(TouchSettingUtils.intArrayToByteArray(pendingResetBean.getSendData()),
                pendingResetBean.getSelectedValue(), pendingResetBean.getSelectedValue(), false);
            pendingResetBean = null;
        }
    }

    /**
     * 获取接口实现类
     *
     * @return 接口实现类
     */
    public FunctionView asView() {
        // Returns this fragment as its FunctionView.
        return this;
    }
}
