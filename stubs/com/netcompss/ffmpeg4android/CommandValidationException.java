// Stand-in for ffmpeg4android (not served here): a command line that can't be run.
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
