/*
 * Unchecked exception built from a message or from a cause whose message it reuses.
 */
package org.ralmeza.exception;

public class MagicRuntimeException extends RuntimeException {

    public MagicRuntimeException(final String msg) {
        super(msg);
    }

    public MagicRuntimeException(final Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
