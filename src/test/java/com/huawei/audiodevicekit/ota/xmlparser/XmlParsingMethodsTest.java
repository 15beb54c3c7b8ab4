/*
 * Parses small notify and changelog XML files through XmlParsingMethods, each text holding an
 * &amp; entity. Both tests check that the entity is decoded into one piece of text rather than
 * splitting it into separate parts.
 */
package com.huawei.audiodevicekit.ota.xmlparser;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.audiogenesis.host.ShadowXml;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The OTA package's notify and changelog files as the server sends them, with an entity in a text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXml.class)
public class XmlParsingMethodsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void notifyTextWithAnEntityIsKeptWhole() throws Exception {
        // The custom_low_battery element is expected under the key "low_battery" in its language's
        // error map.
        File file = xml("<root><language name=\"en\"><custom_low_battery>Charge &amp; retry</custom_low_battery>"
            + "</language></root>");

        assertEquals("Charge & retry",
            XmlParsingMethods.parseNotifyCustoms(file).get(0).getErrorMsgMap().get("low_battery"));
    }

    @Test
    public void changelogFeatureWithAnEntityIsOneLine() throws Exception {
        // One feature element with an entity must give exactly one list entry, "Fixes &
        // improvements", not two fragments.
        File file = xml("<root><language name=\"en\" code=\"1033\"><features><feature>Fixes &amp; improvements"
            + "</feature></features></language></root>");

        assertEquals(Collections.singletonList("Fixes & improvements"),
            XmlParsingMethods.parseChangeLogs(file).get(0).getChangeLogs());
    }

    /**
     * Writes the XML declaration and the given root as UTF-8 into a new file in the rule's
     * temporary folder, which JUnit removes after each test.
     */
    private File xml(String root) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + root)
            .getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
