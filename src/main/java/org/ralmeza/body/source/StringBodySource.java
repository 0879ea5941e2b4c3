/*
 * Wraps a non-null string as a body source of type STRING, holding it with its leading and
 * trailing whitespace trimmed.
 */
package org.ralmeza.body.source;

public class StringBodySource extends BodySource {

    private String source;

    public StringBodySource(final String source) {
        if (source == null) {
            throw new NullPointerException("Null body source.");
        }

        // Because of this trim, getValue, getSource and toString all return the trimmed text, so "
        // a b " is held as "a b".
        this.source = source.trim();
    }

    @Override
    public Object getValue() {
        return getSource();
    }

    @Override
    public BodyType getType() {
        return BodyType.STRING;
    }

    public String getSource() {
        return source;
    }

    @Override
    public String toString() {
        return source;
    }
}
