/*
 * Abstract contract for a body source that reports its raw value, its BodyType and a text form.
 */
package org.ralmeza.body.source;

public abstract class BodySource {

    public abstract Object getValue();

    public abstract BodyType getType();

    @Override
    public abstract String toString();

}
