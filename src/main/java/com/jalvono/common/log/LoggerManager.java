package com.jalvono.common.log;

import android.content.Context;
import android.util.Log;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.File;
import java.io.IOException;

/**
 * Sets up log4j to write to files/log/app.log in the app's storage.
 */
public class LoggerManager {
    private static final String TAG = "LoggerManager";
    private static final String LOG_DIR = "log";
    private static final String LOG_FILE = "app.log";
    private static final String APPENDER_NAME = "file";
    private static final String LOG_PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} %-5p [%t] %c{1} - %m%n";

    /**
     * Deletes the log file of the previous start.
     */
    public static void ClearCacheFile(Context context) {
        File logFile = getLogFile(context);
        if (logFile.exists() && !logFile.delete()) {
            Log.w(TAG, "could not delete " + logFile);
        }
    }

    /**
     * Points the root logger (level DEBUG) at the log file and returns the logger of the class.
     * A repeated call replaces the file appender, so there is only ever one and it writes to a
     * file that exists even after ClearCacheFile.
     */
    public static Logger getLoggerInstance(Class<?> cls, Context context) {
        Logger root = Logger.getRootLogger();
        File logFile = getLogFile(context);
        File parent = logFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            FileAppender appender = new FileAppender(new PatternLayout(LOG_PATTERN), logFile.getAbsolutePath(), true);
            appender.setName(APPENDER_NAME);
            Appender old = root.getAppender(APPENDER_NAME);
            if (old != null) {
                root.removeAppender(old);
                old.close();
            }
            root.addAppender(appender);
        } catch (IOException e) {
            Log.e(TAG, "could not open " + logFile, e);
        }
        root.setLevel(Level.DEBUG);
        return Logger.getLogger(cls);
    }

    private static File getLogFile(Context context) {
        return new File(new File(context.getFilesDir(), LOG_DIR), LOG_FILE);
    }
}
