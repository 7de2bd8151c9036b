/*
 * Runs one command line through Runtime.exec, reads its standard output line by line, and then
 * waits for the process to end.
 */
package com.fennoro.cake.second.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 执行shell命令
 */
public class CmdUtil {

    /**
     * Returns the command's standard output, or "" when it cannot run. Never null.
     */
    public static String execCmd(String cmd) {
        StringBuilder result = new StringBuilder();
        try {
            // exec(String) splits the command on whitespace and runs it without a shell, so pipes
            // and redirects are not interpreted.
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a trailing newline, including the last one.
                result.append(line).append("\n");
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            // Any failure, including an interrupted wait, is logged, and the output read so far is
            // still returned.
            Log.e("cakeLog", "execCmd: " + e.getMessage());
        }
        return result.toString();
    }
}
