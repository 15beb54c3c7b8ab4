package com.huawei.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Huawei APNG image view (an SDK no registry serves). An APNG file is a PNG whose
 * default image is the first frame; this view decodes and shows that image. play(repeat) starts the
 * drawable when it is animatable.
 */
public class ApngImageView extends ImageView {
    public ApngImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the file's default image; a file that cannot be decoded leaves the view empty.
     *
     * @param path local path of the .png/.apng file
     */
    public void setApngFile(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        setImageBitmap(bitmap);
    }

    /**
     * Starts the animation of the shown drawable, if it has one.
     *
     * @param repeat whether the caller wants the animation looped (a single first-frame image has no frames to loop)
     */
    public void play(boolean repeat) {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
