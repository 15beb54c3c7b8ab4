/*
 * Hashes a small file written into a temporary folder and compares the result with the full
 * lowercase hex SHA-256.
 */
package com.huawei.audiodevicekit.kitutils.security;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The SHA-256 of a file, as other code and servers write it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sha256UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFileDigestKeepsItsLeadingZero() throws Exception {
        File file = tmp.newFile("firmware.bin");
        Files.write(file.toPath(), "51".getBytes(StandardCharsets.UTF_8));

        // The expected digest begins with "0", so hex formatting that drops leading zeros would
        // give 63 characters and fail this check.
        assertEquals("031b4af5197ec30a926f48cf40e11a7dbc470048a21e4003b7a3c07c5dab1baa",
            Sha256Utils.getFileSha256(file.getPath()));
    }
}
