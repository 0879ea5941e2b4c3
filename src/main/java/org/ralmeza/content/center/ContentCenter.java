/*
 * Keeps one static SQLite handle and the settings table name, and every other method reads and
 * writes through them, so open must succeed before any other call. open creates the file if needed
 * and gives a new store its key/value settings table. It then lets the synchronizer handle INITIAL
 * for a new store or AVAILABLE for an existing one, and closes the store again if either step
 * fails. Writes build SQL text with ? placeholders and send their values through execute, which
 * turns an SQLException into false. Reads go through querySorted, which turns each row into a
 * Record whose values take the Java type matching the cursor's column type.
 */
package org.ralmeza.content.center;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.LinkedList;

import org.ralmeza.data.Record;
import org.ralmeza.data.RecordList;
import org.ralmeza.sql.Column;
import org.ralmeza.sql.Condition;
import org.ralmeza.sql.Constraint;
import org.ralmeza.sql.OrderByTerm;
import org.ralmeza.sql.Table;
import org.ralmeza.sync.Synchronizer;
import org.ralmeza.sync.Synchronizer.SyncMode;
import org.ralmeza.sync.Synchronizer.SyncState;

/**
 * 內容中心：同一時間只開啟一個 SQLite 資料庫，並以鍵值資料表保存設定。
 *
 */
public class ContentCenter {

    private static SQLiteDatabase database;
    private static String settingTable;

    /**
     * 開啟內容中心，檔案不存在時建立新的資料庫
     *
     * @param file 資料庫檔案
     * @param synchronizer 新資料庫收到INITIAL，已存在的資料庫收到AVAILABLE
     * @param name 設定資料表名稱
     * @return 回傳是否開啟成功
     */
    public static boolean open(final File file, final Synchronizer synchronizer, final String name) {
        // Existence must be read before openOrCreateDatabase, because that call creates the file;
        // read afterwards, a new store would look existing, skip its settings table and get
        // AVAILABLE instead of INITIAL.
        final boolean exists = file.exists();
        try {
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (final SQLException e) {
            // Cleared so that isOpen reports false after a failed open.
            database = null;
            return false;
        }
        // Set before dispatch, since the synchronizer may call getSetting or setSetting while it
        // runs, as the upgrade test's callback does with setSetting.
        settingTable = name;
        // A new store gets its settings table before the synchronizer fills it.
        final boolean result = (exists || execute("CREATE TABLE `" + name + "` (`key` TEXT PRIMARY KEY NOT NULL, `value` TEXT)"))
                && synchronizer.dispatch(exists ? SyncState.AVAILABLE : SyncState.INITIAL, SyncMode.SYNC, null);
        // close releases the handle but leaves the file on disk, so a later open of the same file
        // sees it as existing and dispatches AVAILABLE.
        if (!result) {
            close();
        }
        return result;
    }

    public static boolean isOpen() {
        // The handle can be non-null yet closed by the platform, so both are checked.
        return database != null && database.isOpen();
    }

    public static void close() {
        if (database != null) {
            database.close();
            // Nulling the handle makes a second close do nothing.
            database = null;
        }
    }

    /**
     * 取得設定
     *
     * @param key 設定名稱
     * @return 回傳設定值，不存在時為null
     */
    public static String getSetting(final String key) {
        // The key is bound, not pasted into the text, and the cursor is closed by
        // try-with-resources. key is the primary key, so at most one row comes back; a stored SQL
        // NULL gives null just like a missing key.
        try (Cursor cursor = database.rawQuery("SELECT `value` FROM `" + settingTable + "` WHERE `key` = ?", new String[] {key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * 新增或取代設定
     *
     * @param key 設定名稱
     * @param value 設定值
     * @return 回傳是否設定成功
     */
    public static boolean setSetting(final String key, final String value) {
        // Relies on key being the PRIMARY KEY: writing an existing key replaces its row instead of
        // adding a second one.
        return execute("INSERT OR REPLACE INTO `" + settingTable + "` (`key`, `value`) VALUES (?, ?)", key, value);
    }

    /**
     * 建立資料表
     *
     * @param name 資料表名稱
     * @param table 資料表的欄位及限制式
     * @return 回傳是否建立成功(資料表已存在或沒有欄位則失敗)
     */
    public static boolean createTable(final String name, final Table table) {
        // A table without columns is refused before any SQL is built.
        if (!table.hasColumns()) {
            return false;
        }
        final StringBuilder sql = new StringBuilder("CREATE TABLE `").append(name).append("` (");
        String separator = "";
        for (final String columnName : table.getColumnNames()) {
            final Column column = table.getColumn(columnName);
            // Example: an auto-increment, non-nullable column id followed by a nullable column
            // name gives "`id` <type> PRIMARY KEY AUTOINCREMENT NOT NULL, `name` <type>".
            sql.append(separator).append("`").append(columnName).append("` ").append(column.getType());
            if (column.isAutoIncrement()) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            if (!column.isNullable()) {
                sql.append(" NOT NULL");
            }
            separator = ", ";
        }
        // A single named key column is added as a table-level clause after all column definitions.
        if (table.getPrimaryKey() != null) {
            sql.append(", PRIMARY KEY (`").append(table.getPrimaryKey()).append("`)");
        }
        // Each constraint becomes ", TYPE (`a`, `b`) ON CONFLICT RESOLUTION", with its column
        // names quoted and joined in their given order.
        for (final Constraint constraint : table.getConstraints()) {
            sql.append(", ").append(constraint.getType()).append(" (`").append(String.join("`, `", constraint.getColumns()))
                    .append("`) ON CONFLICT ").append(constraint.getOnConflict());
        }
        // There is no IF NOT EXISTS, so an existing table makes execSQL throw and the result is
        // false.
        return execute(sql.append(")").toString());
    }

    /**
     * 新增資料
     *
     * @param table 資料表名稱
     * @param values 欄位及其值
     * @return 回傳是否新增成功
     */
    public static boolean insert(final String table, final Record values) {
        // Placeholders and bindings are built in the same loop over getNames, and the column list
        // joins the same key set, so the nth ? matches the nth value; two names give "(`a`, `b`)
        // VALUES (?, ?)".
        final LinkedList<Object> bindings = new LinkedList<>();
        final StringBuilder marks = new StringBuilder();
        for (final String name : values.getNames()) {
            bindings.add(values.get(name));
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        return execute("INSERT INTO `" + table + "` (`" + String.join("`, `", values.getNames()) + "`) VALUES (" + marks + ")",
                bindings.toArray());
    }

    /**
     * 更新資料
     *
     * @param table 資料表名稱
     * @param values 要更新的欄位及其值
     * @param condition 條件
     * @return 回傳是否更新成功
     */
    public static boolean update(final String table, final Record values, final Condition condition) {
        final LinkedList<Object> bindings = new LinkedList<>();
        final StringBuilder sql = new StringBuilder("UPDATE `").append(table).append("` SET ");
        for (final String name : values.getNames()) {
            // bindings doubles as the first-item flag: it is empty only before the first
            // assignment, so only that one is written without a leading comma.
            sql.append(bindings.isEmpty() ? "`" : ", `").append(name).append("` = ?");
            bindings.add(values.get(name));
        }
        // toSql appends the condition's own values to bindings after the SET values, matching the
        // order of ? in the text; SqlTest shows a fresh Condition renders "? = ?" with two values.
        sql.append(" WHERE ").append(condition.toSql(bindings));
        return execute(sql.toString(), bindings.toArray());
    }

    /**
     * 刪除資料
     *
     * @param table 資料表名稱
     * @param condition 條件
     * @return 回傳是否刪除成功
     */
    public static boolean delete(final String table, final Condition condition) {
        final LinkedList<Object> bindings = new LinkedList<>();
        // toSql fills bindings as it renders, so its values are in place before the array is made.
        final String where = condition.toSql(bindings);
        return execute("DELETE FROM `" + table + "` WHERE " + where, bindings.toArray());
    }

    /**
     * 查詢資料
     *
     * @param table 資料表名稱
     * @param condition 條件
     * @param limit 最多筆數，0表示不限
     * @param distinct 是否去除重複的資料
     * @return 回傳查詢結果
     */
    public static RecordList query(final String table, final Condition condition, final int limit, final boolean distinct) {
        // An empty order array adds no ORDER BY.
        return querySorted(table, condition, limit, distinct, new OrderByTerm[0]);
    }

    /**
     * 依排序查詢資料
     *
     * @param table 資料表名稱
     * @param condition 條件，null表示全部
     * @param limit 最多筆數，0表示不限
     * @param distinct 是否去除重複的資料
     * @param orders 排序
     * @return 回傳查詢結果
     */
    public static RecordList querySorted(final String table, final Condition condition, final int limit, final boolean distinct,
            final OrderByTerm[] orders) {
        final LinkedList<Object> bindings = new LinkedList<>();
        final StringBuilder sql = new StringBuilder(distinct ? "SELECT DISTINCT * FROM `" : "SELECT * FROM `").append(table).append("`");
        // A null condition leaves out WHERE, so every row matches.
        if (condition != null) {
            sql.append(" WHERE ").append(condition.toSql(bindings));
        }
        for (int i = 0; i < orders.length; i++) {
            // Terms are joined in array order, so the first term is the main sort key.
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orders[i].toSql());
        }
        // A limit of 0 or below adds no LIMIT; a positive one is bound last, matching the position
        // of its ? at the end of the text.
        if (limit > 0) {
            sql.append(" LIMIT ?");
            bindings.add(limit);
        }
        // rawQuery takes only string arguments, so each binding is turned into text with
        // String.valueOf; a limit of 5 is passed as "5".
        final String[] arguments = new String[bindings.size()];
        int i = 0;
        for (final Object binding : bindings) {
            arguments[i++] = String.valueOf(binding);
        }
        final RecordList records = new RecordList();
        try (Cursor cursor = database.rawQuery(sql.toString(), arguments)) {
            while (cursor.moveToNext()) {
                final Record record = new Record();
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    final Object value;
                    // Values take their type from each cell's storage type: NULL gives null,
                    // INTEGER a Long, FLOAT a Double, and any other type is read with getString.
                    switch (cursor.getType(column)) {
                        case Cursor.FIELD_TYPE_NULL:
                            value = null;
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            value = cursor.getLong(column);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            value = cursor.getDouble(column);
                            break;
                        default:
                            value = cursor.getString(column);
                    }
                    // The column name is the Record key; if two result columns share a name, the
                    // later value wins.
                    record.replace(cursor.getColumnName(column), value);
                }
                records.add(record);
            }
        }
        return records;
    }

    /**
     * 依排序查詢所有資料
     *
     * @param table 資料表名稱
     * @param order 排序
     * @return 回傳查詢結果
     */
    public static RecordList queryAll(final String table, final OrderByTerm order) {
        // No condition and no limit, so every row comes back in the order of the one term.
        return querySorted(table, null, 0, false, new OrderByTerm[] {order});
    }

    /**
     * 資料表是否有資料
     *
     * @param table 資料表名稱
     * @return 回傳是否有資料
     */
    public static boolean hasRecords(final String table) {
        // LIMIT 1 reads at most one row to answer the question.
        return query(table, null, 1, false).size() > 0;
    }

    /**
     * Runs one statement with its values bound; an SQL error gives false.
     */
    private static boolean execute(final String sql, final Object... bindings) {
        // Only SQLException becomes false; any other exception reaches the caller.
        try {
            database.execSQL(sql, bindings);
            return true;
        } catch (final SQLException e) {
            return false;
        }
    }
}
