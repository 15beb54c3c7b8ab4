/*
 * Reads a whole text file into one string, either from the app's assets or from a file-system
 * path. It returns an empty string instead of throwing when the context is missing, the name is
 * empty, the file is absent or a read fails. Both public readers open an InputStream and pass it
 * to readStream, which decodes it as UTF-8, joins the lines and closes the stream.
 */
package com.huawei.commonutils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * <b>功能描述</b>：json文件操作工具类<br>
 */
public class JsonFileUtil {
    private static final String TAG = "JsonFileUtil";

    /**
     * 读Assets目录下文件内容
     *
     * @param context  上下文
     * @param fileName assets目录下文件名
     * @return json文件内容
     */
    public static String readAssetFile(Context context, String fileName) {
        String stream;
        if (context == null) {
            stream = "";
        } else if (TextUtils.isEmpty(fileName)) {
            stream = "";
        } else {
            try {
                // Only the open call can throw here. readStream handles its own read errors and
                // returns empty text, so a file that opens but fails mid-read also yields an empty
                // string.
                stream = readStream(context.getAssets().open(fileName));
            } catch (IOException e) {
                stream = "";
            }
        }
        return stream;
    }

    /**
     * 读文件内容，如果是json文件，则返回json内容；如果是其他格式文件，则返该文件内容
     *
     * @param fileName 文件全路径名
     * @return json文件内容
     */
    public static String readFile(String fileName) {
        String stream;
        if (TextUtils.isEmpty(fileName)) {
            stream = "";
        } else if (!new File(fileName).exists() || !new File(fileName).isFile()) {
            stream = "";
        } else {
            try {
                stream = readStream(new FileInputStream(new File(fileName)));
            } catch (FileNotFoundException e) {
                stream = "";
            }
        }
        return stream;
    }

    private static String readStream(InputStream inputStream) {
        String infoString;
        try {
            StringBuilder info = new StringBuilder();
            String line;
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8)) ;
            // readLine drops line terminators and nothing is added back, so "{\n\"a\":1\n}" comes
            // back as "{\"a\":1}". JSON still parses, but other multi-line text loses its line
            // breaks.
            while ((line = bufferedReader.readLine()) != null) {
                info.append(line);
            }
            infoString = info.toString();
        } catch (IOException e) {
            infoString = "";
            Log.e(TAG, "IOException");
        } finally {
            // The stream is closed on both success and failure, so callers must not use it after
            // passing it in.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException");
                }
            }
        }
        return infoString;
    }
}
