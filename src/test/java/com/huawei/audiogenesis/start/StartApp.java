/*
 * Checks each class the manifest names and then runs a single test method. The manifest is read as
 * text, and regexes pull out the application class and the launcher activity. Each class is loaded
 * by name, so a class missing from the build fails early with a readable message. After that,
 * LaunchApp's launch method runs in a nested JUnit run, whose result decides this test.
 */
package com.huawei.audiogenesis.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start command (README): checks that the manifest's Application and launcher Activity are in the
 * build, then starts the app under Robolectric the way Android does ({@link LaunchApp}).
 */
public class StartApp {
    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        Matcher app = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        // Matches only when the intent filter directly follows the activity tag and its first
        // action is MAIN.
        Matcher launcher = Pattern.compile(
                "<activity[^>]*android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"")
                .matcher(manifest);
        for (Matcher m : new Matcher[] {app, launcher}) {
            // A manifest with no match for a pattern skips that check instead of failing.
            if (m.find()) {
                try {
                    Class.forName(m.group(1));
                } catch (ClassNotFoundException e) {
                    System.out.println("START: cannot start the app: " + m.group(1)
                            + " is not in the build yet (see the compiler excludes in pom.xml)");
                    throw new AssertionError("class not in the build: " + m.group(1));
                }
            }
        }
        // The nested run collects failures, so their traces can be printed before the final
        // assertion.
        Result result = new JUnitCore().run(Request.method(LaunchApp.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.out.println("START: failed: " + failure.getTrace());
        }
        assertTrue("the app did not start", result.wasSuccessful());
    }
}
