/*
 * Copies an input stream into a file in 2048-byte chunks and reports percent progress, then finish
 * or failure, to a DownloadListener. createFile prepares the target first, and writeFileFromIS is
 * responsible for closing the stream it receives.
 */
package com.huawei.audiodevicekit.net.retrofit;

import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListener;
import com.huawei.audiodevicekit.utils.CloseUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileIOHelper {

    private static final String TAG = "FileIOHelper";

    /**
     * Returns true only when createNewFile throws, and onFail has already been sent in that case.
     * An existing file returns false and is later overwritten by FileOutputStream. mkdir creates
     * only one missing level, and the file must have a parent path.
     */
    private static boolean createFile(File file, DownloadListener l) {
        if (file.exists()) {
            return false;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            l.onFail(file, "createNewFile IOException");
            return true;
        }
        return false;
    }

    /**
     * 把输入流的内容写入文件
     */
    public static void writeFileFromIS(File file, InputStream is, long totalSize, DownloadListener l) {
        boolean errorCreateFile = createFile(file, l);
        // A true value means the failure was already reported, so only the stream still needs
        // closing.
        if (errorCreateFile) {
            CloseUtils.closeQuietly(is, null);
            return;
        }
        // This rejects both an unknown length (-1) and a length of zero.
        if (totalSize <= 0) {
            CloseUtils.closeQuietly(is, null);
            l.onFail(file, "data length is zero");
            return;
        }
        FileOutputStream fos = null;
        try {
            byte[] buf = new byte[2048];
            int len;
            long sum = 0;
            fos = new FileOutputStream(file);
            int progress;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // For example, 6144 bytes of 8192 gives 75. If the server sends more bytes than it
                // declared, the value passes 100.
                progress = (int) (sum * 100 / totalSize);
                l.onProgress(progress);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The return here still runs the finally block. Whatever was written stays on disk.
            l.onFail(file, "IOException");
            return;
        } finally {
            // The caller's input stream is closed here on every path that reaches the write.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // onFinish fires only after both streams are closed. It reports the canonical full
            // path of the file together with its name.
            l.onFinish(file.getCanonicalPath(), file.getName());
        } catch (IOException e) {
            LogUtils.d(TAG, "get file path fail!");
            l.onFail(file, "get file path fail!");
        }
    }

    /**
     * 将返回的数据写入磁盘
     *
     * @param filePath 文件路径
     * @param response Response
     */
    private static void writeResponseToDisk(String filePath, Response<ResponseBody> response, DownloadListener l) {
        // filePath names the file itself, not a directory. response.body() must be non-null.
        InputStream is = response.body().byteStream();
        long totalSize = response.body().contentLength();
        File file = new File(filePath);
        writeFileFromIS(file, is, totalSize, l);
    }
}
