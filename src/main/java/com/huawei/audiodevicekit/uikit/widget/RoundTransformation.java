/*
 * Draws the source bitmap through a clamped shader into a new ARGB_8888 bitmap of the same size,
 * shaped as a rounded rectangle.
 */
package com.huawei.audiodevicekit.uikit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transformation giving an image rounded corners.
 */
public class RoundTransformation implements Transformation {
    private final float radiusPx;

    /**
     * @param context context
     * @param radiusDp corner radius in dp
     */
    public RoundTransformation(Context context, int radiusDp) {
        // The radius is converted once; for example, 8 dp at density 2 gives 16 px.
        radiusPx = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radiusPx,
            radiusPx, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned, and
        // output is always newly created.
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the key, so images rounded with different radii are cached apart.
        return "round(" + radiusPx + ")";
    }
}
