/*
 * Maps device identifiers to product metadata and image resources. Lookups by product ID scan the
 * Product enum, ignoring case, and getProduct turns a match into an IProduct via create(). The
 * image methods then either delegate to that object or pick a fixed resource by product ID. Each
 * image method stores its lookup in the shared static mProduct, overwriting the previous value. A
 * device model string yields a model ID from its last six characters, which then maps back to a
 * product ID through the enum. Unknown or empty inputs fall back to placeholder images, empty
 * strings, false or null, depending on the method.
 */
package com.huawei.common.product;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.commom.R;
import com.huawei.common.product.base.IProduct;
import com.huawei.common.product.base.Product;

import java.util.Arrays;

public class ProductHelper {
    /**
     * Number of trailing characters of a device model string that form its model ID; see
     * getModelIdByDeviceModel.
     */
    public static final int MODEL_ID_LENGTH = 6;
    /**
     * Holds the IProduct from the most recent image lookup; every image method reassigns it before
     * reading it, so its value only matters within that call.
     */
    private static IProduct mProduct;

    /**
     * Private constructor: every member is static.
     */
    private ProductHelper() {
    }

    /**
     * 根据设备产品ID和颜色ID获取对应的设备封面显示图片
     *
     * @param productId 产品ID
     * @param modelId   产品颜色对应的映射ID
     * @return 返回产品对应的资源ID
     */
    public static int getImgResByProductId(String productId, String modelId, boolean isBigImg) {
        // A null, empty or unmatched product ID gives null here, so the switch below never sees a
        // null productId.
        mProduct = getProduct(productId);
        if (mProduct == null) {
            return R.mipmap.item_pic_secret;
        }
        int iconId;
        // Matches exact product IDs. ZA04 and ZAA2 use the two-argument getImgResSrc, the only
        // branch where isBigImg matters. ZAA1 uses the product's icon instead of a cover image,
        // and the listed group uses the one-argument getImgResSrc. The remaining known IDs get
        // fixed resources whatever the modelId.
        switch (productId) {
            case "ZA04":
            case "ZAA2":
                iconId = mProduct.getImgResSrc(modelId, isBigImg);
                break;
            case "ZAA1":
                iconId = mProduct.getProductIconId(modelId);
                break;
            case "ZA06":
            case "ZA07":
            case "ZAA6":
            case "ZAA7":
            case "ZA08":
            case "ZA09":
            case "ZAA4":
            case "ZAA0":
            case "ZAA9":
            case "ZAAD":
                iconId = mProduct.getImgResSrc(modelId);
                break;
            case "ZA02":
            case "ZB02":
            case "ZB04":
                iconId = R.mipmap.item_pic_walrus_white;
                break;
            case "004O":
                iconId = R.mipmap.item_pic_shark_black;
                break;
            case "ZC02":
                iconId = R.mipmap.item_pic_fiji;
                break;
            case "ZCA0":
                iconId = R.mipmap.ic_default_evian;
                break;
            case "ZA01":
                iconId = R.mipmap.item_pic_cm530;
                break;
            // Reached when the enum knows the ID but this switch has no branch for it, giving the
            // same placeholder as an unknown ID.
            default:
                iconId = R.mipmap.item_pic_secret;
                break;
        }
        return iconId;
    }

    /**
     * 根据设备产品ID和颜色ID获取对应的设备ID资源ID
     *
     * @param productId 产品ID
     * @param modelId   产品颜色对应的映射ID
     * @return 返回产品对应的资源ID
     */
    public static int getIDImgResByProductId(String productId, String modelId, boolean isBigImg) {
        mProduct = getProduct(productId);
        if (mProduct == null) {
            return R.mipmap.item_pic_secret;
        }
        int iconId;
        // Same resolution as getImgResByProductId, except that ZAA1 and ZAAB join the group that
        // calls getIDImgResSrc.
        switch (productId) {
            case "ZA04":
            case "ZAA2":
                iconId = mProduct.getImgResSrc(modelId, isBigImg);
                break;
            case "ZA06":
            case "ZA07":
            case "ZAA6":
            case "ZAA7":
            case "ZA08":
            case "ZA09":
            case "ZAA4":
            case "ZAA1":
            case "ZAA0":
            case "ZAA9":
            case "ZAAD":
            case "ZAAB":
                iconId = mProduct.getIDImgResSrc(modelId);
                break;
            case "ZA02":
            case "ZB02":
            case "ZB04":
                iconId = R.mipmap.item_pic_walrus_white;
                break;
            case "004O":
                iconId = R.mipmap.item_pic_shark_black;
                break;
            case "ZC02":
                iconId = R.mipmap.item_pic_fiji;
                break;
            case "ZCA0":
                iconId = R.mipmap.ic_default_evian;
                break;
            case "ZA01":
                iconId = R.mipmap.item_pic_cm530;
                break;
            default:
                iconId = R.mipmap.item_pic_secret;
                break;
        }
        return iconId;
    }

    /**
     * 根据设备产品ID和颜色ID获取对应的通知图标资源ID
     *
     * @param productId 产品ID
     * @param modelId   产品颜色对应的映射ID
     * @return 返回产品对应的图标资源ID
     */
    public static int getNotificationImgResByProductId(String productId, String modelId) {
        mProduct = getProduct(productId);
        if (mProduct == null) {
            return R.mipmap.item_pic_secret;
        }
        // Has no per-product switch: every known product answers through its own getProductIconId.
        // For example, Otter with modelId '02' gives otter_black.
        return mProduct.getProductIconId(modelId);
    }

    /**
     * 根据设备产品ID获取对应的用于Tab中设备的图片资源ID
     *
     * @param productId 产品ID
     * @return 返回产品对应的图标资源ID
     */
    public static int getTabDeviceImgResByProductId(String productId) {
        mProduct = getProduct(productId);
        if (mProduct == null) {
            // Unknown products get the generic tab selector rather than the secret placeholder
            // used by the image methods.
            return R.drawable.icon_tab_device_selector;
        }
        return mProduct.getTabDeviceImgResId();
    }

    /**
     * 根据产品ID和颜色ID设置对应的设备封面图,如果没有匹配的图片资源,则尝试使用配置的设备图片
     *
     * @param imageView imageView
     * @param productId 产品ID
     * @param modelId   产品颜色对应的映射ID
     */
    public static void setImageViewResId(ImageView imageView, String productId, String modelId) {
        // Always asks for the big image.
        int imageId = ProductHelper.getIDImgResByProductId(productId, modelId, true);
        // The placeholder means there is no built-in picture, so a locally configured picture is
        // tried first. If none is found, the placeholder resource itself is shown below.
        if (imageId == R.mipmap.item_pic_secret) {
            Bitmap bitmap = getConfigBitmap(productId, modelId);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        // Only a positive resource ID is applied; otherwise the view keeps its current image.
        if (imageId > 0) {
            imageView.setImageResource(imageId);
        }
    }

    /**
     * 根据产品ID和颜色Id获取本地保存的设备图片
     *
     * @param productId 产品ID
     * @param modelId   产品颜色对应的映射ID
     */
    public static Bitmap getConfigBitmap(String productId, String modelId) {
        // SubRoomManager supplies the stored path for this product and model. An empty path means
        // nothing is configured, and null is returned.
        String path = SubRoomManager.loadLocalPic(productId, modelId);
        if (!TextUtils.isEmpty(path)) {
            return FileUtils.getImageFromAssetsFile(ContextUtils.getAppContext(), path);
        }
        return null;
    }

    /**
     * 根据ModelId获取产品名称
     */
    public static String getProductNameByModelId(String productId) {
        // The argument is matched against each Product's model ID, whatever the parameter name; an
        // unmatched value gives an empty name.
        Product product = ProductHelper.getProductByModelId(productId);
        if (product != null) {
            return product.getProductName();
        }
        return "";
    }

    /**
     * 是否支持帮助功能
     *
     * @param modelId 产品ID
     * @return true如果支持否则为false
     */
    public static boolean isSupportHelp(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return false;
        }
        // Exact, case-sensitive match against a fixed list of six IDs, unlike the enum lookups,
        // which ignore case.
        return Arrays.asList("ZA07", "ZAAA", "ZAA6", "ZA08", "ZA09", "ZAA9").contains(modelId);
    }

    /**
     * 是否属于本品牌耳机
     *
     * @param modelId 产品ID
     * @return true如果是本品牌耳机否则为false
     */
    public static boolean isHwHeadphones(String modelId) {
        // Empty or unmatched IDs give false.
        Product product = getProductByModelId(modelId);
        if (product != null) {
            return product.isHwHeadphones();
        }
        return false;
    }

    /**
     * 是否属于手表类耳机
     *
     * @param productId 产品ID
     * @return true如果是手表类耳机否则为false
     */
    public static boolean isWatchHeadphones(String productId) {
        // Looks up by product ID, whereas isHwHeadphones and isSupportDevice look up by model ID.
        Product product = getProductByProductId(productId);
        if (product != null) {
            return product.isWatchHeadphones();
        }
        return false;
    }

    /**
     * 是否支持设备
     *
     * @param modelId 产品ID
     * @return true如果支持否则为false
     */
    public static boolean isSupportDevice(String modelId) {
        Product product = getProductByModelId(modelId);
        if (product != null) {
            return product.isSupportDevice();
        }
        return false;
    }

    /**
     * 根据产品ID获取对应的设备产品信息
     *
     * @param productId 产品ID
     * @return Product .
     */
    public static Product getProductByProductId(String productId) {
        // Linear scan of Product.values() that compares product IDs while ignoring case. The first
        // matching constant wins; empty input or no match gives null.
        if (!TextUtils.isEmpty(productId)) {
            Product[] products = Product.values();
            for (Product product : products) {
                if (productId.equalsIgnoreCase(product.getProductId())) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * 根据产品ID获取对应的ModelId
     */
    public static String getModelIdFromProductId(String productId) {
        // Same scan as getProductByProductId but returns the constant's model ID. A miss gives
        // null here, whereas getProductIdByModelId returns an empty string.
        if (!TextUtils.isEmpty(productId)) {
            Product[] products = Product.values();
            for (Product product : products) {
                if (productId.equalsIgnoreCase(product.getProductId())) {
                    return product.getModelId();
                }
            }
        }
        return null;
    }

    /**
     * 获取设备系列ProductID
     *
     * @param modelId 产品ID
     * @return ProductId,未找到时为空字符串
     */
    public static String getProductIdByModelId(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return "";
        }
        Product product = ProductHelper.getProductByModelId(modelId);
        if (product != null) {
            return product.getProductId();
        }
        return "";
    }

    /**
     * 根据ModelId获取设备映射系列信息
     *
     * @param productId 产品ID
     * @return 在枚举里找到的相应产品信息,否则为null
     */
    public static Product getProductByModelId(String productId) {
        // Compares the argument with each constant's model ID, ignoring case; the first match
        // wins.
        if (!TextUtils.isEmpty(productId)) {
            Product[] products = Product.values();
            for (Product product : products) {
                if (productId.equalsIgnoreCase(product.getModelId())) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * 根据产品ID创建对应的Product内容
     */
    public static IProduct getProduct(String productId) {
        // Finds the first constant whose product ID equals the argument, ignoring case, and
        // returns what its create() builds, or null when nothing matches.
        if (!TextUtils.isEmpty(productId)) {
            Product[] products = Product.values();
            Product type = null;
            for (Product product : products) {
                if (productId.equalsIgnoreCase(product.getProductId())) {
                    type = product;
                    break;
                }
            }
            return (type != null) ? type.create() : null;
        }
        return null;
    }

    /**
     * 根据device_model获取ModelId
     *
     * @param deviceModel deviceModel
     * @return .
     */
    public static String getModelIdByDeviceModel(String deviceModel) {
        // Keeps the last MODEL_ID_LENGTH characters: a 10-character model string keeps characters
        // 4 through 9. A null or empty string, or one shorter than six characters, gives an empty
        // string.
        if (!TextUtils.isEmpty(deviceModel) && deviceModel.length() >= MODEL_ID_LENGTH) {
            return deviceModel.substring(deviceModel.length() - MODEL_ID_LENGTH);
        }
        return "";
    }

    /**
     * 根据device_model获取产品ProductId
     *
     * @param deviceModel deviceModel
     * @return ProductId
     */
    public static String getProductIdByDeviceModel(String deviceModel) {
        // Chains the suffix extraction with the enum lookup; an empty suffix returns an empty
        // string without a lookup.
        String modelId = getModelIdByDeviceModel(deviceModel);
        if (!TextUtils.isEmpty(modelId)) {
            return getProductIdByModelId(modelId);
        }
        return "";
    }
}
