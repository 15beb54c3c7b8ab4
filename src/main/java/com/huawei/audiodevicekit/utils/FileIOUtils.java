/*
 * Opens, prepares and writes files, and reads asset text. Reading requires an existing, readable
 * file that is not a directory. Writing goes through prepareFileForWrite, which rejects
 * directories and unwritable files and creates missing parent directories. writeStreamToFile
 * copies an input stream into a file through a 512 KiB buffer, can report a 0-to-1 progress ratio
 * to a ProgressListener, and closes the given stream when done. readAssetFile returns the whole
 * asset decoded as UTF-8, or an empty string on failure.
 */
package com.huawei.audiodevicekit.utils;

import android.content.Context;
import android.util.Log;

import com.huawei.audiodevicekit.utils.storage.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO操作类
 *
 */
public class FileIOUtils {
    private static final String TAG = "FileIOUtils";
    /**
     * Sets both the output buffer size and the read chunk size in writeStreamToFile: 1024 * 512 =
     * 524288 bytes.
     */
    private static int BUFFER_SIZE = 1024 * 512;



    public static FileInputStream openInputStream(File file) throws IOException {
        // Checks run in this order so each failure names its own cause: a missing file gives
        // FileNotFoundException, while a directory or unreadable file gives IOException.
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        } else if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        } else if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        } else {
            return new FileInputStream(file);
        }
    }

    public static FileOutputStream openOutputStream(File file) throws IOException {
        return openOutputStreamMode(file, false);
    }

    public static FileOutputStream openOutputStreamMode(File file, boolean append) throws IOException {
        prepareFileForWrite(file);
        return new FileOutputStream(file, append);
    }

    public static String readAssetFile(String path, Context context) {
        String readResult = "";
        if (path.isEmpty()) {
            return readResult;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(path);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readLength = 0;
            // Copies 4096-byte chunks until read returns -1, so an asset of any size is gathered
            // whole before decoding.
            while (true) {
                readLength = inputStream.read(buffer, 0, buffer.length);
                if (readLength == -1) {
                    break;
                }
                outputStream.write(buffer, 0, readLength);
            }
            LogUtils.d(TAG, "read over");
            readResult = new String(outputStream.toByteArray(), "UTF-8");
        } catch (IOException e) {
            LogUtils.e(TAG, "readFile IOException");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "readFile close inputStream IOException");
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "readFile close outputStream IOException");
                }
            }
        }
        return readResult;
    }

    public static void prepareFileForWrite(File file) throws IOException {
        if (file.exists()) {
            if (file.isDirectory()) {
                throw new IOException("File '" + file + "' exists but is a directory");
            }
            if (!file.canWrite()) {
                throw new IOException("File '" + file + "' cannot be written to");
            }
        } else {
            File parent = file.getParentFile();
            // mkdirs returns false both on failure and when the directory already exists, so the
            // isDirectory check keeps an existing parent from being reported as an error.
            if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
                throw new IOException("Directory '" + parent + "' could not be created");
            }
        }
    }

    /**
     * 数据写入到文件
     *
     * @param file     文件对象
     * @param is       输入流
     * @param append   是否追加在文件末
     * @param listener update listener
     * @return true or false
     */
    public static boolean writeStreamToFile(File file, InputStream is,
                                            boolean append, FileIOUtils.ProgressListener listener) {
        // A null stream, or a file that cannot be created or found, makes the method return false
        // without writing anything.
        if (is == null || !FileUtils.createOrExistsFile(file)) {
            Log.e(TAG, "create file <" + file + "> failed.");
            return false;
        }
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append),
                    BUFFER_SIZE);
            if (listener == null) {
                byte data[] = new byte[BUFFER_SIZE];
                int len;
                while ((len = is.read(data)) != -1) {
                    os.write(data, 0, len);
                }
            } else {
                // 总的字节数
                double total = is.available();
                int progress = 0;
                double showProgress = 0;
                listener.onProgress(showProgress);
                byte data[] = new byte[BUFFER_SIZE];
                int len;
                while ((len = is.read(data)) != -1) {
                    os.write(data, 0, len);
                    progress += len;
                    // Raising total to at least progress plus the remaining estimate keeps the
                    // ratio at or below 1. With an initial estimate of 1000, after 600 bytes read
                    // and 400 still available, total stays 1000 and the ratio is 0.6. If the
                    // estimate was 0 and 512 bytes arrive with nothing more available, total
                    // becomes 512 and the ratio is 1.0.
                    total = Math.max(total, progress + (double) is.available());
                    showProgress = progress / total;
                    listener.onProgress(showProgress);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Once passed in, the input stream is closed here on both success and failure, so
            // callers must not reuse it.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将输入流写入文件
     *
     * @param filePath 文件路径
     * @param is       输入流
     * @return {@code true}: 写入成功<br>
     * {@code false}: 写入失败
     */
    public static boolean writeFileFromStream(final String filePath, final InputStream is) {
        // Overwrites rather than appends, and reports no progress.
        return writeStreamToFile(FileUtils.getFileByPath(filePath), is, false, null);
    }

    /**
     * 进度接口
     *
     */
    public interface ProgressListener {
        /**
         * 进度回调
         *
         * @param progress 已写入字节数与总字节数之比
         */
        void onProgress(double progress);
    }
}
