/*
 * Describes a table schema in memory: columns keyed by name, a list of constraints and an optional
 * primary key. Each mutator checks its input and returns false on failure without changing
 * anything; blank names, names with backquotes and unknown columns are refused. A column must be
 * added before it can become the primary key or join a constraint, since both look it up. The
 * getters build fresh arrays, but getColumn and getConstraints hand out the stored objects
 * themselves.
 */
package org.ralmeza.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Table {

    private final HashMap<String, Column> columns = new HashMap<>();
    private final ArrayList<Constraint> constraints = new ArrayList<>();
    private String primaryKey = null;

    public boolean hasColumns() {
        return columns.size() >= 1;
    }

    public boolean setPrimaryKey(final String name) {
        // A null or blank name clears the primary key and counts as success.
        if (name == null || name.trim().length() == 0) {
            this.primaryKey = null;
            return true;
        }
        if (name.contains("`")) { // 因為直接插入「`」可能會發生SQL Injection的危險。
            return false;
        }
        final Column column = columns.get(name);
        if (column == null) {
            return false;
        }
        // An auto-increment column cannot be made the primary key.
        if (column.isAutoIncrement()) {
            return false;
        }
        this.primaryKey = name;
        return true;
    }

    /**
     * 新增一個資料欄位
     *
     * @param name 資料欄位名稱
     * @param type 資料欄位類型
     * @param nullable 是否允許為NULL
     * @return 回傳是否成功新增資料欄位(若有相同名稱的資料欄位則失敗)
     */
    public boolean addColumn(final String name, final ColumnType type, final boolean nullable) {
        return this.addColumn(name, type, false, nullable);
    }

    /**
     * 新增一個資料欄位
     *
     * @param name 資料欄位名稱
     * @param type 資料欄位類型
     * @param autoIncrement 是否自動遞增
     * @param nullable 是否允許為NULL
     * @return 回傳是否成功新增資料欄位(若有相同名稱的資料欄位則失敗)
     */
    public boolean addColumn(final String name, final ColumnType type, final boolean autoIncrement, final boolean nullable) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        if (type == null) {
            return false;
        }
        // Only INTEGER columns may auto-increment; a TEXT column with autoIncrement true, for
        // example, is refused.
        if (type != ColumnType.INTEGER && autoIncrement) {
            return false;
        }
        if (name.contains("`")) { // 因為直接插入「`」可能會發生SQL Injection的危險。
            return false;
        }
        if (columns.containsKey(name)) { // 不允許同名的資料欄位。
            return false;
        }
        final Column column = new Column();
        column.setNullable(nullable);
        column.setType(type);
        column.setAutoIncrement(autoIncrement);
        columns.put(name, column);
        return true;
    }

    public boolean addConstraint(final ConstraintType type, final ConflictResolution onConflict, final String... names) {
        if (type == null) {
            return false;
        }
        if (onConflict == null) {
            return false;
        }
        if (names == null || names.length == 0) {
            return false;
        }
        final Constraint constraint = new Constraint();
        constraint.setOnConflict(onConflict);
        constraint.setType(type);
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            // Any invalid name, such as an unknown or auto-increment column, returns false before
            // the constraint is stored. A repeated name passes here, but Constraint.addColumn
            // keeps it only once.
            if (name.length() == 0 || name.contains("`") || !columns.containsKey(name)|| columns.get(name).isAutoIncrement()) {
                return false;
            }
            constraint.addColumn(name);
        }
        constraints.add(constraint);
        return true;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public Column getColumn(final String name) {
        return columns.get(name);
    }

    /**
     * The names come out in HashMap iteration order, not insertion order.
     */
    public String[] getColumnNames() {
        final Set<String> keySet = columns.keySet();
        final String[] strs = new String[keySet.size()];
        int i = 0;
        for (String key : keySet) {
            strs[i] = key;
            i++;
        }
        return strs;
    }

    /**
     * Returns the constraints in the order they were added.
     */
    public Constraint[] getConstraints() {
        final Constraint[] constraints = new Constraint[this.constraints.size()];
        int i = 0;
        for (Constraint constraint : this.constraints) {
            constraints[i] = constraint;
            i++;
        }
        return constraints;
    }
}
