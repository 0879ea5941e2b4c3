/*
 * Lists the body kinds a BodySource can report from getType.
 */
package org.ralmeza.body.source;

public enum BodyType {
    FILE, STRING, JSON, NUMBER, ARRAY
}
