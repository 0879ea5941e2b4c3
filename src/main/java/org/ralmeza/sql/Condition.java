/*
 * Builds one comparison as SQL text with ? placeholders and appends the matching values to the
 * caller's bindings list in placeholder order. set checks the column, value, operator and flags
 * together and stores them only if every check passes, so a rejected call leaves the prior state.
 * toSql renders either a backquoted column name or a bound column value. It then adds IS [NOT]
 * NULL, or an operator followed by a bound value.
 */
package org.ralmeza.sql;

import java.util.LinkedList;

public class Condition implements SqlFragment {

    private boolean quoteColumn;
    private ComparisonOperator operator = ComparisonOperator.EQUAL;
    /**
     * With these defaults, an unset condition renders as "? = ?" with the bindings "1" and 1,
     * because quoteColumn starts false.
     */
    private Object column = "1";
    private Object value = 1;
    private boolean wildcard = false;

    @Override
    public String toSql(final LinkedList<Object> bindings) {
        final StringBuilder result = new StringBuilder();
        // A null column can only get here with quoteColumn false, because set refuses null quoted
        // columns; it renders as a literal NULL.
        if (column == null) {
            result.append("NULL");
        } else {
            if (quoteColumn) {
                result.append("`").append(column).append("`");
            } else {
                result.append("?");
                bindings.add(column);
            }
        }
        // set lets a null value through only with EQUAL or NOT_EQUAL, which render as IS NULL or
        // IS NOT NULL with nothing bound.
        if (value == null) {
            result.append(" IS ");
            switch (operator) {
                case NOT_EQUAL:
                    result.append("NOT ");
                    break;
            }
            result.append("NULL");
        } else {
            switch (operator) {
                case BIGGER_THAN:
                    result.append(" > ");
                    break;
                case EQUAL:
                    result.append(" = ");
                    break;
                case EQUAL_OR_BIGGER_THAN:
                    result.append(" >= ");
                    break;
                case EQUAL_OR_SMALLER_THAN:
                    result.append(" <= ");
                    break;
                case LIKE:
                    result.append(" LIKE ");
                    break;
                case NOT_EQUAL:
                    result.append(" <> ");
                    break;
                case SMALLER_THAN:
                    result.append(" < ");
                    break;
            }
            result.append("?");
            // With wildcard on, the value abc is bound as %abc%, so LIKE matches it anywhere; set
            // allows wildcard only with LIKE.
            if (wildcard) {
                bindings.add(new StringBuilder("%").append(value.toString()).append("%").toString());
            } else {
                bindings.add(value);
            }
        }
        return result.toString();
    }

    /**
     * 設定條件
     *
     * @param column 屬性
     * @param value 比較的值
     * @param operator 運算子
     * @return 回傳是否設定成功
     */
    public boolean set(final Object column, final Object value, final ComparisonOperator operator) {
        return set(column, true, value, operator);
    }

    /**
     * 設定條件
     *
     * @param column 屬性
     * @param quoteColumn 屬性是否要加上反引號
     * @param value 比較的值
     * @param operator 運算子
     * @return 回傳是否設定成功
     */
    public boolean set(final Object column, final boolean quoteColumn, final Object value, final ComparisonOperator operator) {
        return set(column, quoteColumn, value, operator, false);
    }

    /**
     * 設定條件
     *
     * @param column 屬性
     * @param quoteColumn 屬性是否要加上反引號
     * @param value 比較的值
     * @param operator 運算子
     * @param wildcard 是否要在指定字串前後加上「%」
     * @return 回傳是否設定成功
     */
    public boolean set(final Object column, final boolean quoteColumn, final Object value, final ComparisonOperator operator, final boolean wildcard) {
        if (operator == null) {
            return false;
        }
        // LIKE refuses numeric values, and every other operator refuses wildcard.
        if (operator == ComparisonOperator.LIKE) {
            if (value instanceof Number) {
                return false;
            }
        } else if (wildcard) {
            return false;
        }
        if (quoteColumn) {
            // Backquotes are refused so that a quoted name cannot close the backquotes around it.
            if (column == null || column.toString().contains("`")) {
                return false;
            }
        }
        if (value == null && operator != ComparisonOperator.EQUAL && operator != ComparisonOperator.NOT_EQUAL) {
            return false;
        }
        this.column = column;
        this.value = value;
        this.operator = operator;
        this.wildcard = wildcard;
        this.quoteColumn = quoteColumn;
        return true;
    }

    @Override
    public String toString() {
        // Renders into a throwaway list, so the bound values are dropped.
        return toSql(new LinkedList<Object>());
    }
}
