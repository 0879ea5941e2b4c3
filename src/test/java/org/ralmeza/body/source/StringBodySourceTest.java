/*
 * Checks that StringBodySource trims surrounding whitespace for both its value and its text form,
 * reports the STRING type and rejects null.
 */
package org.ralmeza.body.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class StringBodySourceTest {

    @Test
    public void keepsTrimmedTextAndRefusesNull() {
        final StringBodySource source = new StringBodySource("  -i a.mp4 \n");
        assertEquals("-i a.mp4", source.getValue());
        assertEquals("-i a.mp4", source.toString());
        assertEquals(BodyType.STRING, source.getType());
        assertThrows(NullPointerException.class, () -> new StringBodySource(null));
    }
}
