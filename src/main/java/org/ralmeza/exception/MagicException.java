package org.ralmeza.exception;

/**
 * Checked counterpart of MagicRuntimeException, handed to Synchronizer.dispatch as the cause of a
 * failed sync.
 */
public class MagicException extends Exception {
}
