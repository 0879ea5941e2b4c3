package org.ralmeza.sql;

import java.util.LinkedList;

/**
 * Implementations return text with "?" placeholders and append each matching value to bindings in
 * order.
 */
public interface SqlFragment {

    /**
     * 回傳SQL指令片段
     *
     * @param bindings 未知數的List
     * @return 回傳SQL指令片段
     */
    public String toSql(LinkedList<Object> bindings);
}
