/*
 * Extracts zip archives in two ways. unzipMatching opens a ZipFile and walks its entries through
 * unzipEntries and unzipEntry. It rebuilds the archive's folder layout under a target directory
 * for entries whose name contains a pattern, or for all entries when the pattern is blank, and
 * returns the Files it visited. unzipFile instead streams an archive with ZipInputStream and
 * checks each name with sanitizeFileName. It then writes every file entry flat into one directory
 * through writeUnzipEntry, which throws once a single entry grows past a size limit.
 */
package com.huawei.audiodevicekit.utils;

import android.util.Log;

import com.huawei.audiodevicekit.utils.storage.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private static final String TAG = "ZipUtils";

    /**
     * Returns true as soon as a directory or file cannot be created, which stops the walk; false
     * means every entry was visited.
     */
    private static boolean unzipEntries(File targetDir, String pattern, List<File> extractedFiles, ZipFile zipFile,
                                        Enumeration<?> entries) throws IOException {
        ZipEntry entry;
        while(entries.hasMoreElements()) {
            Object element = entries.nextElement();
            if(!(element instanceof ZipEntry)) {
                continue;
            }

            entry = (ZipEntry)element;
            // Backslashes are turned into slashes first, so a name such as "..\x" becomes "../x"
            // and is caught by the next check too.
            String entryName = entry.getName().replace("\\", "/");
            if(entryName.contains("../")) {
                Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                // Such entries are skipped rather than extracted, and the walk continues.
                continue;
            }

            if(StringUtils.isBlank(pattern)) {
                if(!ZipUtils.unzipEntry(targetDir, extractedFiles, zipFile, entry, entryName)) {
                    return true;
                }
            }
            else if(entryName.contains(pattern) && !ZipUtils.unzipEntry(targetDir, extractedFiles, zipFile, entry, entryName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Throws IllegalStateException when the name contains "../" or resolves outside the directory
     * named by entryName. A null name yields an empty string, which unzipFile then skips.
     */
    public static String sanitizeFileName(String fileName, String entryName) throws IOException {
        if(fileName == null) {
            LogUtils.d(" sanitizeFileName : invalid param");
            return "";
        }

        if(fileName.contains("../")) {
            throw new IllegalStateException("unsecurity zipfile!");
        }

        String fileNameActual = new File(entryName, fileName).getCanonicalPath();
        String dirActual = new File(entryName).getCanonicalPath();
        // Canonical paths resolve "." and "..". With entryName "." the name "a/b.txt" resolves
        // under the canonical working directory, so it starts with that path and passes.
        if(!fileNameActual.startsWith(dirActual)) {
            throw new IllegalStateException("File is outside extraction target directory.");
        }

        return fileName;
    }

    private static boolean unzipEntry(File targetDir, List<File> extractedFiles, ZipFile zipFile, ZipEntry entry,
                                      String entryName) throws IOException {
        File newFile = new File(targetDir, entryName);
        // The file is added to the list before it is created, so the returned list can include a
        // file whose creation failed.
        extractedFiles.add(newFile);
        if(entry.isDirectory()) {
            // Directory entries only need the folder itself; a false result here makes
            // unzipEntries stop.
            return FileUtils.createOrExistsDir(newFile);
        }

        if(!FileUtils.createOrExistsFile(newFile)) {
            return false;
        }

        InputStream is = null;
        OutputStream fos = null;
        try {
            is = new BufferedInputStream(zipFile.getInputStream(entry));
            fos = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] buffer = new byte[8192];
            int readBytes;
            // Copies in 8 KB chunks until the entry stream signals its end with -1.
            while((readBytes = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readBytes);
            }
        }
        catch(FileNotFoundException e) {
            LogUtils.e("ZipUtils", "unzipChildFile fail");
        }
        finally {
            CloseUtils.closeQuietly(is, "ZipUtils");
            CloseUtils.closeQuietly(fos, "ZipUtils");
        }

        return true;
    }

    public static void unzipFile(File zipFile, String pszPath) throws IOException {
        if(zipFile == null) {
            LogUtils.e("ZipUtils", "zipFile NULL");
            return;
        }

        FileInputStream fis = null;
        ZipInputStream inZip = null;

        try {
            fis = FileIOUtils.openInputStream(zipFile);
            inZip = new ZipInputStream(fis);
            ZipEntry entry;
            while((entry = inZip.getNextEntry()) != null) {
                String szName = entry.getName();
                // Names are checked against the current directory "." rather than pszPath. An
                // IllegalStateException thrown here is not an IOException, so it bypasses the
                // catch below and ends the whole extraction.
                szName = ZipUtils.sanitizeFileName(szName, ".");
                LogUtils.i(ZipUtils.TAG, "unzip " + szName + ",szName=" + szName);
                if(entry.isDirectory() || StringUtils.isEmpty(szName)) {
                    LogUtils.i(ZipUtils.TAG, "zipEntry.isDirectory() or szName isEmpty");
                }
                else {
                    // split takes a regex, so a backslash separator has to be passed as the
                    // escaped pattern "\\\\"; a single backslash would not be a valid regex.
                    String fileSeparator = File.separatorChar == '\\' ? "\\\\" : File.separator;
                    String[] nameArr = szName.split(fileSeparator);
                    // A name made only of separators, such as "/", splits to an empty array and is
                    // skipped.
                    if(nameArr.length < 1) {
                        LogUtils.i(ZipUtils.TAG, "nameArr.length < 1");
                    }
                    else {
                        // Only the last path segment is used, so "a/b/c.txt" and "x/c.txt" both
                        // target pszPath/c.txt.
                        ZipUtils.writeUnzipEntry(pszPath, nameArr, inZip);
                    }
                }
            }
        }
        catch(IOException e) {
            LogUtils.e(ZipUtils.TAG, "unzip fail");
            throw e;
        }
        finally {
            // The two streams are closed in separate steps, so a failure closing one still lets
            // the other be closed.
            try {
                if(fis != null) {
                    fis.close();
                }
            }
            catch(IOException e) {
                LogUtils.d(ZipUtils.TAG, "close fis fail");
            }

            if(inZip != null) {
                try {
                    inZip.close();
                }
                catch(IOException e) {
                    LogUtils.d(ZipUtils.TAG, "close inZip fail");
                }
            }
        }
    }

    public static List<File> unzipMatching(File zipFile, File target, String pattern) throws IOException {
        // A null archive or a null target gives a new empty list without opening anything.
        if(zipFile != null && target != null) {
            List<File> resultFiles = new ArrayList();
            ZipFile zip = new ZipFile(zipFile);
            Enumeration entries = zip.entries();
            boolean earlyStop;
            try {
                earlyStop = ZipUtils.unzipEntries(target, pattern, resultFiles, zip, entries);
            }
            catch(Throwable throwable) {
                zip.close();
                throw throwable;
            }

            // Both branches close the archive and return the same list; an early stop only means
            // fewer entries were processed.
            if(earlyStop) {
                zip.close();
                return resultFiles;
            }

            zip.close();
            return resultFiles;
        }

        return new ArrayList();
    }

    private static void writeUnzipEntry(String pszPath, String[] nameArr, ZipInputStream inZip)
        throws IOException {
        FileOutputStream fsOut = null;
        try {
            File path = new File(pszPath + File.separator + nameArr[nameArr.length - 1]);
            // Parent folders and the file are created only when the file does not yet exist.
            if(!path.exists() && path.getParentFile() != null) {
                LogUtils.d(ZipUtils.TAG, "getParentFile result:" + path.getParentFile().mkdirs());
                LogUtils.d(ZipUtils.TAG, "createNewFile result:" + path.createNewFile());
            }

            fsOut = FileIOUtils.openOutputStream(path);
            byte[] buf = new byte[1024];
            int readByte = 0;
            int total = 0;
            // stop reading once the written size approaches the 100 MB limit
            while(total + 512 <= 104857600 && (readByte = inZip.read(buf)) != -1) {
                fsOut.write(buf, 0, readByte);
                total += readByte;
            }

            // An entry of exactly 104857088 bytes passes. A larger one fails here after more than
            // 104857088 bytes have already been written to the file.
            if(total + 512 > 104857600) {
                throw new IllegalStateException("File being unzipped is too big.");
            }

            // Buffered bytes are flushed here, before the stream is closed in the finally block.
            fsOut.flush();
        }
        catch(IOException ioException) {
            LogUtils.e(ZipUtils.TAG, "unzip fail");
            throw ioException;
        }
        finally {
            if(fsOut != null) {
                try {
                    fsOut.close();
                }
                catch(IOException exception) {
                    LogUtils.d(ZipUtils.TAG, "IOException error");
                }
            }
        }
    }

}
