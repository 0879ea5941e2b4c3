package org.ralmeza.log;

/**
 * Switches read by Logger on every call; both are on by default.
 */
public class LogConfig {

    /**
     * Public mutable statics. A change applies to the whole process until it is set back.
     */
    public static boolean infoEnabled = true;
    public static boolean errorEnabled = true;
}
