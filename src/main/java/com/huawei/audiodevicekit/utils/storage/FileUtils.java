package com.huawei.audiodevicekit.utils.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.FileIOUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * File helpers for the app's own storage: downloaded resources live in one folder per resource
 * name under the app's files directory.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private static final String[] VIDEO_SUFFIXES = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private FileUtils() {
    }

    /**
     * The app's files directory, or "" when it cannot be resolved.
     */
    public static String getSystemFilePath() {
        try {
            return ContextUtils.getAppContext().getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            LogUtils.e(TAG, "getSystemFilePath IOException");
            return "";
        }
    }

    /**
     * The folder where the resource named name is saved.
     */
    public static String getMenuSaveMenuFilePath(String name) {
        return getSystemFilePath() + File.separator + name;
    }

    public static File getFileByPath(String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean isFileExists(String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Whether dirPath holds an existing file named fileName.
     */
    public static boolean checkFileIsExists(String dirPath, String fileName) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        return new File(dirPath, fileName).isFile();
    }

    public static boolean isDir(File file) {
        return file != null && file.isDirectory();
    }

    /**
     * Judged by the file name's extension.
     */
    public static boolean isVideo(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (String suffix : VIDEO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean createOrExistsDir(File file) {
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            LogUtils.e(TAG, "createOrExistsFile IOException");
            return false;
        }
    }

    /**
     * Copies src over dest, creating dest's folders.
     */
    public static boolean copy(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        try (InputStream is = new FileInputStream(src)) {
            return FileIOUtils.writeStreamToFile(dest, is, false, null);
        } catch (IOException e) {
            LogUtils.e(TAG, "copy IOException");
            return false;
        }
    }

    /**
     * Deletes a file or a whole folder.
     */
    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file);
        }
        return !file.exists() || file.delete();
    }

    /**
     * Deletes the folder and all it holds; a folder that is not there counts as deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        return deleteAllInDir(dir) && dir.delete();
    }

    /**
     * Empties the folder but keeps it.
     */
    public static boolean deleteAllInDir(File dir) {
        return deleteFilesInDirWithFilter(dir, file -> true);
    }

    public static boolean deleteFilesInDirWithFilter(String dirPath, FileFilter filter) {
        return deleteFilesInDirWithFilter(getFileByPath(dirPath), filter);
    }

    /**
     * Deletes the entries of dir that filter accepts; false when one of them cannot be deleted.
     */
    public static boolean deleteFilesInDirWithFilter(File dir, FileFilter filter) {
        if (dir == null || filter == null) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean isSuccess = true;
        for (File file : files) {
            if (filter.accept(file) && !delete(file)) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * The direct entries of dir; empty when it is no folder.
     */
    public static List<File> listFilesInDir(File dir) {
        if (!isDir(dir)) {
            return new ArrayList<>();
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>();
        Collections.addAll(list, files);
        return list;
    }

    /**
     * The asset's text, "" when it cannot be read.
     */
    public static String getAssetsJsonFile(Context context, String fileName) {
        if (context == null || fileName == null) {
            return "";
        }
        return FileIOUtils.readAssetFile(fileName, context);
    }

    /**
     * Decodes an image from the assets, null when it is missing.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        try (InputStream is = context.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            LogUtils.e(TAG, "getImageFromAssetsFile IOException");
            return null;
        }
    }
}
