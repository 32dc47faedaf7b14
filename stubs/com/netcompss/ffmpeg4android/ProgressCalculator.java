// Stand-in for ffmpeg4android (not served here): the progress of the run that writes vk.log, from
// its Duration and its last time=, and 100 once the run has ended.
package com.netcompss.ffmpeg4android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressCalculator {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");
    private final String logPath;
    private double durationSeconds;

    public ProgressCalculator(String logPath) {
        this.logPath = logPath;
    }

    public int calcProgress() {
        String log = GeneralUtils.readLog(logPath);
        if (log.contains(GeneralUtils.RETURN_CODE))
            return 100;
        Matcher duration = DURATION.matcher(log);
        if (durationSeconds == 0 && duration.find())
            durationSeconds = seconds(duration);
        Matcher time = TIME.matcher(log);
        double done = 0;
        while (time.find())
            done = seconds(time);
        if (durationSeconds <= 0)
            return 0;
        return (int) Math.min(99, done * 100 / durationSeconds);
    }

    public void initCalcParamsForNextInter() {
        durationSeconds = 0;
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
    }
}
