/*
 * Reads files from the app's assets as text, in one of two ways: line by line through a UTF-8
 * reader with the line breaks dropped, or as whole bytes decoded with a chosen charset. Every
 * failure is logged or printed and becomes an empty string, never null or a thrown exception.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 目录下的文件.
 */
public class AssetsUtils {
    /**
     * read assets file.
     *
     * @param context  context
     * @param fileName fileName
     * @return textFile content
     */
    public static String readAssetText(Context context, String fileName) {
        // A null context or an empty name returns "" at once. readStream closes the opened stream,
        // so this method does not close it itself.
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(fileName);
            return readStream(is);
        } catch (IOException e) {
            LogUtils.e("AssetsUtils", "IOException");
        }
        return "";
    }

    private static String readStream(InputStream is) {
        BufferedReader in = null;
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            in = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            // readLine strips line terminators and nothing adds them back, so a file holding "a",
            // a newline and "b" comes back as "ab".
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.e("AssetsUtils", "IOException");
        } finally {
            // The caller's stream and the reader are both closed in finally, on success and on
            // error alike.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e("AssetsUtils", "IOException");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e("AssetsUtils", "close BufferedReader fail");
                }
            }
        }
        return "";
    }

    /**
     * 读取 asset 目录下的文件.
     *
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readAssetFile(String fileName) {
        return readAssetFileWithCharset(fileName, null);
    }

    /**
     * 读取 asset 目录下的文件.
     *
     * @param fileName 文件名
     * @param charset charset
     * @return 文件内容
     */
    public static String readAssetFileWithCharset(String fileName, String charset) {
        InputStream inputStream = null;
        try {
            // Assets come from ContextUtils' application context rather than a passed context.
            inputStream = ContextUtils.getAppContext().getAssets().open(fileName);
            byte[] bytes = ConvertUtils.readBytes(inputStream);
            // A blank charset name means UTF-8. A charset Java does not support prints the error
            // and falls through to "".
            if (StringUtils.isBlank(charset)) {
                return new String(bytes, StandardCharsets.UTF_8);
            }
            try {
                return new String(bytes, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e("AssetsUtils", "close InputStream fail");
                }
            }
        }
        return "";
    }
}
