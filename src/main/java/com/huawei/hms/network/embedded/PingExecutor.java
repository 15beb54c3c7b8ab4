/*
 * Runs the system ping command as a child process and fills a PingTask from its output. Each
 * output line is appended to the task's optional buffer, then scanned for a round-trip time, the
 * average time and the packet-loss percentage, which are stored on the task. The exit status then
 * decides success. The process is destroyed and the streams closed whether or not an exception
 * occurs.
 */
package com.huawei.hms.network.embedded;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class PingExecutor {
    private static final String TAG = "PingNet";

    /**
     * Each line is checked against all three patterns independently, so values set from earlier
     * lines stay until a later line overwrites them; the same task object is returned.
     */
    public static PingTask parsePingOutput(String line, PingTask pingTask) {
        String extractPingTime = extractPingTime(line);
        if (extractPingTime != null) {
            pingTask.setPingTime(extractPingTime);
            Logger.v(TAG, "ping time:" + extractPingTime);
        }

        if (line.contains("avg")) {
            // For "rtt min/avg/max/mdev = 10.123/20.456/30.789/5.000 ms", the first slash at or
            // after index 20 follows the minimum, so the text up to the next dot is "20", stored
            // as "20ms" with the fraction dropped.
            int slashIndex = line.indexOf("/", 20);
            int dotIndex = line.indexOf(".", slashIndex);
            Logger.v(TAG, "ping avg time:" + line.substring(slashIndex + 1, dotIndex) + "ms");
            pingTask.setAvgTime(line.substring(slashIndex + 1, dotIndex) + "ms");
        }

        if (line.contains("packet loss")) {
            // Exactly two characters before the first '%' are kept, so " 0% packet loss" yields "
            // 0" and "100% packet loss" yields "00".
            int percentIndex = line.indexOf("%");
            Logger.v(TAG, "packet loss rate:" + line.substring(percentIndex - 2, percentIndex));
            pingTask.setPacketLoss(line.substring(percentIndex - 2, percentIndex));
        }
        return pingTask;
    }

    /**
     * When several lines contain "time=", the last one wins; everything after "time=" is returned
     * (e.g. "12.3 ms"), or null if no line matches.
     */
    public static String extractPingTime(String output) {
        String[] split = output.split("\n");
        String pingTime = null;
        for (String line : split) {
            if (line.contains("time=")) {
                pingTime = line.substring(line.indexOf("time=") + 5);
                Logger.v(TAG, "the ping time is : " + pingTime);
            }
        }
        return pingTime;
    }

    public static void appendLine(StringBuffer stringBuffer, String line) {
        // A null buffer makes capturing output optional.
        if (stringBuffer != null) {
            stringBuffer.append(line);
            stringBuffer.append("\n");
        }
    }

    public static String[] buildPingCommand(PingTask pingTask) {
        return new String[]{"ping",
            "-c",
            String.valueOf(pingTask.getCount()),
            "-w",
            String.valueOf(pingTask.getTimeout()),
            pingTask.getHost()};
    }

    public PingTask ping(String str, int i, int i2, StringBuffer stringBuffer) {
        String str2;
        PingTask pingTask = new PingTask(str, i, i2, stringBuffer);
        ProcessBuilder processBuilder = new ProcessBuilder(buildPingCommand(pingTask));
        // Merging stderr into stdout means error text is also captured and parsed, and only one
        // pipe has to be drained.
        processBuilder.redirectErrorStream(true);
        Process process = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = processBuilder.start();
            inputStream = process.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream, Charset.forName("utf-8"));
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                str2 = bufferedReader.readLine();
                if (str2 == null) {
                    break;
                }
                appendLine(pingTask.getOutput(), str2);
                parsePingOutput(str2, pingTask);
            }
            // waitFor runs only after the stream reaches end of input, so the exit code reflects
            // the finished ping.
            if (process.waitFor() == 0) {
                Logger.v(TAG, "exec cmd success.");
                appendLine(pingTask.getOutput(), "exec cmd success.");
                pingTask.setSuccess(true);
            } else {
                Logger.v(TAG, "exec cmd fail.");
                appendLine(pingTask.getOutput(), "exec cmd fail.");
                // A non-zero exit clears the ping time parsed earlier, but the average and
                // packet-loss values stay.
                pingTask.setPingTime(null);
                pingTask.setSuccess(false);
            }
            appendLine(pingTask.getOutput(), "exec finished.");
        } catch (IOException e) {
            str2 = e.getClass().getSimpleName();
            Logger.w("PingNet", "the ping has ioException:".concat(str2));
        } catch (InterruptedException e2) {
            str2 = e2.getClass().getSimpleName();
            Logger.w("PingNet", "the ping has interruptedException:".concat(str2));
        } finally {
            if (process != null) {
                process.destroy();
            }
            IoUtils.closeSecure(inputStream);
            IoUtils.closeSecure(inputStreamReader);
            IoUtils.closeSecure(bufferedReader);
        }
        return pingTask;
    }
}
