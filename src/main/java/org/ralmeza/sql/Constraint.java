/*
 * Describes one table constraint: its ConstraintType, its ON CONFLICT resolution and an ordered
 * list of distinct column names. The setters are protected and refuse null. Table.addConstraint
 * fills them in after checking the names against its own columns.
 */
package org.ralmeza.sql;

import java.util.ArrayList;

public class Constraint {

    private ConstraintType type = null;
    private ConflictResolution onConflict = null;
    private final ArrayList<String> columns = new ArrayList<>();

    protected Constraint() {

    }

    protected boolean addColumn(final String name) {
        if (name == null || name.length() == 0 || name.contains("`")) {
            return false;
        }
        // Duplicate names are refused, which keeps the list distinct.
        if (columns.contains(name)) {
            return false;
        }
        columns.add(name);
        return true;
    }

    protected boolean setOnConflict(final ConflictResolution onConflict) {
        if (onConflict == null) {
            return false;
        }
        this.onConflict = onConflict;
        return true;
    }

    protected boolean setType(final ConstraintType type) {
        if (type == null) {
            return false;
        }
        this.type = type;
        return true;
    }

    /**
     * Copies the names into a new array in insertion order, so callers cannot change the stored
     * list.
     */
    public String[] getColumns() {
        final String[] strs = new String[columns.size()];
        int i = 0;
        for (String column : columns) {
            strs[i] = column;
            i++;
        }
        return strs;
    }

    public ConstraintType getType() {
        return type;
    }

    public ConflictResolution getOnConflict() {
        return onConflict;
    }
}
