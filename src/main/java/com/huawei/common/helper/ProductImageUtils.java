/*
 * Shows a product picture in an ImageView. Strings without "http" are read from the app's assets.
 * Web URLs are fetched through Picasso and scaled to fit a fixed square. If that download fails, a
 * bundled picture chosen from the product id and version is shown instead. One shared instance is
 * handed out through a holder class.
 */
package com.huawei.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.huawei.audiodevicekit.uikit.utils.DensityUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.common.product.SubRoomManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 设备图片处理
 */
public class ProductImageUtils {
    /**
     * Edge length in dp, converted to pixels on each request, so the picture fits within a 252 dp
     * square.
     */
    private static final int IMAGE_SIZE = 252;
    public static final String TAG = "ProductImageUtils";

    private ProductImageUtils() {

    }

    public static final ProductImageUtils getInstance() {
        return InstanceHolder.instance;
    }

    private void loadLocalImage(Context context, ImageView imageView, String imagePath) {
        Bitmap image = FileUtils.getImageFromAssetsFile(context, imagePath);
        // When the asset can't be decoded, the view keeps whatever picture it already had.
        if (image != null) {
            imageView.setImageBitmap(image);
        }
    }

    public void loadImage(final Context context, final String productId, final String version,
        String headsetUrl, final ImageView imageView) {
        LogUtils.d(TAG, "loadImage===>" + headsetUrl);
        // Any string that contains "http" anywhere counts as remote, and everything else is
        // treated as an asset path; headsetUrl must not be null.
        if (!headsetUrl.contains("http")) {
            loadLocalImage(context, imageView, headsetUrl);
            return;
        }

        RequestCreator imageBuilder = Picasso.get().load(headsetUrl);
        imageBuilder.resize(DensityUtils.dipToPx(IMAGE_SIZE), DensityUtils.dipToPx(IMAGE_SIZE));
        // RGB_565 drops alpha and uses 2 bytes per pixel instead of 4 in ARGB_8888.
        imageBuilder.config(Bitmap.Config.RGB_565);
        // Keeps the aspect ratio, so one side may come out shorter than the square.
        imageBuilder.centerInside();
        imageBuilder.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "loadImage-->onSuccess");
            }

            @Override
            public void onError(Exception paramException) {
                LogUtils.d(TAG, "loadImage-->onError");
                // fall back to the bundled local picture
                String imagePath = SubRoomManager.loadLocalPic(productId, version);
                loadLocalImage(context, imageView, imagePath);

            }
        });

    }

    /**
     * The JVM initializes this class on the first getInstance call, which creates the instance
     * lazily and thread-safely.
     */
    private static class InstanceHolder {
        private static final ProductImageUtils instance = new ProductImageUtils();
    }
}
