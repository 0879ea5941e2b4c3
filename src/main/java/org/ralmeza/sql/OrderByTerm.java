/*
 * Renders one ORDER BY term as the backquoted column, an optional COLLATE NOCASE and the
 * direction, for example `name` COLLATE NOCASE DESC. set checks all of its inputs before storing
 * any, so a rejected call keeps the previous term.
 */
package org.ralmeza.sql;

public class OrderByTerm {

    private SortDirection direction = SortDirection.ASC;
    private boolean collateNoCase = false;
    private String column = null;

    public String toSql() {
        final StringBuilder result = new StringBuilder();
        result.append("`").append(column).append("`");
        if (collateNoCase) {
            result.append(" COLLATE NOCASE");
        }
        result.append(" ").append(direction.toString());
        return result.toString();
    }

    /**
     * 指定屬性及Sort先後
     *
     * @param column 屬性
     * @param direction Sort先後
     */
    public boolean set(final String column, final SortDirection direction) {
        return this.set(column, direction, false);
    }

    /**
     * 指定屬性及Sort先後
     *
     * @param column 屬性
     * @param direction Sort先後
     * @param collateNoCase 是否要使用「COLLATE NOCASE」把大小寫字母的差異忽略
     */
    public boolean set(final String column, final SortDirection direction, final boolean collateNoCase) {
        // Blank names are refused; a name of only spaces trims to empty. An accepted name is
        // stored untrimmed.
        if (column == null || column.trim().length() == 0) {
            return false;
        }
        if (column.contains("`")) { // 因為直接插入「`」可能會發生SQL Injection的危險。
            return false;
        }
        if (direction == null) {
            return false;
        }
        this.column = column;
        this.direction = direction;
        this.collateNoCase = collateNoCase;
        return true;
    }

    @Override
    public String toString() {
        return toSql();
    }
}
