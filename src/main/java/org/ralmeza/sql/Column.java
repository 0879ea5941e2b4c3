/*
 * Holds one table column's settings: nullability (true by default), a ColumnType and an
 * auto-increment flag. The setters are protected, so columns are configured inside this package;
 * Table.addColumn builds one and sets all three. setType ignores null and keeps the previous type.
 */
package org.ralmeza.sql;

public class Column {

    private boolean nullable = true;
    private ColumnType type = null;
    private boolean autoIncrement = false;

    protected Column() {

    }

    public boolean isNullable() {
        return nullable;
    }

    protected boolean setType(final ColumnType type) {
        if (type == null) {
            return false;
        }
        this.type = type;
        return true;
    }

    protected boolean setNullable(final boolean nullable) {
        this.nullable = nullable;
        return true;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    protected boolean setAutoIncrement(final boolean autoIncrement) {
        this.autoIncrement = autoIncrement;
        return true;
    }

    public ColumnType getType() {
        return type;
    }
}
