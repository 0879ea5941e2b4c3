/*
 * Storage types a column may declare; only INTEGER may auto-increment.
 */
package org.ralmeza.sql;

/**
 * 資料欄位的類型，可為INTEGER、REAL或是TEXT。
 *
 */
public enum ColumnType {
    INTEGER,
    REAL, // 浮點
    TEXT,;
}
