package org.ralmeza.log;

/**
 * 日誌輸出
 *
 */
public abstract class Logger {

    /**
     * Never null once the static initializer has run, because setLogger rejects null.
     */
    private static Logger logger;

    static {
        init();
    }

    /**
     * Package-private so the default console sink can be restored after setLogger swapped it.
     */
    static void init() {
        setLogger(new ConsoleLogger());
    }

    /**
     * 設定Logger
     *
     * @param logger Logger，預設是ConsoleLogger
     * @return 回傳設定Logger是否成功
     */
    static boolean setLogger(final Logger logger) {
        if (logger == null) {
            return false;
        }
        Logger.logger = logger;
        return true;
    }

    /**
     * 輸出日誌
     *
     * @param msg 日誌訊息
     * @return 回傳是否有輸出日誌
     */
    static boolean info(final String msg) {
        if (LogConfig.infoEnabled) {
            logger.print(msg);
            return true;
        }
        return false;
    }

    /**
     * 輸出除錯日誌
     *
     * @param msg 日誌訊息
     * @return 回傳是否有輸出日誌
     */
    public static boolean debug(final String msg) {
        return info(msg);
    }

    /**
     * 輸出錯誤日誌
     *
     * @param stackTrace 錯誤日誌訊息
     * @return 回傳是否有輸出錯誤日誌
     */
    static boolean error(final String stackTrace) {
        if (LogConfig.errorEnabled) {
            logger.printError(stackTrace);
            return true;
        }
        return false;
    }

    protected abstract void print(String msg);

    protected abstract void printError(String stackTrace);
}
