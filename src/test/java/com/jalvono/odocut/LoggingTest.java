/*
 * Checks that a restart of logging through initLog4J empties app.log and that the capture
 * service's start line is then written once again.
 */
package com.jalvono.odocut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalvono.odocut.capture.MediaCaptureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    private static final String LINE = "Media capture service onCreate start";

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text) {
        // The -1 limit keeps trailing empty parts, so text ending with LINE still counts: "aLINE"
        // splits into 2 parts, giving 1.
        return text.split(LINE, -1).length - 1;
    }

    @Test
    public void eachStartClearsTheOldLogAndWritesANewOne() throws Exception {
        MainApplication app = MainApplication.getInstance();
        File log = new File(app.getFilesDir(), "log/app.log");

        Robolectric.setupService(MediaCaptureService.class);
        assertEquals(1, count(read(log)));

        app.initLog4J();
        // The old file's line is gone, so the reinitialisation cleared the file before writing.
        assertFalse(read(log).contains(LINE));
        Robolectric.setupService(MediaCaptureService.class);
        assertEquals(1, count(read(log)));
    }
}
