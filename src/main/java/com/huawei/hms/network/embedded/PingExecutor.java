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
     * Called once per output line. Each field is set only when that line carries it, so a later
     * matching line overwrites an earlier one.
     */
    public static PingTask parsePingOutput(String str, PingTask pingTask) {
        String extractPingTime = extractPingTime(str);
        if (extractPingTime != null) {
            pingTask.setPingTime(extractPingTime);
            Logger.v(TAG, "ping time:" + extractPingTime);
        }

        if (str.contains("avg")) {
            // Takes the first '/' at or after index 20 and cuts up to the next '.'. For "rtt
            // min/avg/max/mdev = 12.3/45.6/78.9/1.0 ms" this gives "45ms", the whole-number part
            // of avg.
            int indexOf = str.indexOf("/", 20);
            int indexOf2 = str.indexOf(".", indexOf);
            Logger.v(TAG, "ping avg time:" + str.substring(indexOf + 1, indexOf2) + "ms");
            pingTask.setAvgTime(str.substring(indexOf + 1, indexOf2) + "ms");
        }

        if (str.contains("packet loss")) {
            // Takes the two characters before the first '%', so "0% packet loss" yields " 0" with
            // a space. This throws if '%' is at index 0 or 1.
            int indexOf3 = str.indexOf("%");
            Logger.v(TAG, "packet loss rate:" + str.substring(indexOf3 - 2, indexOf3));
            pingTask.setPacketLoss(str.substring(indexOf3 - 2, indexOf3));
        }
        return pingTask;
    }

    /**
     * Returns the text after the last "time=", unit included ("time=12.3 ms" gives "12.3 ms"), or
     * null if no line has it.
     */
    public static String extractPingTime(String str) {
        String[] split = str.split("\n");
        String str2 = null;
        for (String str3 : split) {
            if (str3.contains("time=")) {
                str2 = str3.substring(str3.indexOf("time=") + 5);
                Logger.v(TAG, "the ping time is : " + str2);
            }
        }
        return str2;
    }

    /**
     * A null buffer makes this a no-op, so capturing output is optional.
     */
    public static void appendLine(StringBuffer stringBuffer, String str) {
        if (stringBuffer != null) {
            stringBuffer.append(str);
            stringBuffer.append("\n");
        }
    }

    /**
     * Passed as an argument array with no shell, so the host stays a single argument.
     */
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
        // Merges stderr into stdout so one reader drains both, and error text lands in the output.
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
            // Reads to EOF before waitFor so the child never blocks on a full pipe.
            while (true) {
                str2 = bufferedReader.readLine();
                if (str2 == null) {
                    break;
                }
                appendLine(pingTask.getOutput(), str2);
                parsePingOutput(str2, pingTask);
            }
            if (process.waitFor() == 0) {
                Logger.v(TAG, "exec cmd success.");
                appendLine(pingTask.getOutput(), "exec cmd success.");
                pingTask.setSuccess(true);
            } else {
                Logger.v(TAG, "exec cmd fail.");
                appendLine(pingTask.getOutput(), "exec cmd fail.");
                // Clears only the ping time parsed from earlier lines. The average and loss values
                // stay.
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
