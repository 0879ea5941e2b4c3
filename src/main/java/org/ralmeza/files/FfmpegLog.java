package org.ralmeza.files;

import android.util.Log;

/**
 * 可客製化的 FFmpeg 紀錄 。
 */
public class FfmpegLog {

    /**
     * 紀錄等級。
     */
    public enum LogLevel {
        /**
         * 一般訊息。
         */
        INFORMATION,
        /**
         * 除錯訊息。
         */
        DEBUG,
        /**
         * 錯誤訊息。
         */
        ERROR,
        /**
         * 詳細訊息。
         */
        VERBOSE,
        /**
         * 警告訊息。
         */
        WARNING
    }

    /**
     * 紀錄錯誤。
     *
     * @param level 紀錄等級。
     * @param tag 訊息標籤。
     * @param throwable 異常。
     */
    public static void logThrowable(LogLevel level, String tag, Exception throwable){
        logMessage(level, tag, Log.getStackTraceString(throwable));
    }

    /**
     * 紀錄訊息。
     *
     * @param level 紀錄等級。
     * @param tag 訊息標籤。
     * @param msg 訊息。
     */
    public static void logMessage(LogLevel level, String tag, String msg){
        switch (level) {
            case INFORMATION:
                Log.i(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case WARNING:
                Log.w(tag, msg);
                break;
        }
    }
    /**
     * 紀錄一般訊息。
     *
     * @param msg 訊息。
     */
    public static void logInformation(String msg) {
        // All the convenience methods share the tag "FFmpeg CLI Log", so a change to it must be
        // made in each of them.
        logMessage(LogLevel.INFORMATION, "FFmpeg CLI Log", msg);
    }

    /**
     * 紀錄除錯訊息。
     *
     * @param msg 訊息。
     */
    public static void logDebug(String msg) {
        logMessage(LogLevel.DEBUG, "FFmpeg CLI Log", msg);
    }

    /**
     * 紀錄警告訊息。
     *
     * @param throwable 異常。
     */
    public static void logWarning(Exception throwable) {
        // Warnings are logged with the exception itself rather than a text message.
        logThrowable(LogLevel.WARNING, "FFmpeg CLI Log", throwable);
    }

}
