/*
 * Builds a zip archive with one large text entry in memory and writes only its first half to a
 * temporary file. ZipUtils.unzipFile must then throw IOException, so a cut-off archive reaches the
 * caller as an error. The TemporaryFolder rule deletes the file and the output folder after each
 * test.
 */
package com.huawei.audiodevicekit.utils;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking a downloaded resource archive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(expected = IOException.class)
    public void truncatedArchiveIsReportedToTheCaller() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("menu.json"));
            // 2000 lines make the entry large enough that cutting the bytes in half ends inside
            // the compressed data.
            for (int i = 0; i < 2000; i++) {
                zip.write(("{\"item\":" + i + "}\n").getBytes());
            }
        }
        File archive = tmp.newFile("res.zip");
        // Keeping half the size keeps the entry's header and part of its data, but drops the end
        // of the archive, including its central directory.
        Files.write(archive.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));

        ZipUtils.unzipFile(archive, tmp.newFolder("out").getPath());
    }
}
