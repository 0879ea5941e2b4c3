/*
 * Checks how Condition renders SQL text and its bound values, which arguments it refuses, and
 * which columns, keys and constraints Table accepts.
 */
package org.ralmeza.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class SqlTest {

    @Test
    public void conditionRendersNullAndWildcardForms() {
        final Condition condition = new Condition();
        LinkedList<Object> bindings = new LinkedList<>();
        // A fresh condition renders "? = ?" and binds "1" and then 1.
        assertEquals("? = ?", condition.toSql(bindings));
        assertEquals(Arrays.asList("1", 1), bindings);

        // null with NOT_EQUAL becomes IS NOT NULL with nothing bound, and it replaces the earlier
        // condition.
        assertTrue(condition.set("finish_time", null, ComparisonOperator.NOT_EQUAL));
        bindings = new LinkedList<>();
        assertEquals("`finish_time` IS NOT NULL", condition.toSql(bindings));
        assertTrue(bindings.isEmpty());

        // The wildcard form wraps the value in % on both sides, so "vp9" is bound as "%vp9%".
        assertTrue(condition.set("cmd", true, "vp9", ComparisonOperator.LIKE, true));
        assertEquals("`cmd` LIKE ?", condition.toSql(bindings));
        assertEquals(Arrays.asList("%vp9%"), bindings);
    }

    @Test
    public void conditionRefusesUnsafeOrMismatchedArguments() {
        final Condition condition = new Condition();
        // Each refused call returns false and leaves the condition as it was, so it still renders
        // "? = ?".
        assertFalse(condition.set("id", null, ComparisonOperator.BIGGER_THAN));
        assertFalse(condition.set("id", true, 1, ComparisonOperator.EQUAL, true));
        assertFalse(condition.set("id", 1, ComparisonOperator.LIKE));
        assertFalse(condition.set("a`b", 1, ComparisonOperator.EQUAL));
        assertFalse(condition.set("id", 1, null));
        assertEquals("? = ?", condition.toString());
    }

    @Test
    public void onlyIntegerColumnsAutoIncrementAndNeverJoinKeys() {
        final Table table = new Table();
        // Auto-increment is refused on a TEXT column and accepted on an INTEGER one; a repeated
        // column name is refused.
        assertFalse(table.addColumn("name", ColumnType.TEXT, true, false));
        assertTrue(table.addColumn("id", ColumnType.INTEGER, true, false));
        assertTrue(table.addColumn("name", ColumnType.TEXT, false));
        assertFalse(table.addColumn("name", ColumnType.TEXT, false));
        // The auto-increment column can't be the primary key, and a constraint is refused on it or
        // when it names a missing column; refused constraints are not kept. After a UNIQUE
        // constraint on name, name is accepted as the key.
        assertFalse(table.setPrimaryKey("id"));
        assertFalse(table.addConstraint(ConstraintType.UNIQUE, ConflictResolution.IGNORE, "id"));
        assertFalse(table.addConstraint(ConstraintType.UNIQUE, ConflictResolution.IGNORE, "name", "missing"));
        assertEquals(0, table.getConstraints().length);
        assertTrue(table.addConstraint(ConstraintType.UNIQUE, ConflictResolution.REPLACE, "name"));
        assertTrue(table.setPrimaryKey("name"));
    }
}
