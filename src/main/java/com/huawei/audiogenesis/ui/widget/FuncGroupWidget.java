/*
 * Shows a menu of device function items inflated from a layout, and controls which items appear,
 * what they display and where their clicks go. loadAudioConfig fetches a product's audio
 * configuration through AudioSupportApi; its callback shows or hides items and sets the
 * find-device title. Showing an item removes it from the menu and inserts it again near the front,
 * so the order of visibility calls fixes the order of the items. updateItemData posts display data
 * to one item, and each click reaches the listener given to setClickListener with the item's type
 * and whether the image button was used.
 */
package com.huawei.audiogenesis.ui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SystemUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ViewClickUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.common.product.ProductHelper;
import com.huawei.common.product.base.EyeGlasses;

/**
 * function group widget, including noise control, spatial audio, sound effect etc.
 */
public class FuncGroupWidget extends LinearLayout {

    private static final String TAG = "FuncGroupWidget";
    /**
     * Indexed by the ItemData mode of the noise item: 0, 1 and 2 select the three animation files.
     */
    private static final String[] noiseImagePaths = new String[]{
        "json_image/noise_off.json",
        "json_image/noise_on.json",
        "json_image/noise_awarene.json"
    };

    /**
     * Indexed the same way for the spatial audio item.
     */
    private static final String[] spatialImagePaths = new String[]{
        "json_image/spatial_audio_close.json",
        "json_image/spatial_audio_follow.json",
        "json_image/spatial_audio_fixed.json"
    };

    // 功能项容器布局
    private FuncMenuLinearLayout menuLayout;

    // 寻找我的耳机
    private FuncItemWidget findDeviceItem;

    // 降噪控制
    private FuncItemWidget noiseItem;

    // 音质类
    private FuncItemWidget soundEffectItem;

    // 气密性检测
    private FuncItemWidget tipFitItem;

    // 设备更多设置
    private FuncItemWidget deviceSettingsItem;

    // 空间音频
    private FuncItemWidget spatialItem;

    /**
     * Config from the latest loadAudioConfig callback; while it is null, the config-driven items
     * stay hidden.
     */
    private ConfigBean audioConfig;

    /**
     * Read when a click happens, so it must be set before the first click on any item.
     */
    private ItemClickListener clickListener;

    public FuncGroupWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Every one of the six enum values has a case here, so null is returned only for a value
     * without one.
     */
    private FuncItemWidget getItemWidget(FuncItemType type) {
        FuncItemWidget widget = null;
        switch (type) {
            case NOISE_CANCELING:
                widget = noiseItem;
                break;
            case SPATIAL_AUDIO:
                widget = spatialItem;
                break;
            case SOUND_EFFECT_SETTINGS:
                widget = soundEffectItem;
                break;
            case FIND_DEVICE:
                widget = findDeviceItem;
                break;
            case TIP_FIT:
                widget = tipFitItem;
                break;
            case DEVICE_SETTINGS:
                widget = deviceSettingsItem;
                break;
            default:
                break;
        }
        return widget;
    }

    /**
     * Same mapping as getItemWidget, returned as a View for the click callback.
     */
    private View getItemView(FuncItemType type) {
        View view = null;
        switch (type) {
            case NOISE_CANCELING:
                view = noiseItem;
                break;
            case SPATIAL_AUDIO:
                view = spatialItem;
                break;
            case SOUND_EFFECT_SETTINGS:
                view = soundEffectItem;
                break;
            case FIND_DEVICE:
                view = findDeviceItem;
                break;
            case TIP_FIT:
                view = tipFitItem;
                break;
            case DEVICE_SETTINGS:
                view = deviceSettingsItem;
                break;
            default:
                break;
        }
        return view;
    }

    private void initViews(Context context) {
        View view = LinearLayout.inflate(context, R.layout.func_group_widget, this);
        menuLayout = view.findViewById(R.id.func_light_menu_group);
        noiseItem = view.findViewById(R.id.widget_noise_item);
        spatialItem = view.findViewById(R.id.widget_spatial_item);
        soundEffectItem = view.findViewById(R.id.widget_sound_effect_item);
        findDeviceItem = view.findViewById(R.id.widget_find_device_item);
        tipFitItem = view.findViewById(R.id.widget_tip_fit_item);
        deviceSettingsItem = view.findViewById(R.id.widget_settings_item);

        // Every item gets two bindings: arrow or whole-item clicks report fromImgBt as false, and
        // image button clicks report true.
        for (FuncItemType type : FuncItemType.values()) {
            bindArrowClick(type, () -> {
                if (type != null) {
                    clickListener.onItemClick(type, getItemView(type), false);
                }
            });
        }

        for (FuncItemType type : FuncItemType.values()) {
            bindImgBtnClick(type, () -> {
                if (type != null) {
                    clickListener.onItemClick(type, getItemView(type), true);
                }
            });
        }
        // Spatial audio starts hidden and detached; setSpatialAudioItemVisibility(true) adds it
        // back.
        setSpatialAudioItemVisibility(false);
    }

    /**
     * Each shown item is inserted again at index 0, so these calls leave sound quality first, then
     * find device, then tip fit.
     */
    private void updateMoreSettingVisibility() {
        if (audioConfig != null && audioConfig.moreSetting != null) {
            setTipFitTestItemVisibility(!TextUtils.isEmpty(audioConfig.moreSetting.tipFitTest));
            setFindMyDeviceItemVisibility(!TextUtils.isEmpty(audioConfig.moreSetting.findEarPuds));
            setSoundQualityItemVisibility(!TextUtils.isEmpty(audioConfig.moreSetting.qualityMode));
            // When findHeadset is 1, find device stays hidden on systems where the SystemUtils
            // device check returns false, even if findEarPuds is set.
            if (audioConfig.findHeadset == 1 && !SystemUtils.isHuaweiDevice()) {
                setFindMyDeviceItemVisibility(false);
            }
            return;
        }
        // With no config or no moreSetting, all three items are hidden.
        setFindMyDeviceItemVisibility(false);
        setTipFitTestItemVisibility(false);
        setSoundQualityItemVisibility(false);
    }

    private void updateNoiseControlVisibility() {
        if (audioConfig == null) {
            setNoiseControlItemVisibility(false);
            return;
        }
        // The noise item depends only on whether noiseControl is present.
        setNoiseControlItemVisibility(audioConfig.noiseControl != null);
    }

    private void updateFindDeviceTitle() {
        // Without a config or a product id, the title keeps the value it already has.
        if (audioConfig != null && !TextUtils.isEmpty(audioConfig.productId)) {
            if (ProductHelper.getProduct(audioConfig.productId) instanceof EyeGlasses) {
                findDeviceItem.setMainTitle(R.string.fiji_find_my_glasses);
            } else {
                findDeviceItem.setMainTitle(R.string.base_find_my_buds);
            }
        }
    }

    /**
     * Arrow visibility is read once, at bind time: with a visible arrow only the arrow reacts, and
     * otherwise the whole item is clickable.
     */
    private void bindArrowClick(FuncItemType type, Runnable runnable) {
        FuncItemWidget widget = getItemWidget(type);
        if (widget.isArrowVisible()) {
            widget.setArrowClickListener(runnable);
        } else {
            ViewClickUtils.setOnClick(widget, runnable);
        }
    }

    private void bindImgBtnClick(FuncItemType type, Runnable runnable) {
        getItemWidget(type).setImgBtnClickListener(runnable);
    }

    /**
     * The callback stores the config and then refreshes visibility; noise control is updated after
     * the more-settings items, so when it is shown it ends up first in the menu.
     */
    public void loadAudioConfig(String productId) {
        AudioSupportApi.OnGetAudioConfig listener = configBean -> {
            audioConfig = configBean;
            updateMoreSettingVisibility();
            updateNoiseControlVisibility();
            updateFindDeviceTitle();
        };
        AudioSupportApi.getInstance().getAudioConfig(productId, listener);
    }

    public void updateItemData(FuncItemType type, ItemData itemData) {
        LogUtils.i(TAG, "updateItemData item = " + type + ",itemData = " + itemData);
        FuncItemWidget widget = getItemWidget(type);
        // Does nothing for null data or for a type that has no item.
        if (itemData == null || widget == null) {
            return;
        }
        // View.post runs the update on the UI thread, and itemData is read when the Runnable runs,
        // not when it is posted.
        post(() -> {
            int mode = itemData.getMode();
            String[] pathsArr = null;
            switch (type) {
                case NOISE_CANCELING:
                    pathsArr = noiseImagePaths;
                    break;
                case SPATIAL_AUDIO:
                    pathsArr = spatialImagePaths;
                    break;
                default:
                    break;
            }
            widget.setEnable(itemData.enabled);
            // Example: NOISE_CANCELING with mode 1 plays noise_on.json, while mode 3, a negative
            // mode or any other item type plays no animation.
            if (mode >= 0 && pathsArr != null && mode < pathsArr.length) {
                widget.playLottieAnimation(pathsArr[mode]);
            }
            widget.setImgBtn(itemData.getImgResId());
            widget.setMainTitle(itemData.getMainTitleResId());
            widget.setSubTitle(itemData.getSubTitle());
        });
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The item is removed first, so a shown item is added again at index 0 and moves to the front,
     * and a hidden item stays detached.
     */
    public void setFindMyDeviceItemVisibility(boolean visibility) {
        LogUtils.i(TAG, "setFindMyDeviceItemVisibility isVisibility = " + visibility);
        menuLayout.removeView(findDeviceItem);
        findDeviceItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility && findDeviceItem.getParent() == null) {
            menuLayout.addView(findDeviceItem, 0);
        }
        menuLayout.requestLayout();
    }

    public void setNoiseControlItemVisibility(boolean visibility) {
        LogUtils.i(TAG, "setNoiseControlItemVisibility isVisibility = " + visibility);
        menuLayout.removeView(noiseItem);
        noiseItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility && noiseItem.getParent() == null) {
            menuLayout.addView(noiseItem, 0);
        }
        menuLayout.requestLayout();
    }

    public void setSoundQualityItemVisibility(boolean visibility) {
        LogUtils.i(TAG, "setSoundQualityItemVisibility isVisibility = " + visibility);
        menuLayout.removeView(soundEffectItem);
        soundEffectItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility && soundEffectItem.getParent() == null) {
            menuLayout.addView(soundEffectItem, 0);
        }
        menuLayout.requestLayout();
    }

    /**
     * Unlike the other items, spatial audio is inserted at index 1, right after the first item,
     * and is not moved if it is already attached.
     */
    public void setSpatialAudioItemVisibility(boolean visibility) {
        LogUtils.i(TAG, "setSpatialAudioItemVisibility isVisibility = " + visibility);
        spatialItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (!visibility) {
            menuLayout.removeView(spatialItem);
        } else {
            if (spatialItem.getParent() == null) {
                menuLayout.addView(spatialItem, 1);
            }
        }
        menuLayout.requestLayout();
    }

    public void setTipFitTestItemVisibility(boolean visibility) {
        LogUtils.i(TAG, "setTipFitTestItemVisibility isVisibility = " + visibility);
        menuLayout.removeView(tipFitItem);
        tipFitItem.setVisibility(visibility ? VISIBLE : GONE);
        if (visibility && tipFitItem.getParent() == null) {
            menuLayout.addView(tipFitItem, 0);
        }
        menuLayout.requestLayout();
    }

    /**
     * getItemWidget and getItemView map each value to its item, and initViews binds clicks for
     * every value.
     */
    public enum FuncItemType {
        /**
         * 降噪
         */
        NOISE_CANCELING,
        /**
         * 空间音频
         */
        SPATIAL_AUDIO,
        /**
         * 音质类
         */
        SOUND_EFFECT_SETTINGS,
        /**
         * 发现耳机
         */
        FIND_DEVICE,
        /**
         * 气密性检测
         */
        TIP_FIT,
        /**
         * 设备设置
         */
        DEVICE_SETTINGS
    }

    /**
     * Receives every item click; fromImgBt is true for the image button and false for an arrow or
     * whole-item click.
     */
    public interface ItemClickListener {
        /**
         * onItemClick
         *
         * @param type      item type
         * @param view      item view
         * @param fromImgBt is from image button
         */
        void onItemClick(FuncItemType type, View view, boolean fromImgBt);
    }

    /**
     * Display data of a function item
     */
    public static class ItemData {

        // Image resource id of the item
        private int imgResId;

        // Main title
        private int mainTitleResId;

        // Sub title
        private SpannableString subTitle;

        /**
         * Index into the animation path arrays; only the noise and spatial items use it.
         */
        private int mode;

        /**
         * Read directly by updateItemData to enable or disable the item; it starts as true.
         */
        private boolean enabled = true;

        /**
         * Get function item mode, used as index of the item's animation image
         *
         * @return function item mode
         */
        public int getMode() {
            return mode;
        }

        /**
         * Set function item mode
         *
         * @param mode function item mode
         */
        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Get image resource int for item image
         *
         * @return image resource int for item image
         */
        public int getImgResId() {
            return imgResId;
        }

        /**
         * Set image resource int for item image
         *
         * @param imgResId image resource int
         */
        public void setImgResId(int imgResId) {
            this.imgResId = imgResId;
        }

        /**
         * Get string resource int for main title
         *
         * @return string resource int for main title
         */
        public int getMainTitleResId() {
            return mainTitleResId;
        }

        /**
         * Set string resource int for main title
         *
         * @param mainTitleResId string resource int for main title
         */
        public void setMainTitleResId(int mainTitleResId) {
            this.mainTitleResId = mainTitleResId;
        }

        /**
         * Get sub title text for item data
         *
         * @return sub title text for item data
         */
        public SpannableString getSubTitle() {
            return subTitle;
        }

        /**
         * Set sub title text for item data
         *
         * @param subTitle message for sub title
         */
        public void setSubTitle(SpannableString subTitle) {
            this.subTitle = subTitle;
        }

        @Override
        public String toString() {
            return "ItemData{"
                + "imgResId=" + imgResId
                + ", mainTitleResId=" + mainTitleResId
                + ", subTitle=" + subTitle
                + ", mode=" + mode
                + '}';
        }
    }
}
