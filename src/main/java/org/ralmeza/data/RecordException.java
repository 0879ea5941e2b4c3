/*
 * Unchecked error RecordList.get throws for an index without a row.
 */
package org.ralmeza.data;

import org.ralmeza.exception.MagicRuntimeException;

public class RecordException extends MagicRuntimeException {

    public RecordException(final String msg) {
        super(msg);
    }
}
