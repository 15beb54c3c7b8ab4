/*
 * Positions device popup menus and resolves product image addresses. calculatePopWindowLocation
 * measures the menu, puts it on the left or right side of the anchor and sets the matching
 * background. getImageBitmap builds a remote icon address from the GRS prefix given by
 * getRequestUrl for products in the stored confidentiality list. Every other supported product
 * goes to loadLocalPic, which reads a per-product JSON asset. The result is kept in the static
 * productImageUrl, so all calls share and overwrite one value.
 */
package com.huawei.common.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.uikit.R;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.AssetsUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.TypeUtils;
import com.huawei.common.product.base.Product;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.Locale;

/**
 * SubRoomManager
 */
public class SubRoomManager {
    private static final String TAG = "SubRoomManager";

    /**
     * Used both as the size of the two-element x/y arrays and as the divisor that halves the
     * screen width and the menu height.
     */
    private static final int WIDTH_HALF = 2;

    /**
     * Halved and added to the popup's y, so the menu's bottom edge sits 28 pixels below the
     * anchor's top edge.
     */
    private static final int DEVICE_ACTION_MENU_HEIGHT = 56;

    // 魔窗位置大小
    private static final int MAGIC_WINDOW_LOCATION_SIZE = 2;

    /**
     * Indices into location arrays such as the one returned by calculatePopWindowLocation.
     */
    public static final int POINT_X = 0;

    public static final int POINT_Y = 1;

    // 魔窗边界值
    private static final int MAGIC_WINDOW_BORDER = 200;

    /**
     * Shared result of getImageBitmap. Each call that reaches a branch overwrites it, and a call
     * for an unsupported product returns whatever an earlier call left, initially empty.
     */
    private static String productImageUrl = "";

    private static final int DEFAULT_INDEX_NUM = 0;

    /**
     * calculatePopWindowLocation
     *
     * @param anchor 锚点控件
     * @param contentView pop菜单内容控件
     * @param window pop窗口
     * @return 计算蓝牙设备显示pop菜单 默认情况显示在锚点控件左上方
     */
    public static int[] calculatePopWindowLocation(View anchor, View contentView, PopupWindow window) {
        // Returns null when there is nothing to measure; window is used without a check, so
        // callers must pass one.
        if (anchor == null || contentView == null) {
            return null;
        }
        int[] loc = new int[WIDTH_HALF];
        int[] anchorLoc = new int[WIDTH_HALF];
        anchor.getLocationInWindow(anchorLoc);
        int screenWidth = DensityUtils.getPopScreenWidth(anchor.getContext());
        // Measuring with spec 0 (unspecified) gives the content's natural height, which must be
        // known before the y offset can be computed.
        contentView.measure(0, 0);
        int popWidth = window.getWidth();
        int popHeight = contentView.getMeasuredHeight();

        // Anchors at or right of mid-screen get a right-aligned menu. Example: screen 1080, anchor
        // x 600, anchor width 100 and pop width 300 give x = 600 + 100 - 300 = 400; anchor y 900
        // and pop height 200 give y = 900 - 200 + 28 = 728.
        if (anchorLoc[POINT_X] >= screenWidth / WIDTH_HALF) {
            loc[POINT_X] = anchorLoc[POINT_X] + anchor.getWidth() - popWidth;
            loc[POINT_Y] = anchorLoc[POINT_Y] - popHeight + DEVICE_ACTION_MENU_HEIGHT / WIDTH_HALF;
            contentView.setBackgroundResource(R.drawable.device_action_menu_right_bg);
        } else {
            // In the left half the menu's left edge lines up with the anchor's; y uses the same
            // formula as the right case.
            loc[POINT_X] = anchorLoc[POINT_X];
            loc[POINT_Y] = anchorLoc[POINT_Y] - popHeight + DEVICE_ACTION_MENU_HEIGHT / WIDTH_HALF;
            contentView.setBackgroundResource(R.drawable.device_action_menu_left_bg);
        }
        return loc;
    }

    /**
     * 魔窗适配图片调整
     *
     * @param pos 坐标
     * @return 魔窗适配图片调整
     */
    public static float magicWindowAdjust(float pos) {
        float xPos = pos;
        if (DensityUtils.getMagicWindowEnable()) {
            int[] loc = new int[MAGIC_WINDOW_LOCATION_SIZE];
            if (loc[POINT_X] > MAGIC_WINDOW_BORDER) {
                xPos -= loc[POINT_X];
            }
        }
        return xPos;
    }

    /**
     * 获取产品图片地址
     *
     * @param subProdIds 子型号列表
     * @param prodId 产品id
     * @param cureentSubModel 当前子型号
     * @return 图片地址
     */
    public static String getImageBitmap(String subProdIds, @NonNull String prodId, String cureentSubModel) {
        // Products that fail this check leave productImageUrl untouched.
        if (TypeUtils.isSupportDevice(prodId)) {
            String confidentialityProducts = SpUtils.getInstance().getString("confidentiality_product");
            // Remote images are used only for ids found by substring match in the stored list,
            // with the COOPER id excluded after upper-casing. Anything else is read from the local
            // asset config.
            if (!TextUtils.isEmpty(confidentialityProducts) && !TextUtils.isEmpty(prodId)
                && confidentialityProducts.contains(prodId) // 在保密产品列表中
                && !prodId.toUpperCase(Locale.ROOT).equals(Product.COOPER.getProductId())
            ) {
                String requestUrl = getRequestUrl();
                LogUtils.d(TAG, "getImageBitmap:subProdIds = " + subProdIds);
                LogUtils.d(TAG, "getImageBitmap:subModel = " + cureentSubModel);
                // The sub-model folder is used only when subProdIds contains the sub-model.
                // Example: product X with sub-model 01 gives prefix + X/01/iconD.png; otherwise
                // the address is prefix + X/iconD.png.
                if (!TextUtils.isEmpty(subProdIds) && cureentSubModel != null
                    && subProdIds.contains(cureentSubModel)) {
                    productImageUrl = requestUrl + prodId + File.separatorChar + cureentSubModel
                        + "/iconD.png";
                } else {
                    productImageUrl = requestUrl + prodId + "/iconD.png";
                }
            } else {
                productImageUrl = loadLocalPic(prodId, cureentSubModel);
            }
        } else {
            LogUtils.d(TAG, "getImageBitmap checkDevice is false");
        }
        return productImageUrl;
    }

    /**
     * 获取设备图片请求地址前缀
     * @return 设备图片请求地址前缀
     */
    private static String getRequestUrl() {
        // The prefix comes from GRS for the audio device kit smart-home address and ends in a
        // slash, so the product id can be appended directly.
        return GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.SMART_HOME) + "/device/guide/";
    }

    /**
     * 从本地配置读取设备图片
     *
     * @param prodId      prodId
     * @param durrentSubProd 当前子型号
     * @return loadLocalPic
     */
    public static String loadLocalPic(@NonNull String prodId, String durrentSubProd) {
        // The asset name uses the lower-cased id, so product id AB12 reads
        // config/config_ab12.json.
        String proDid = prodId.toLowerCase(Locale.ROOT);
        String assetJsonPath = "config/config" + "_" + proDid + ".json";
        try {
            String assetJson = AssetsUtils.readAssetFile(assetJsonPath);
            ConfigBean configBean = GsonUtils.getInstance().parseObjectType(assetJson, ConfigBean.class);
            if (configBean != null && configBean.deviceLogo != null) {
                // With no sub-model or no map, the default logo is the answer; a sub-model whose
                // map entry is missing or empty also falls back to it.
                if (TextUtils.isEmpty(durrentSubProd) || configBean.deviceLogo.map == null) {
                    return configBean.deviceLogo.defaultLog;
                }
                if (TextUtils.isEmpty(configBean.deviceLogo.map.get(durrentSubProd))) {
                    return configBean.deviceLogo.defaultLog;
                }
                return configBean.deviceLogo.map.get(durrentSubProd);
            }
        } catch (JsonSyntaxException e) {
            LogUtils.e(TAG, "get config error!");
            return "";
        }
        // Reached when the parsed config or its deviceLogo is null.
        LogUtils.w(TAG, "device log config is error");
        return "";
    }
}
