/*
 * Builds the three Hero touch pages through a type-indexed factory and hands each page its product
 * id and gesture-guide flag through fragment arguments. In onCreate the page reads them back and
 * works out whether the take-out-buds video exists. Subclasses should read showGestureGuidance,
 * hasTakeOutVideo and getProductId() only after onCreate has run.
 */
package com.huawei.audiodevicekit.touchsettings.herotouchsettings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.touchsettings.base.activity.TouchSettingBaseFragment;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.common.product.ProductHelper;
import com.huawei.libresource.helper.ResourceHelper;

import router.core.service.api.ServiceLocator;

/**
 * Base for the double click, long hold and slide pages of the Hero family (HERO, HEROE, COOPER).
 * Type 0 is double click, 1 long hold and 2 slide, in the order of the activity's tabs.
 */
public abstract class HeroBaseSettingsFragment extends TouchSettingBaseFragment {
    private static final String TAG = "HeroBaseSettingsFragment";

    private static final String TAKE_OUT_VIDEO = "hero_take_out_buds.mp4";

    protected boolean showGestureGuidance;

    protected boolean hasTakeOutVideo;

    private String productId;

    /**
     * Returns null for any type other than 0, 1 or 2, so callers must pass one of those; the
     * bundle keys written here must match the keys read in onCreate.
     */
    protected static HeroBaseSettingsFragment createFragment(int type, String productId, boolean showGestureGuidance) {
        HeroBaseSettingsFragment fragment;
        switch (type) {
            case 0:
                fragment = new HeroTouchSettingsDoubleClickFragment();
                break;
            case 1:
                fragment = new HeroTouchSettingsLongHoldFragment();
                break;
            case 2:
                fragment = new HeroTouchSettingsSlideFragment();
                break;
            default:
                return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("PRODUCT_ID", productId);
        bundle.putBoolean("show_gesture_guidance", showGestureGuidance);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected String getProductId() {
        return productId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, productId stays null and showGestureGuidance keeps its field default
        // of false.
        if (getArguments() != null) {
            productId = getArguments().getString("PRODUCT_ID");
            showGestureGuidance = getArguments().getBoolean("show_gesture_guidance", false);
        }
        // The take-out video is part of the product's resource pack; without it the guide link stays hidden.
        String modelId = ProductHelper.getModelIdFromProductId(productId);
        ResourceManagementService service = ServiceLocator.getService(ResourceManagementService.class);
        // Prefers the resource management service when it knows the model, and counts the video as
        // present when the service returns a non-empty path. Otherwise it falls back to
        // ResourceHelper, keyed by the normalized product type rather than the model id.
        if (service != null && service.isAvailable(modelId)) {
            hasTakeOutVideo = !TextUtils.isEmpty(service.getResourcePath(modelId, null, TAKE_OUT_VIDEO));
        } else {
            hasTakeOutVideo = ResourceHelper.getInstance().isResourceExists(TypeUtils.normalizeType(productId),
                    TAKE_OUT_VIDEO);
        }
        LogUtils.d(TAG, "productId = " + productId + ", hasTakeOutVideo = " + hasTakeOutVideo);
    }
}
