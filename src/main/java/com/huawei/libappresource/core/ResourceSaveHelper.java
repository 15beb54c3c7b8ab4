/*
 * Stores downloaded model configs and resource packages under the app's internal files directory,
 * and reads back what is stored. Configs go to <root>/<modelId>/<modelId>.json. Resources go to
 * <root>/<modelId>/<modelVersion>/<modelId>_<modelVersion>.zip and are unzipped in place. Both
 * save paths stream through downloadToFile, then record a download time, plus a version for
 * resources, through the ResourceParamSaver. The get methods read those values back to describe
 * each file as a ResourceFileInfo. Resource keys join modelId and modelVersion with no separator.
 */
package com.huawei.libappresource.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.ZipUtils;
import com.huawei.libappresource.api.ProgressListener;
import com.huawei.libappresource.api.ResourceParamSaver;
import com.huawei.libappresource.bean.ResourceFileInfo;
import com.huawei.libappresource.common.ResourceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResourceSaveHelper {

    private static final String JSON_SUFFIX = ".json";

    private final Context context;
    private final ResourceParamSaver paramSaver;

    /**
     * Both collaborators are required; a null one fails construction with ResourceException
     * instead of a later NullPointerException.
     */
    public ResourceSaveHelper(Context context, ResourceParamSaver paramSaver) throws ResourceException {
        if (context == null) {
            throw new ResourceException("context is null");
        }
        if (paramSaver == null) {
            throw new ResourceException("resourceParamSaver is null");
        }
        this.context = context;
        this.paramSaver = paramSaver;
    }

    /**
     * Stamps the current local time as ten digits (year, month, day, hour) under the given key and
     * returns that same string, so the stored value and the returned value match.
     */
    private String recordDownloadTime(String key) {
        String format = "yyyyMMddHH";
        SimpleDateFormat df = new SimpleDateFormat(format);
        String downloadTime = df.format(new Date());
        paramSaver.putString(key, downloadTime);
        return downloadTime;
    }

    /**
     * Creates the files directory if needed and returns its canonical path. If canonicalization
     * throws, it returns an empty string, and callers then build their paths from that empty root.
     */
    private String getSaveRootPath() {
        File root = context.getFilesDir();
        if (!root.exists()) {
            root.mkdirs();
        }
        String path = "";
        try {
            path = root.getCanonicalPath();
        } catch (IOException e) {
            Log.e("ResourceApi_SaveHelper", "Failed to get canonical parent file path");
        }
        return path;
    }

    /**
     * Closes each stream in its own try, so a failure closing the input still lets the output
     * close; errors are only logged.
     */
    private void closeQuietly(InputStream in, FileOutputStream out) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            Log.e("ResourceApi_SaveHelper", "handleFinally IOException");
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            Log.e("ResourceApi_SaveHelper", "handleFinally IOException");
        }
    }

    /**
     * Returns false for a null or empty path instead of testing a File built from it.
     */
    private boolean isFileExist(String filePath) {
        File theFile = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (theFile == null) {
            return false;
        }
        if (theFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Drops progress when there is no listener or when the percent lies outside 0 to 100, which
     * happens once more bytes arrive than the expected size.
     */
    private void reportProgress(ProgressListener listener, int percent) {
        if (listener == null) {
            return;
        }
        if (percent >= 0 && percent <= 100) {
            listener.onProgress(percent);
        }
    }

    /**
     * Copies the whole stream to fileDir/fileName, replacing any older file, and reports progress
     * against maxSizeKB * 1024 bytes; the size only scales progress and does not limit the copy.
     * It closes the caller's input stream as well as its own output, so callers must not reuse in
     * afterwards. Any IOException makes it return false.
     */
    private boolean downloadToFile(InputStream in, int maxSizeKB, String fileDir, String fileName,
        ProgressListener listener) {
        boolean successful = true;
        byte[] buff = new byte[2048];
        FileOutputStream out = null;
        int dowloadCount = 0;
        int totalByte = maxSizeKB * 1024;
        try {
            // Creates the directory first; an empty dirPath or an IOException yields an empty
            // string here.
            fileDir = ensureDirectory(fileDir);
            File destFile = new File(fileDir, fileName);
            // Removes any earlier file first; the result of the delete is only logged.
            if (destFile.exists()) {
                boolean isDeleted = destFile.delete();
                Log.d("ResourceApi_SaveHelper", "last " + fileName + " isDelete:" + isDeleted);
            }
            out = FileIOUtils.openOutputStream(destFile);
            for (int len = -1; (len = in.read(buff)) != -1; ) {
                out.write(buff, 0, len);
                dowloadCount += len;
                // Percent is bytes so far * 100 / total, rounded half up (mode 4) at scale 0. For
                // example, with maxSizeKB 10 the total is 10240 bytes, so after one full 2048-byte
                // buffer, 204800 / 10240 gives 20.
                double allc = dowloadCount * 100.0;
                reportProgress(listener, new BigDecimal(allc).divide(new BigDecimal(totalByte), 4).intValue());
            }
            out.flush();
        } catch (IOException e) {
            Log.e("ResourceApi_SaveHelper", "downloadFile onFailed because e: " + "***");
            successful = false;
        } finally {
            closeQuietly(in, out);
        }

        return successful;
    }

    /**
     * Picks the directory by file name: the model's own config (modelId plus .json) lives directly
     * under <root>/<modelId>, and anything else lives under <root>/<modelId>/<modelVersion>. For
     * example, A with A.json gives <root>/A/A.json, while A with version 1 and x.bin gives
     * <root>/A/1/x.bin. It returns an empty string when modelId or fileName is empty, or when the
     * file does not exist.
     */
    String getResourcePath(String modelId, String modelVersion, String fileName) {
        if (TextUtils.isEmpty(modelId) || TextUtils.isEmpty(fileName)) {
            return "";
        }
        String filePath;
        if (fileName.equals(modelId + JSON_SUFFIX)) {
            filePath = getSaveRootPath() + File.separator + modelId;
        } else {
            filePath = getSaveRootPath() + File.separator + modelId + File.separator + modelVersion;
        }
        if (isFileExist(filePath + File.separator + fileName)) {
            return filePath + File.separator + fileName;
        }
        return "";
    }

    /**
     * Describes the stored config without reading it. The download time is read only when the file
     * exists, with the fixed fallback string when none was recorded. The sub-model id is 00,
     * matching saveConfig.
     */
    public ResourceFileInfo getConfig(String modelId) {
        String saveDir = getSaveRootPath() + File.separator + modelId;
        String saveFile = modelId + JSON_SUFFIX;
        boolean isFileExist = isFileExist(saveDir + File.separator + saveFile);
        String downloadTime = "";
        if (isFileExist) {
            String spKey = "RES_DOWNLOAD_TIME_" + modelId;
            downloadTime = paramSaver.getString(spKey, "2020101010");
        }
        Log.d("ResourceApi_SaveHelper", "getConfig " + saveFile + " isFileExist:" + isFileExist + " downloadTime:" + downloadTime);
        ResourceFileInfo resourceFileInfo = new ResourceFileInfo(isFileExist);
        resourceFileInfo.setDownloadTime(downloadTime);
        resourceFileInfo.setFileName(saveFile);
        resourceFileInfo.setFilePath(saveDir + File.separator + saveFile);
        resourceFileInfo.setModelId(modelId);
        resourceFileInfo.setSubModelId("00");
        return resourceFileInfo;
    }

    /**
     * When the file is missing, the version is -1 and the time is empty. When the file exists but
     * nothing was recorded, the version falls back to 0 and the time to the fixed default.
     */
    public ResourceFileInfo getResourceInfo(String modelId, String modelVersion, String fileName) {
        String fileDirPath = getSaveRootPath() + File.separator + modelId + File.separator + modelVersion;
        boolean isResourceFileExist = isFileExist(fileDirPath + File.separator + fileName);
        String downloadTime = "";
        if (isResourceFileExist) {
            downloadTime = paramSaver.getString("RES_DOWNLOAD_TIME_" + modelId + modelVersion, "2020101010");
        }

        int version = -1;
        if (isResourceFileExist) {
            version = paramSaver.getInt("RES_DOWNLOAD_VERSION_" + modelId + modelVersion, 0);
        }

        Log.d("ResourceApi_SaveHelper", modelId + " | " + modelVersion + " | " + fileName + " isResourceFileExist:" + isResourceFileExist + " downloadTime:" + downloadTime + " version:" + version);

        ResourceFileInfo resourceFileInfo = new ResourceFileInfo(isResourceFileExist);
        resourceFileInfo.setResourceVersion(version);
        resourceFileInfo.setDownloadTime(downloadTime);
        resourceFileInfo.setFileName(fileName);
        resourceFileInfo.setFilePath(fileDirPath + File.separator + fileName);
        resourceFileInfo.setModelId(modelId);
        resourceFileInfo.setSubModelId(modelVersion);

        return resourceFileInfo;
    }

    /**
     * Returns the canonical path of dirPath after trying to create it, or an empty string for an
     * empty input or on IOException. If mkdirs fails, it tries createNewFile at the same path and
     * ignores that result.
     */
    final String ensureDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File parentFile = new File(dirPath);
        try {
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    boolean newFile = parentFile.createNewFile();
                }
            }
            return parentFile.getCanonicalPath();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Saves a config stream without progress reporting; the 10 KB figure only sets the progress
     * scale. The download time is recorded, and set on the result, only after a successful write;
     * otherwise it stays empty.
     */
    public ResourceFileInfo saveConfig(String modelId, InputStream in) {
        String fileDir = getSaveRootPath() + File.separator + modelId;
        String fileName = modelId + JSON_SUFFIX;
        int maxSizeKB = 10;
        boolean isSaved = downloadToFile(in, maxSizeKB, fileDir, fileName, null);
        Log.d("ResourceApi_SaveHelper", "-------- saveConfig --> " + fileName + " result:" + isSaved);
        String downloadTime = "";
        if (isSaved) {
            String spKey = "RES_DOWNLOAD_TIME_" + modelId;
            downloadTime = recordDownloadTime(spKey);
        }

        ResourceFileInfo resourceFileInfo = new ResourceFileInfo(isSaved);
        resourceFileInfo.setDownloadTime(downloadTime);
        resourceFileInfo.setFileName(fileName);
        resourceFileInfo.setFilePath(fileDir + File.separator + fileName);
        resourceFileInfo.setModelId(modelId);
        resourceFileInfo.setSubModelId("00");
        return resourceFileInfo;
    }

    /**
     * Downloads the task's zip into <root>/<modelId>/<subModelId>, unzips it beside itself, and
     * only then stores the version and the download time. The task's getChunkSize value is the
     * expected size in KB for progress, and its getErrorCode value is taken as the resource
     * version. A null task or an unzip failure returns a bare failed ResourceFileInfo with no
     * paths set.
     */
    public ResourceFileInfo saveResource(DownloadTask task, InputStream in, ProgressListener listener) {
        if (task == null) {
            return new ResourceFileInfo(false);
        }
        String modelId = task.getModelId();
        String modelVersion = task.getSubModelId();
        String fileDir = getSaveRootPath() + File.separator + modelId + File.separator + modelVersion;
        String fileName = modelId + "_" + modelVersion + ".zip";
        boolean isDownloadSuccess = downloadToFile(in, task.getChunkSize(), fileDir, fileName, listener);
        Log.d("ResourceApi_SaveHelper", "-------- saveFile --> " + fileName + " result:" + isDownloadSuccess);
        ResourceFileInfo resourceFileInfo = new ResourceFileInfo(isDownloadSuccess);
        int resourceVersion = task.getErrorCode();
        if (isDownloadSuccess) {
            File file = new File(fileDir + "/" + fileName);
            File parentFile = file.getParentFile();
            // With no parent directory, it returns right after the download, before unzipping or
            // recording the version and time.
            if (parentFile == null) {
                return resourceFileInfo;
            }
            Log.d("ResourceApi_SaveHelper", "-------- start unzip:" + file.getName());
            try {
                ZipUtils.unzipFile(file, file.getParent());
            } catch (IOException e) {
                Log.e("ResourceApi_SaveHelper", "-------- unzip fail:" + file.getName());
                return new ResourceFileInfo(false);
            }
            // Recorded only after a successful unzip, under the same joined key that
            // getResourceInfo reads.
            paramSaver.putInt("RES_DOWNLOAD_VERSION_" + modelId + modelVersion, resourceVersion);
        }
        // Set even when the download failed, so a failed result still carries the task's version.
        resourceFileInfo.setResourceVersion(resourceVersion);

        String downloadTime = "";
        if (isDownloadSuccess) {
            String spKey = "RES_DOWNLOAD_TIME_" + modelId + modelVersion;
            downloadTime = recordDownloadTime(spKey);
        }
        resourceFileInfo.setDownloadTime(downloadTime);
        resourceFileInfo.setFileName(fileName);
        resourceFileInfo.setFilePath(fileDir + File.separator + fileName);
        resourceFileInfo.setModelId(modelId);
        resourceFileInfo.setSubModelId(modelVersion);
        return resourceFileInfo;
    }

}
