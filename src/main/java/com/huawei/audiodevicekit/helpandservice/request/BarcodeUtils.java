/*
 * Renders a string as a black-on-white Code 128 barcode bitmap using ZXing, and returns null if
 * encoding fails.
 */
package com.huawei.audiodevicekit.helpandservice.request;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeUtils {
    public static Bitmap createBarcodeBitmap(String content) {
        try {
            int codeWidth = 3000;
            int codeHeight = 1132;

            // 创建Code128条形码编码对象
            MultiFormatWriter writer = new MultiFormatWriter();
            // Asks for a 3000 by 1132 matrix. The bitmap size below is read back from the matrix,
            // so the pixel array always matches what the encoder produced.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.CODE_128, codeWidth, codeHeight);

            // 获取条形码的宽度和高度
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are stored row by row: pixel (x, y) is at index y * width + x, so in a
                // 3000-wide matrix (2, 1) is index 3002.
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // Only WriterException is caught here. Callers get null in that case and must handle
            // it.
            return null;
        }
    }
}
