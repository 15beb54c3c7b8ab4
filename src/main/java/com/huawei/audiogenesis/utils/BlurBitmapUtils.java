package com.huawei.audiogenesis.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a screenshot for the background of the dialog-like pages (quick control, device manager).
 */
public class BlurBitmapUtils {
    private static final int SCALE = 4;

    private BlurBitmapUtils() {
    }

    /**
     * Returns a blurred copy: the bitmap is scaled down, box-blurred with the radius (in scaled
     * pixels, horizontally then vertically) and scaled back up.
     *
     * @param context context
     * @param source  bitmap to blur, not changed
     * @param radius  blur radius
     * @return blurred bitmap of the source's size
     */
    public static Bitmap getBlurBitmap(Context context, Bitmap source, int radius) {
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] pass = new int[pixels.length];
        boxBlur(pixels, pass, width, height, radius, 1, width);
        boxBlur(pass, pixels, height, width, radius, width, 1);
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                long a = 0;
                long r = 0;
                long g = 0;
                long b = 0;
                for (int j = from; j <= to; j++) {
                    int color = in[base + j * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                int count = to - from + 1;
                out[base + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                    | (int) (g / count) << 8 | (int) (b / count);
            }
        }
    }
}
