/*
 * Declares an empty abstract base class with no members.
 */
package org.ralmeza.base;

public abstract class Base {
}
