package org.ralmeza.sync;

import org.ralmeza.exception.MagicException;

/**
 * Receives a state change with how it was delivered; the exception may carry the cause of a failed
 * sync.
 */
public interface Synchronizer {

    /**
     * 同步狀態
     *
     */
    public enum SyncState {
        INITIAL,
        AVAILABLE,
        INSERT,
        DELETE,
        UPDATE,
        REMOTESYNC,;
    }

    /**
     * 同步方式
     *
     */
    public enum SyncMode {
        OBSERVER,
        SYNC,;
    }

    /**
     * 同步數據
     *
     * @param state 同步狀態
     * @param mode 同步方式
     * @param exception 異常
     * @return 回傳同步結果
     */
    public boolean dispatch(SyncState state, SyncMode mode, MagicException exception);
}
