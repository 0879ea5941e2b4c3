/*
 * Constraint kinds; UNIQUE is the only one, and Table.addConstraint uses it.
 */
package org.ralmeza.sql;

/**
 * SQL語法的限制式。
 *
 */
public enum ConstraintType {

    UNIQUE,;
}
