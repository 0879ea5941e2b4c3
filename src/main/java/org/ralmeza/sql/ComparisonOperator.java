/*
 * Operators a Condition can hold; Condition.toSql maps each one to SQL text.
 */
package org.ralmeza.sql;

/**
 * 比較運算子
 *
 */
public enum ComparisonOperator {
    BIGGER_THAN,
    SMALLER_THAN,
    LIKE,
    EQUAL,
    NOT_EQUAL,
    EQUAL_OR_BIGGER_THAN,
    EQUAL_OR_SMALLER_THAN,;
}
