package org.ralmeza.data;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A row of named values, kept in the order in which the names were first set.
 */
public class Record {

    /**
     * LinkedHashMap keeps first-insertion order. Replacing an existing name keeps its position.
     */
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    /**
     * 設定欄位的值，欄位不存在時新增
     *
     * @param name 欄位名稱
     * @param value 欄位的值
     */
    public void replace(final String name, final Object value) {
        values.put(name, value);
    }

    /**
     * 取得欄位的值
     *
     * @param name 欄位名稱
     * @return 回傳欄位的值，欄位不存在時為null
     */
    public Object get(final String name) {
        return values.get(name);
    }

    /**
     * 取得數字欄位的值
     *
     * @param name 欄位名稱
     * @return 回傳欄位的值
     */
    public long getLong(final String name) {
        // Throws NullPointerException for a missing or NULL value, and ClassCastException for a
        // non-numeric value.
        return ((Number) values.get(name)).longValue();
    }

    /**
     * 取得文字欄位的值
     *
     * @param name 欄位名稱
     * @return 回傳欄位的值，欄位不存在或為NULL時為null
     */
    public String getString(final String name) {
        final Object value = values.get(name);
        // Numbers are rendered with toString, so a Long 5 gives "5".
        return value == null ? null : value.toString();
    }

    /**
     * 取得所有欄位名稱
     *
     * @return 回傳依設定順序的欄位名稱
     */
    public Set<String> getNames() {
        return values.keySet();
    }
}
