package org.ralmeza.sql;

/**
 * 當新增資料時，SQL語法的The ON CONFLICT。
 *
 */
public enum ConflictResolution {
    /**
     * Required for every constraint; Table.addConstraint rejects a null choice.
     */
    IGNORE,
    REPLACE,;
}
