/*
 * Loads drawable resources for display in two ways. One path decodes a bitmap resource at reduced
 * resolution and wraps it in a BitmapDrawable. The other loads a drawable, marks it to flip in
 * right-to-left layouts and sets it on an ImageView.
 */
package com.huawei.audiodevicekit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageUtils {
    private static Bitmap decodeSampledBitmap(Resources res, int resId, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps every fourth pixel in each dimension. A 400x400 image then
        // decodes to about 100x100, which uses roughly one sixteenth of the memory.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static BitmapDrawable createSampledDrawable(Resources res, int resId, int inSampleSize) {
        return new BitmapDrawable(res, ImageUtils.decodeSampledBitmap(res, resId, inSampleSize));
    }

    @SuppressLint({"UseCompatLoadingForDrawables"})
    public static void setMirroredDrawable(ImageView imageView, int resid, Context context) {
        // A resource id of -1 is treated as "no resource", and the method returns without changing
        // the view.
        if(imageView == null || resid == -1) {
            LogUtils.e("ImageUtils", "imageView is null or resId is -1");
            return;
        }

        Drawable drawable = context.getResources().getDrawable(resid);
        // Auto-mirroring makes the drawable render flipped when the view's layout direction is
        // right-to-left.
        drawable.setAutoMirrored(true);
        imageView.setImageDrawable(drawable);
    }
}
