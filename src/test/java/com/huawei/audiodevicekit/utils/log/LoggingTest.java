/*
 * Sets up logging as the app start does, with a FileLogSink built from a LogConfig tagged
 * "AudioGenesis" and a ConsoleLogSink on the shared LogWriter. It then checks where LogUtils lines
 * end up. On the console they appear under the global tag, with the caller's tag as a prefix and
 * stack frames added. In the file they carry a level letter and any exception text. removeSinks
 * takes both sinks off after each test, so a test that does not call startLogging runs without
 * them. Its lines then go to the plain Android log under the caller's tag, and no log folder is
 * created.
 */
package com.huawei.audiodevicekit.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.huawei.audiodevicekit.utils.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** App-wide logging: LogUtils lines reach the console and the log file the app start sets up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingTest {
    private static final String GLOBAL_TAG = "AudioGenesis";

    /**
     * The sinks are kept in fields so that removeSinks takes off exactly the instances that were
     * added.
     */
    private LogSink fileSink;

    private LogSink consoleSink;

    @After
    public void removeSinks() {
        LogWriter.removeSink(fileSink);
        LogWriter.removeSink(consoleSink);
    }

    /** The sinks as MyApplication.initLogger builds them. */
    private LogConfig startLogging() {
        Application app = RuntimeEnvironment.getApplication();
        LogConfig.Builder builder = LogConfig.newBuilder();
        builder.setTag(GLOBAL_TAG);
        LogConfig logConfig = builder.build(app);
        fileSink = new FileLogSink(logConfig);
        LogWriter.addSink(fileSink);
        LogOptions.Builder oBuilder = LogOptions.newBuilder();
        oBuilder.setShowThread(false);
        // The console assertions below only need the calling test method to appear among the stack
        // frames that are printed.
        oBuilder.setMethodOffset(0);
        oBuilder.setMethodCount(7);
        oBuilder.setTag(GLOBAL_TAG);
        consoleSink = new ConsoleLogSink(oBuilder.build());
        LogWriter.addSink(consoleSink);
        return logConfig;
    }

    @Test
    public void linesGoToConsoleAndFile() throws IOException {
        LogConfig config = startLogging();
        LogUtils.i("TabDevicePresenter", "battery ", 80);
        LogUtils.e("OtaHelper", "download failed", new IOException("timeout"));

        List<ShadowLog.LogItem> console = ShadowLog.getLogsForTag(GLOBAL_TAG);
        // Two calls give exactly two console entries, both under the global tag and not under the
        // callers' tags.
        assertEquals(2, console.size());
        assertEquals(Log.INFO, console.get(0).type);
        // The caller's tag and the joined arguments form "TabDevicePresenter: battery 80", and the
        // frame lines that follow begin with "    at ".
        assertTrue(console.get(0).msg.startsWith("TabDevicePresenter: battery 80\n    at "));
        assertTrue(console.get(0).msg.contains(LoggingTest.class.getName() + ".linesGoToConsoleAndFile"));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/AudioGenesis.log");
        // The file lives under the app's files directory, and the config reports this same path.
        assertEquals(file, config.getLogFile());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(" I TabDevicePresenter: battery 80\n"));
        assertTrue(text.contains(" E OtaHelper: download failed\njava.io.IOException: timeout"));
    }

    @Test
    public void withoutSinksLinesGoToTheAndroidLogUnderTheCallersTag() {
        // startLogging is not called here, so LogUtils finds no sinks on LogWriter.
        LogUtils.w("SpUtils", "no app context");
        LogUtils.d("plain");

        assertEquals("no app context", ShadowLog.getLogsForTag("SpUtils").get(0).msg);
        // A call without a tag is logged under the global tag. The "log" folder does not exist
        // because no file sink was built.
        assertEquals("plain", ShadowLog.getLogsForTag(GLOBAL_TAG).get(0).msg);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log").exists());
    }
}
