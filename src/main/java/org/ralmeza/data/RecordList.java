package org.ralmeza.data;

import java.util.ArrayList;

/**
 * Rows of a query in the order the store returned them.
 */
public class RecordList {

    private final ArrayList<Record> records = new ArrayList<>();

    /**
     * 新增一筆資料
     *
     * @param record 資料
     */
    public void add(final Record record) {
        records.add(record);
    }

    /**
     * 取得資料筆數
     *
     * @return 回傳資料筆數
     */
    public int size() {
        return records.size();
    }

    /**
     * 取得指定位置的資料
     *
     * @param index 位置
     * @return 回傳資料
     * @throws RecordException 位置超出範圍
     */
    public Record get(final int index) {
        // Callers get a RecordException naming the index instead of the list's own
        // IndexOutOfBoundsException.
        if (index < 0 || index >= records.size()) {
            throw new RecordException("No record at " + index + ".");
        }
        return records.get(index);
    }
}
