package com.drabetro.cloud.base;

import android.content.Context;

/**
 * Where the app keeps the photos it takes and the videos it records: folders under the app's
 * files directory, each path ending with a slash.
 */
public class AppConfig {
    /**
     * Evaluated once, when the class loads. If no application exists yet, both folders stay under
     * java.io.tmpdir for the whole process.
     */
    public static final String IMAGE_FLODER_PATH = filesPath() + "/image/";
    public static final String VIDEO_FLODER_PATH = filesPath() + "/video/";

    /**
     * The running application's files directory; the constants are set when the class is first
     * used, which is after the application has started.
     */
    private static String filesPath() {
        Context app = application();
        return app != null ? app.getFilesDir().getAbsolutePath() : System.getProperty("java.io.tmpdir");
    }

    /**
     * The running application, for the base classes that are called without a context.
     */
    static Context application() {
        try {
            // Reflection on ActivityThread.currentApplication. Any failure gives null rather than
            // an exception.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
