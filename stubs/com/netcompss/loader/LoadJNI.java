// Stand-in for ffmpeg4android (not served here): runs the ffmpeg command line with the machine's
// ffmpeg, its output in workFolder/vk.log, and ends that log with the exit code.
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LoadJNI {
    private volatile Process process;

    public void run(String[] commands, String workFolder, Context context)
            throws CommandValidationException {
        if (commands.length == 0 || !"ffmpeg".equals(commands[0]))
            throw new CommandValidationException("not an ffmpeg command line");
        File log = new File(workFolder, "vk.log");
        int code;
        try {
            // Unlike the real ffmpeg4android, which runs ffmpeg through its bundled native library
            // loaded over JNI, this stub starts the ffmpeg found on the machine as a separate
            // process.
            process = new ProcessBuilder(commands).redirectErrorStream(true).redirectOutput(log).start();
            code = process.waitFor();
        } catch (IOException e) {
            throw new CommandValidationException(e.getMessage());
        } catch (InterruptedException e) {
            process.destroy();
            code = -1;
        }
        try (FileWriter writer = new FileWriter(log, true)) {
            writer.write("\n" + GeneralUtils.RETURN_CODE + code + "\n");
        } catch (IOException e) {
            throw new CommandValidationException(e.getMessage());
        }
    }

    public void fExit(Context context) {
        Process running = process;
        if (running != null)
            running.destroy();
    }
}
