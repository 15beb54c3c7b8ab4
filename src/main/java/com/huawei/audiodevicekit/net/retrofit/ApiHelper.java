/*
 * Runs the network calls of the update flow. Version checks and PSI reports go through the shared
 * Retrofit ApiService: the request runs on the RxJava io scheduler and the callback arrives on the
 * Android main thread. Downloads stream a response body into a file and report start, progress,
 * finish or failure to a DownloadListener, mostly through FileIOHelper. Zip downloads use their
 * own OkHttpClient and are recorded by URL in downloadTasks, which lets cancelDownload find and
 * cancel them later.
 */
package com.huawei.audiodevicekit.net.retrofit;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.audiodevicekit.net.model.ota.PsiReportEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestBodyEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestRules;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListener;
import com.huawei.audiodevicekit.net.safe.SSLSocketFactoryHelper;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.CloseUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

/**
 * Api工具类，包含网络请求和下载
 */
public class ApiHelper {

    private static final String TAG = "ApiHelper";

    /**
     * Maps each zip download URL to its OkHttp Call. Only downloadZipFile writes it and only
     * cancelDownload reads it. A second download of the same URL replaces the earlier entry,
     * because put overwrites the key.
     */
    private static Map<String, Call> downloadTasks = new HashMap<>();

    /**
     * 检查服务器是否有新版本
     */
    @SuppressLint("CheckResult")
    public static void checkVersion(String url, RequestRules<RequestBodyEntity> reqBody,
        CommonCallback<VersionCheckResult> commonCallback) {
        // The POST runs on an io thread and both lambdas run on the main thread, so commonCallback
        // may touch UI. The returned Disposable is dropped, which is what the CheckResult
        // suppression covers.
        getApiService()
            .checkVersion(url, reqBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(versionCheckResult -> {
                LogUtils.d(TAG, "versionCheckResult");
                commonCallback.onSuccess(versionCheckResult);
            }, throwable -> {
                LogUtils.d(TAG, "throwable = " + throwable);
                // Only the throwable's message is passed on, and that message can be null.
                commonCallback.onFail(throwable.getMessage());
            });
    }

    /**
     * 服务端上报psi日志
     */
    @SuppressLint("CheckResult")
    public static void reportPsi(String url, RequestRules<PsiReportEntity> reqBody,
        CommonCallback<VersionCheckResult> commonCallback) {
        // This is the same pipeline as checkVersion, but the body carries PsiReportEntity. The
        // reply is still parsed as VersionCheckResult.
        getApiService()
            .reportPsi(url, reqBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(versionCheckResult -> {
                LogUtils.d(TAG, "PSI:versionCheckResult");
                commonCallback.onSuccess(versionCheckResult);
            }, throwable -> {
                LogUtils.e(TAG, "PSI:reportPSI fail");
                commonCallback.onFail(throwable.getMessage());
            });
    }

    @SuppressLint("CheckResult")
    public static void downloadFile(String url, String filePath, String fileName,
        DownloadListener downloadListener) {
        downloadListener.onStart();
        getApiService()
            .downloadFile(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(responseBodyT -> {
                InputStream is = responseBodyT.byteStream();
                long totalSize = responseBodyT.contentLength();
                // contentLength is -1 when the server sends no length, so only an explicit zero is
                // rejected here. A value of -1 goes on and is rejected by writeFileFromIS, which
                // refuses any totalSize of zero or less.
                if (totalSize == 0) {
                    CloseUtils.closeQuietly(is, null);
                    downloadListener.onFail("Empty download body");
                    return;
                }
                File file = new File(filePath, fileName);
                // writeFileFromIS takes ownership of is: it closes the stream on every path and
                // sends the final onFinish or onFail.
                FileIOHelper.writeFileFromIS(file, is, totalSize, downloadListener);
            }, throwable -> {
                LogUtils.e(TAG, "downloadFile failure");
                // toString is used instead of getMessage, so the exception class name reaches the
                // listener as well.
                downloadListener.onFail(throwable.toString());
            });
    }

    /**
     * Each call builds a fresh default OkHttpClient, without the helper's SSL factory, interceptor
     * or timeouts. enqueue delivers both callbacks on OkHttp worker threads, not on the main
     * thread.
     */
    public static void downloadJsonFile(String url, String filePath, String fileName,
        final DownloadListener downloadListener) {
        // 创建请求的url对象
        Request.Builder request = new Request.Builder();
        request.url(url);
        Request r = request.build();
        // 创建call对象
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(r);
        // 发送请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadListener.onFail(e.getMessage());
            }

            // 保存下载的文件到本地
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed to release the connection before its code is
                // reported. For example, a 404 reaches the listener as "下载失败404".
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.onFail("下载失败" + response.code());
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                File fileDir = new File(filePath);
                // File.delete removes only a plain file or an empty directory. A non-empty
                // directory survives, exists() is then true, and mkdirs is skipped.
                fileDir.delete();
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(fileDir, fileName);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    int progress;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is sent only when the length is known. For example, 1024 of
                        // 4096 bytes gives 25, while a length of -1 produces no progress events at
                        // all.
                        if (total > 0) {
                            progress = (int) (sum * 100 / total);
                            // 下载中更新进度条
                            downloadListener.onProgress(progress);
                        }
                    }
                    fos.flush();
                } catch (FileNotFoundException e) {
                    // This exception comes from the FileOutputStream constructor, so nothing was
                    // written. The finally block still closes is.
                    downloadListener.onFail("下载失败" + e.getMessage());
                    return;
                } catch (IOException e) {
                    // fos is closed first so that file.delete can remove the partial file. It is
                    // then set to null so the finally block does not close it a second time.
                    CloseUtils.closeQuietly(fos, null);
                    fos = null;
                    file.delete();
                    downloadListener.onFail("下载失败" + e.getMessage());
                    return;
                } finally {
                    CloseUtils.closeQuietly(is, null);
                    CloseUtils.closeQuietly(fos, null);
                }
                // This passes the directory path as given, whereas FileIOHelper passes the
                // canonical path of the file itself.
                downloadListener.onFinish(filePath, fileName);
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void downloadZipFile(String url, final String filePath, String fileName,
        final DownloadListener downloadListener) {
        // onStart comes before the URL check, so an empty URL still produces onStart and then
        // onFail.
        downloadListener.onStart();
        if (TextUtils.isEmpty(url)) {
            downloadListener.onFail("Empty download url");
            return;
        }
        // The SSL factory from SSLSocketFactoryHelper is applied only when it is non-null;
        // otherwise the platform default TLS setup is used. The hostname verifier, interceptor and
        // timeouts from RetrofitHelper are not applied to this client.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        SSLSocketFactory sslSocketFactory =
            SSLSocketFactoryHelper.getSslSocketFactory(SSLSocketFactoryHelper.getCertificates());
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, SSLSocketFactoryHelper.getX509TrustManager());
        }
        OkHttpClient client = builder.build();

        // 创建请求的url对象
        Request.Builder request = new Request.Builder();
        request.url(url);
        // 构建请求
        Request r = request.build();
        // 创建call对象
        Call call = client.newCall(r);
        // 发送请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e(TAG, "downloadZipFile onFailure");
                downloadListener.onFail(e.toString());
            }

            // 保存下载的zip压缩文件并保存到本地
            @Override
            public void onResponse(Call call, Response response) {
                // This runs on an OkHttp worker thread, so writeFileFromIS writes the file on that
                // thread.
                LogUtils.i(TAG, "downloadZipFile onResponse");
                if (!response.isSuccessful()) {
                    response.close();
                    downloadListener.onFail("downloadZipFile failure " + response.code());
                    return;
                }
                InputStream is = response.body().byteStream();
                long totalSize = response.body().contentLength();
                // The empty-body rule is the same as in downloadFile: only an explicit zero is
                // caught here, and -1 is left for writeFileFromIS.
                if (totalSize == 0) {
                    response.close();
                    downloadListener.onFail("Empty download body");
                    return;
                }
                File file = new File(filePath, fileName);
                FileIOHelper.writeFileFromIS(file, is, totalSize, downloadListener);
            }
        });
        // The call is recorded after enqueue, keyed by the raw url string.
        downloadTasks.put(url, call);
    }

    /**
     * Each call creates a new proxy from the singleton's current Retrofit, so a client swapped in
     * by reBuildRetrofit takes effect on the next request.
     */
    private static ApiService getApiService() {
        RetrofitHelper retrofitHelper = RetrofitHelper.getInstance();
        return retrofitHelper.getApiService();
    }

    /**
     * Returns how many recorded calls were cancelled, or 0 for an empty URL. Keys are compared
     * case-insensitively, so several differently cased URLs can match and the count can exceed 1.
     */
    public static int cancelDownload(String url) {
        int cancelCount = 0;
        if (TextUtils.isEmpty(url)) {
            return cancelCount;
        }

        if (downloadTasks == null) {
            return cancelCount;
        }

        Set<Entry<String, Call>> values = downloadTasks.entrySet();
        for (Entry<String, Call> entry : values) {
            if (url.equalsIgnoreCase(entry.getKey())) {
                Call call = entry.getValue();
                // Cancelling a call that is still queued or connecting ends it in onFailure, which
                // sends onFail. A cancel during the body read makes the read throw, and
                // writeFileFromIS then reports the failure.
                call.cancel();
                cancelCount++;
            }
        }
        return cancelCount;
    }
}
