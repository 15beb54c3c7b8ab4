/*
 * Shows images in ImageViews from a per-resource download folder, a memory cache or a path
 * resolved by the resource management service. A process-wide singleton shares a static LRU cache
 * of bitmaps keyed by resource and file name; initMemoryCache must run before displayImage takes
 * the cached path, which uses the cache without a null check. With the global switch flag off,
 * images are read synchronously from disk with a bundled mipmap fallback; with it on, a cache miss
 * starts an AsyncTask that requests a download, waits for the file and caches the result.
 */
package com.huawei.libresource.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.huawei.audiodevicekit.core.resourcemanagement.ResourceManagementService;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;
import com.huawei.audiodevicekit.utils.SwitchState;
import com.huawei.audiodevicekit.utils.storage.FileUtils;
import com.huawei.libresource.cache.ResourceObservable;
import com.huawei.libresource.request.NetworkRequest;
import com.huawei.libresource.task.ResourceTaskType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import router.core.service.api.ServiceLocator;

/**
 * 获取图片
 *
 */
public class ImageLoader {
    private static volatile ImageLoader instance;

    /**
     * Static and shared by every caller; null until initMemoryCache runs, and replaced by an empty
     * cache if it runs again.
     */
    private static volatile LruCache<String, Bitmap> memoryCache;

    /**
     * Holds started tasks until onPostExecute removes them; the copy-on-write set allows adds and
     * removes without locking.
     */
    private volatile Set<LoadBitmapTask> activeTasks = new CopyOnWriteArraySet<>();

    private ImageLoader() {

    }

    /**
     * 获取单例
     *
     * @return ImageLoader
     */
    public static ImageLoader getInstance() {
        // Double-checked locking; the volatile field keeps another thread from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the stream cannot be opened or the bytes do not decode as an image; the
     * stream is closed in finally either way.
     */
    private Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = FileIOUtils.openInputStream(file);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private Bitmap loadBitmapFromDisk(String path, String fileName) {

        if (FileUtils.checkFileIsExists(path, fileName)) {
            return decodeFile(new File(path, fileName));
        }
        return null;
    }

    /**
     * Example: resource "earbuds" and file "icon.png" give the key "earbuds_icon.png"; a null
     * resource name becomes "null".
     */
    private String buildCacheKey(String resourceName, String fileName) {
        StringBuilder cacheKeyBuilder = new StringBuilder();
        cacheKeyBuilder.append(resourceName).append("_").append(fileName);
        return cacheKeyBuilder.toString();
    }

    /**
     * 加载展示图片
     *
     * @param iv           iv
     * @param resourceName resourceName
     * @param fileName     fileName
     */
    public void displayImage(ImageView iv, String resourceName, String fileName) {
        if (iv == null) {
            LogUtils.e("ImageLoadUtils", "iv 不能为 null");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // With the switch flag off nothing is requested over the network: the saved file is
        // decoded on the calling thread and, if found, also cached when a cache exists.
        if (!SwitchState.getInstance().isFlag()) {
            String savePath = FileUtils.getMenuSaveMenuFilePath(resourceName);
            Bitmap bitmap = loadBitmapFromDisk(savePath, fileName);
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
                if (memoryCache != null && !TextUtils.isEmpty(buildCacheKey(resourceName, fileName))) {
                    memoryCache.put(buildCacheKey(resourceName, fileName), bitmap);
                }
            } else {
                // The fallback uses the name before the first dot as a bundled mipmap name, so
                // "icon.png" looks up "icon".
                String[] imageFileNames = fileName.split("\\.");
                if (imageFileNames.length > 0) {
                    int mipmapId = ResourceUtils2.getMipmapId(imageFileNames[0]);
                    iv.setImageResource(mipmapId);
                }
            }
            return;
        }

        // Switch flag on: a cache hit is shown at once, and a miss is loaded off the UI thread and
        // shown when the task finishes.
        Bitmap bitmap = memoryCache.get(buildCacheKey(resourceName, fileName));
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            LoadBitmapTask task = new LoadBitmapTask(iv);
            activeTasks.add(task);
            task.execute(resourceName, fileName);
        }
    }

    /**
     * 加载展示图片
     *
     * @param iv           iv
     * @param deviceId     deviceId
     * @param resourceName resourceName
     * @param fileName     fileName
     */
    public void displayRemoteImage(ImageView iv, String deviceId, String resourceName, String fileName) {
        if (iv == null || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(resourceName)
                || TextUtils.isEmpty(fileName)) {
            LogUtils.e("ImageLoadUtils", "Parameters 不能为 null");
            return;
        }

        ResourceManagementService resourceManagementService =
                ServiceLocator.getService(ResourceManagementService.class);
        if (resourceManagementService == null) {
            LogUtils.e("ImageLoadUtils", "ResourceManagementService Service UnSupported");
            return;
        }
        // Decoding runs on the calling thread; a missing or undecodable file leaves the view
        // unchanged.
        String path = resourceManagementService.getResourcePath(deviceId, resourceName, fileName);
        LogUtils.i("ImageLoadUtils", "path:" + path);
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Bitmap bitmap = loadBitmap(path);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * 根据路径加载Bitmap
     *
     * @param path 路径
     * @return 如果输入错误，返回 null; 否则，返回 Bitmap
     */
    public Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        File file = new File(path);
        if (file.exists()) {
            bitmap = decodeFile(file);
        }
        return bitmap;
    }

    /**
     * 初始化 LruCache
     */
    public void initMemoryCache() {
        // The budget is one eighth of the maximum heap, counted in bitmap bytes; a 256 MB heap
        // gives 33554432 bytes, about 32 MB.
        long maxMemory = Runtime.getRuntime().maxMemory();
        int maxSize = (int) (maxMemory / 8);
        memoryCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    private class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Per task, so each load gets its own three download attempts.
         */
        private volatile AtomicInteger attemptCount = new AtomicInteger(0);

        private ImageView targetView;

        /**
         * LoadBitmapTask
         *
         * @param targetView targetView
         */
        public LoadBitmapTask(ImageView targetView) {
            this.targetView = targetView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (params.length < 2) {
                return null;
            }
            String resourceName = params[0];
            String fileName = params[1];
            boolean existsImage = FileUtils.checkFileIsExists(FileUtils.getMenuSaveMenuFilePath(resourceName),
                    fileName);
            // While the file is missing, each pass queues a refreshed resource check, sleeps 500
            // ms and rechecks; the loop stops once the file appears or after three requests, about
            // 1.5 s at most. An interrupted sleep is logged and still counts as an attempt.
            if (!existsImage && !TextUtils.isEmpty(resourceName)) {
                do {
                    if (attemptCount.get() >= 3) {
                        break;
                    }
                    NetworkRequest request = new NetworkRequest(System.currentTimeMillis(), resourceName,
                            resourceName + "_res", ResourceTaskType.APP_RESOURCE_CHECK);
                    request.setNeedsRefresh(true);
                    ResourceObservable.getInstance().addRequestTask(request);
                    try {
                        attemptCount.incrementAndGet();
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (!FileUtils.checkFileIsExists(FileUtils.getMenuSaveMenuFilePath(resourceName), fileName));
            }

            // Runs whether or not the download arrived; the bitmap is cached from the worker
            // thread, and null is delivered when the file is still absent.
            String savePath = FileUtils.getMenuSaveMenuFilePath(resourceName);
            Bitmap cache = loadBitmapFromDisk(savePath, fileName);
            if (cache != null) {
                memoryCache.put(buildCacheKey(resourceName, fileName), cache);
            }
            return cache;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread; a null bitmap leaves the view as it was, and the task always
            // leaves activeTasks.
            if (targetView != null && bitmap != null) {
                targetView.setImageBitmap(bitmap);
            }
            activeTasks.remove(this);
        }
    }
}
