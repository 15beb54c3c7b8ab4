/*
 * Turns a content, document or file Uri into a filesystem path string. getPath first matches
 * document Uris by authority (external storage, downloads or media), then falls back on the Uri
 * scheme. For content Uris it queries the _data column through getDataColumn, and for file Uris it
 * takes the Uri path. A Downloads document returns whatever its helper gives, even null, while the
 * other unresolved document cases fall through to the scheme check.
 */
package com.huawei.audiodevicekit.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

/**
 * 文件选择类
 *
 */
public class FileSelectUtils {
    private static final String TAG = "FileSelectUtils";


    private static String getDownloadsDocumentPath(Context context, Uri uri) {
        String id = DocumentsContract.getDocumentId(uri);
        // A "raw:" id already holds a path, so "raw:/storage/emulated/0/Download/a.pdf" becomes
        // "/storage/emulated/0/Download/a.pdf".
        if (!TextUtils.isEmpty(id) && id.startsWith("raw:")) {
            return id.replaceFirst("raw:", "");
        } else {
            Uri contentUri = Uri.parse("content://downloads/public_downloads");
            if (!TextUtils.isEmpty(id) && id.startsWith("msf:")) {
                String[] split = id.split(":");
                if ("msf".equals(split[0])) {
                    id = split[1];
                    contentUri = Uri.parse("content://media/external/file");
                }
            }
            // A non-numeric or empty id throws NumberFormatException here, which getPath catches.
            Uri newContentUri = ContentUris.withAppendedId(contentUri, Long.valueOf(id));
            return getDataColumn(context, newContentUri, null, null);
        }
    }

    private static String getDataColumn(Context context, Uri uri, String selection,
        String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {
            column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                null);
            // Reads only the first row; a null or empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (IllegalArgumentException e) {
            LogUtils.i(TAG, "getDataColumn fail");
            // When the provider rejects the query, a fileprovider Uri still yields the text after
            // "root/". index + 5 skips the five characters of "root/", so
            // ".../root/storage/emulated/0/a.txt" gives "storage/emulated/0/a.txt" without a
            // leading slash.
            if (uri.toString().contains("fileprovider")) {
                int index = uri.toString().indexOf("root/");
                if (index != -1) {
                    return uri.toString().substring(index + 5);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String getMediaDocumentPath(Context context, Uri uri) {
        final String documentId = DocumentsContract.getDocumentId(uri);
        // The document id must contain a colon: "image:42" gives type "image" and row id "42",
        // which is matched through the _id=? selection.
        final String[] split = documentId.split(":");
        final String type = split[0];
        Uri contentUri = null;
        if ("image".equals(type)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else {
            LogUtils.d(TAG, "type = " + type);
        }
        final String selection = "_id=?";
        final String[] selectionArgs = new String[]{
            split[1]
        };
        // Types other than image, video and audio leave contentUri null, so the method returns
        // null.
        if (contentUri != null) {
            return getDataColumn(context, contentUri, selection, selectionArgs);
        }
        return null;
    }

    /**
     * 根据uri获取文件路径
     *
     * @param context 上下文
     * @param uri     文件uri
     * @return 文件路径
     */
    @RequiresApi(19)
    public static String getPath(final Context context, final Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // "primary:Music/a.mp3" becomes the external storage directory plus
                // "/Music/a.mp3"; other volumes fall through to the scheme check.
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                try {
                    // Returns even a null result directly; only a NumberFormatException lets the
                    // code continue to the scheme check.
                    return getDownloadsDocumentPath(context, uri);
                } catch (NumberFormatException e) {
                    LogUtils.i(TAG, "DownloadsProvider get fail");
                }
            } else if (isMediaDocument(uri)) {
                String path = getMediaDocumentPath(context, uri);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            } else {
                LogUtils.d("");
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        } else {
            LogUtils.d("");
        }
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
