/*
 * Gathers certificate files from the app's "certs" assets folder into a static list of byte arrays
 * that getCertificatesData exposes. initCerts lists the folder, opens each file and passes the
 * stream to addCertificate. addCertificate reads the stream into one array and appends it. Both
 * methods lock on the class, and the copy-on-write list lets readers iterate while entries are
 * added. If an IOException happens on the first load, the entries from that attempt are removed
 * and the load runs once more.
 */
package com.huawei.audiodevicekit.net;

import android.content.Context;

import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络参数配置
 */
public class NetConfig {
    public static final String TAG = "NetConfig";

    /**
     * Set to true after a successful load or at the first failure, so at most one retry ever
     * happens.
     */
    private static boolean isLoadedCerts;

    private static CopyOnWriteArrayList<byte[]> certificatesData = new CopyOnWriteArrayList<>();

    /**
     * 解析证书
     *
     * @param inputStream 输入流
     */
    public static synchronized void addCertificate(final InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            int totalSize = 0;
            List<byte[]> byteList = new ArrayList<>();
            // Each pass reads a chunk sized by available(); reading stops when available() reports
            // zero or less.
            while (true) {
                // 该输入流可以估计、并且是否可以从该输入流读取更多字节方法
                int size = inputStream.available();
                if (size <= 0) {
                    break;
                }
                byte[] byteData = new byte[size];
                int bytes = inputStream.read(byteData);
                if (bytes > 0) {
                    // A short read is trimmed to the bytes actually read, so with size 100 and 60
                    // bytes read a 60-byte chunk is stored and totalSize grows by 60.
                    byteList.add(bytes < size ? Arrays.copyOf(byteData, bytes) : byteData);
                    totalSize += bytes;
                }
            }
            // The chunks are joined in order, so chunks of 60 and 40 bytes make one 100-byte array
            // with the second copied at offset 60.
            byte[] data = new byte[totalSize];
            int destPos = 0;
            for (byte[] byteData:byteList) {
                int srcLength = byteData.length;
                System.arraycopy(byteData, 0, data, destPos, srcLength);
                destPos += srcLength;
            }
            // A stream with nothing available still adds a zero-length entry.
            certificatesData.add(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取证书
     */
    public static CopyOnWriteArrayList<byte[]> getCertificatesData() {
        return certificatesData;
    }

    /**
     * 初始化证书
     */
    public static synchronized void initCerts(Context context) {
        LogUtils.d(TAG, "initCerts start");
        InputStream inputStream;
        // The list size before loading marks where a failed attempt's entries begin.
        int startSize = certificatesData.size();
        try {
            String[] certsList = context.getAssets().list("certs");
            if (certsList != null) {
                for (String fileName:certsList) {
                    inputStream = context.getAssets().open("certs/" + fileName);
                    addCertificate(inputStream);
                    // The stream is closed only after addCertificate returns without an exception.
                    inputStream.close();
                }
            }
            isLoadedCerts = true;
            LogUtils.d(TAG, "initCerts end");
        } catch (IOException e) {
            // 首次失败时重试一次
            if (!isLoadedCerts) {
                // The flag is set before the recursive call, so a second failure does not retry
                // again.
                isLoadedCerts = true;
                // Entries are removed from the end until the size is back to startSize, leaving
                // any certificates added before this call.
                while (certificatesData.size() > startSize) {
                    certificatesData.remove(certificatesData.size() - 1);
                }
                initCerts(context);
            }
            LogUtils.d(TAG, "initCerts fail");
        }
    }
}
