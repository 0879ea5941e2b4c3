/*
 * Checks that FfmpegLog writes info, debug and warning entries under one tag, in call order. A
 * warning built from an exception must carry its class, its message and its stack trace.
 */
package org.ralmeza.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FfmpegLogTest {

    @Test
    public void writesEachLevelUnderItsTag() {
        FfmpegLog.logInformation("started");
        FfmpegLog.logDebug("arguments");
        FfmpegLog.logWarning(new IllegalStateException("no output"));

        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FFmpeg CLI Log");
        assertEquals(3, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("started", logs.get(0).msg);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals("arguments", logs.get(1).msg);
        assertEquals(Log.WARN, logs.get(2).type);
        assertTrue(logs.get(2).msg.startsWith("java.lang.IllegalStateException: no output"));
        // The trace contains this test's own frame, so the whole stack trace is logged, not just
        // the message.
        assertTrue(logs.get(2).msg.contains("at org.ralmeza.files.FfmpegLogTest"));
    }
}
