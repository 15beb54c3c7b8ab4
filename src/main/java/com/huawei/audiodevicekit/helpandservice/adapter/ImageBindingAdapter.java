package com.huawei.audiodevicekit.helpandservice.adapter;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.huawei.audiodevicekit.utils.StringUtils2;
import com.squareup.picasso.Picasso;

/**
 * Image Binding Adapter
 *
 */
public class ImageBindingAdapter {
    @BindingAdapter("imageResId")
    public static void setImageResId(ImageView view, int imageResId) {
        // 0 means no resource; the view keeps its current image.
        if (imageResId != 0 && view != null) {
            view.setImageResource(imageResId);
        }
    }

    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView view, String imageUrl) {
        // An empty url leaves the current image in place.
        if (StringUtils2.isEmpty(imageUrl) || view == null) {
            return;
        }
        // Each call builds a new Picasso instance.
        Picasso picasso = new Picasso.Builder(view.getContext()).build();
        picasso.load(imageUrl).into(view);
    }
}
