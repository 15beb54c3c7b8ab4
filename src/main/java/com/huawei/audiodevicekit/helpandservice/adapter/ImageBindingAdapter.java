/*
 * Supplies data-binding attributes that set an ImageView either from a drawable resource id or
 * from a URL, loaded through one lazily created Picasso instance.
 */
package com.huawei.audiodevicekit.helpandservice.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.huawei.audiodevicekit.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * Image Binding Adapter
 *
 */
public class ImageBindingAdapter {
    /**
     * The volatile field and the second null check under the lock mean only one instance is built
     * when several threads ask at once. The application context keeps the instance from holding an
     * Activity.
     */
    private static volatile Picasso sPicasso;

    private static Picasso getPicasso(Context context) {
        if (sPicasso == null) {
            synchronized (ImageBindingAdapter.class) {
                if (sPicasso == null) {
                    sPicasso = new Picasso.Builder(context.getApplicationContext()).build();
                }
            }
        }
        return sPicasso;
    }

    @BindingAdapter("imageResId")
    public static void setImageResId(ImageView view, int imageResId) {
        // A resource id of 0 or a null view leaves the current image in place.
        if (imageResId != 0 && view != null) {
            view.setImageResource(imageResId);
        }
    }

    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView view, String imageUrl) {
        // An empty URL or a null view returns early and leaves whatever image was shown before.
        if (StringUtils.isEmpty(imageUrl) || view == null) {
            return;
        }
        // All calls share one Picasso instance.
        Picasso picasso = getPicasso(view.getContext());
        picasso.load(imageUrl).into(view);
    }
}
