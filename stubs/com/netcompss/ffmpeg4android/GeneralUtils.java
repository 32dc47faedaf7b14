// Stand-in for ffmpeg4android (not served here): file helpers and the result read from vk.log.
// isLicenseValid stands in for the vendor's licence check and always refuses.
package com.netcompss.ffmpeg4android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class GeneralUtils {
    public static final String RETURN_CODE = "ffmpeg return code: ";
    public static final String LICENSE_FILE = "ffmpeg.lic";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void copyLicenseFromAssetsToSDIfNeeded(Context context, String workFolder) {
        File target = new File(workFolder, LICENSE_FILE);
        if (target.exists())
            return;
        try (InputStream in = context.getAssets().open(LICENSE_FILE)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath());
        } catch (IOException e) {
            // no licence ships with the app
        }
    }

    public static boolean createFolder(String path) {
        return new File(path).mkdirs();
    }

    public static int isLicenseValid(Context context, String workFolder) {
        return -1;
    }

    public static void copyFileToFolder(String filePath, String folder) {
        File source = new File(filePath);
        File target = new File(folder, source.getName());
        if (target.getAbsoluteFile().equals(source.getAbsoluteFile()))
            return;
        try {
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static String readLog(String logPath) {
        try {
            return new String(Files.readAllBytes(new File(logPath).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getReturnCodeFromLog(String logPath) {
        return readLog(logPath).contains(RETURN_CODE + "0\n") ? "Transcoding Status: Finished OK"
                : "Transcoding Status: Failed";
    }
}
