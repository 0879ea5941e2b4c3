/*
 * Captures System.out and System.err and checks Logger: debug text goes to out and errors to err,
 * each returning true when printed. Once the LogConfig switches are off, nothing is printed and
 * both return false.
 */
package org.ralmeza.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class LoggerTest {

    private final PrintStream out = System.out;
    private final PrintStream err = System.err;

    /**
     * Streams and switches are process-wide, so they are restored for any later test.
     */
    @After
    public void tearDown() {
        System.setOut(out);
        System.setErr(err);
        LogConfig.infoEnabled = true;
        LogConfig.errorEnabled = true;
    }

    @Test
    public void printsToConsoleUnlessSwitchedOff() {
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        final ByteArrayOutputStream printedErrors = new ByteArrayOutputStream();
        // Auto-flush makes the text reach the buffers before it is compared.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printedErrors, true));

        assertTrue(Logger.debug("opened"));
        assertTrue(Logger.error("failed"));
        LogConfig.infoEnabled = false;
        LogConfig.errorEnabled = false;
        assertFalse(Logger.debug("hidden"));
        assertFalse(Logger.error("hidden"));

        // Only the first message is in each stream, so the switched-off calls printed nothing.
        assertEquals("opened" + System.lineSeparator(), printed.toString());
        assertEquals("failed" + System.lineSeparator(), printedErrors.toString());
    }
}
