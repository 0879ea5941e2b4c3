/*
 * Sort order; OrderByTerm appends the enum name after the column.
 */
package org.ralmeza.sql;

/**
 * 排序的方向
 *
 */
public enum SortDirection {
    ASC,
    DESC,;
}
