package com.xh.acldlib.utils;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库升级工具
 * 说明：1.表字段的增删都是可以的
 *      2.变更字段名时，新的字段需要添加
 */
public class UpgradeHelper {

    // 数据库类型提供
    private static final String TEXT    = "TEXT";
    private static final String INTEGER = "INTEGER";
    private static final String REAL    = "REAL";
    private static final String BOOLEAN = "BOOLEAN";
    private static final String BLOB    = "BLOB";
    /**
     * Returned by getTypeByClass for Java classes it does not map, so such columns are compared
     * and added under this type name.
     */
    private static final String NULL    = "NULL";

    // 数据库查询所使用的master表
    private static final String SQLITE_MASTER = "sqlite_master";
    /**
     * Queried instead of sqlite_master only when isTableExists is asked about temporary tables;
     * upgrade itself checks only the main schema.
     */
    private static final String SQLITE_TEMP_MASTER = "sqlite_temp_master";

    /**
     *  为true时输出升级日志
     */
    private static boolean DEBUG = false;

    /**
     * 升级数据库
     * @param database 当前数据库
     * @param clsArr 要升级的表对应的Dao类
     */
    @SafeVarargs
    public static void upgrade(Database database, Class<? extends AbstractDao<?, ?>>... clsArr) {
        // 检查表升级
        log("", "********************** 开始数据库升级 **********************");
        // Each DAO class is handled on its own, in array order; a table that already matches its
        // DAO gets no statements run.
        for (Class<? extends AbstractDao<?, ?>> cls : clsArr) {
            // DaoConfig reads the table name and the column Property array from the DAO class.
            DaoConfig daoConfig = new DaoConfig(database, cls);
            String tableName = daoConfig.tablename;

            // 第一次初始化数据库表
            if (! isTableExists(database,false, tableName)) {
                // 创建表
                createTable(database, cls);
                log(tableName,"新增表");
                // A freshly created table already matches its DAO, so no comparison is needed.
                continue;
            }

            // 比较表中字段的差别：新增 或 减少了字段
            Map<String, String> dbFields = getColumns2(database, tableName);
            // Both maps are keyed by column name with the type string as value; a match needs the
            // exact same type text, so a column stored as lower-case integer counts as changed.
            Map<String, String> clsFields = covertMap(daoConfig.properties);

            // 表结构有变化
            if (! isEquals(dbFields, clsFields)) {
                // 被修改了字段 或 减少字段
                Map<String, String> differentKV1 = getDiff(dbFields, clsFields);
                // A rebuild is chosen when any stored column is absent from the DAO or has another
                // type, e.g. table {ID INTEGER, NAME TEXT} against DAO {ID INTEGER, NAME INTEGER}
                // gives {NAME TEXT}; a null result arises only from a null or empty dbFields and
                // falls to the add-columns branch.
                if (null != differentKV1 && differentKV1.size() > 0) {
                    log("","      ");
                    log(tableName, "表中修改了字段或者删除了字段:" + getStringByMap(differentKV1));
                    log("","《《《《《数据迁移开始》》》》》");

                    // 定义临时表名
                    String tempTableName = tableName + "_TEMP";
                    // 删除原有临时表
                    database.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                    log("","删除临时表 --->>> " + tempTableName);
                    // 创建新的临时表：并将原有表的数据复制过去
                    database.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM " + tableName + ";");
                    log("","创建临时表：" + tempTableName + " --->>> 并将原有表的值复制过来：" + tableName);

                    // 删除原有表
                    deleteTable(database, cls);
                    log("","删除表 --->>> " + tableName);
                    // 创建新表
                    createTable(database, cls);
                    log("","创建表 --->>> " + tableName);

                    if (null != clsFields) {
                        // 从临时表中恢复原来的数据：相同的字段
                        List<String> fields = new ArrayList<>();
                        // fields lists target columns and fields2 the SELECT expression at the
                        // same index: the column itself when it existed before, otherwise a
                        // literal default.
                        List<String> fields2 = new ArrayList<>();
                        for (Map.Entry<String, String> entry : clsFields.entrySet()) {
                            String key = entry.getKey();
                            // Columns kept across the upgrade are copied by name even when their
                            // type changed, leaving SQLite's type affinity to convert the stored
                            // value.
                            if (dbFields.containsKey(key)) {
                                fields.add(key);
                                fields2.add(key);
                            } else {
                                // 查看类型
                                switch (entry.getValue()) {
                                    case BOOLEAN:
                                    case INTEGER:
                                    case REAL: {
                                        fields.add(key);
                                        fields2.add("0");
                                        break;
                                    }
                                    default: {
                                        fields.add(key);
                                        // TextUtils.join writes a null entry as the text null,
                                        // which SQLite reads as a NULL literal.
                                        fields2.add(null);
                                        break;
                                    }
                                }
                            }
                        }
                        // Columns dropped from the DAO appear in neither list, so their data goes
                        // away with the temporary table; e.g. old {ID, NAME, OLD} and DAO {ID,
                        // NAME, AGE INTEGER} give INSERT INTO T (ID,NAME,AGE) SELECT ID,NAME,0
                        // FROM T_TEMP, in HashMap order.
                        if (fields.size() > 0) {
                            // 数据导入:将相同的表的数据导入
                            String toTableFields = TextUtils.join(",", fields);
                            String tempTableFields = TextUtils.join(",", fields2);
                            database.execSQL("INSERT INTO " + tableName + " ("
                                    + toTableFields + ") SELECT " + tempTableFields + " FROM " + tempTableName + ";");
                            log("", "导入数据 " + tempTableName + " --->>> " + tableName);
                        }
                    }

                    // 删除临时表
                    database.execSQL("DROP TABLE " + tempTableName);
                    log("", "删除临时表 --->>> " + tempTableName);

                    log(tableName, "《《《《《数据迁移结束》》》》》\r\n");
                    log("","      ");
                } else {
                    // 表中新增字段
                    Map<String, String> differentKV2 = getDiff(clsFields, dbFields);
                    // Reached only when no stored column was dropped or retyped, so what remains
                    // is columns the DAO declares that the table lacks; they are appended without
                    // touching existing rows.
                    if (null != differentKV2 && differentKV2.size() > 0) {
                        addColumn(database, tableName, differentKV2);
                        log(tableName, "新增字段:" + getStringByMap(differentKV2));
                    }
                }
            }
        }
        log("", "********************** 数据库升级结束 **********************");
    }

    /**
     * 转换 Property 数组到Hashmap
     * @param properties 列
     * @return Hashmap
     */
    private static Map<String, String> covertMap(Property[] properties) {
        // Keys are SQL column names, not Java field names; a null or empty property array yields
        // null rather than an empty map.
        if (properties != null && properties.length > 0) {
            Map<String, String> kv = new HashMap<>();
            for (Property property : properties) {
                String key = property.columnName;
                kv.put(key, getTypeByClass(property.type));
            }
            return kv;
        }
        return null;
    }

    /**
     * 判断每个 Map<String, String> 名字和 值是否完全相等
     * @param mapFir 第一个map
     * @param mapSec 第二个map
     * @return 结果
     */
    private static boolean isEquals(Map<String, String> mapFir, Map<String, String> mapSec) {
        // The same reference, including both being null, counts as equal.
        if (mapFir == mapSec) { return true; }
        // Once the sizes match, finding each key of mapFir in mapSec with the same value proves
        // both maps hold the same entries.
        if (mapFir == null || mapSec == null || mapFir.size() != mapSec.size()) {
            return false;
        }
        // 比较字段名字
        for (Map.Entry<String, String> entry : mapFir.entrySet()) {
            String key = entry.getKey();
            // 字段名不存在
            if (! mapSec.containsKey(key)) {
                return false;
            }
            // 字段名相同 但字段类型不同
            String secValue = mapSec.get(key);
            String firValue = entry.getValue();
            if (! TextUtils.equals(secValue, firValue)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取mapFir中与mapSec不同的内容
     * @return 差
     */
    private static Map<String, String> getDiff(Map<String ,String> mapFir, Map<String, String> mapSec) {
        if (mapFir != null && mapFir.size() > 0) {
            // 第二个map为空时全部视为差异
            if (null == mapSec || mapSec.size() <= 0) {
                // Returns mapFir itself, not a copy.
                return mapFir;
            }
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, String> entry : mapFir.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // 比较字段: 不存在的字段，或者字段名相同但类型不同的字段
                boolean flag = mapSec.containsKey(key) && TextUtils.equals(mapSec.get(key), value);
                if (! flag) {
                    map.put(key, value);
                }
            }
            return map;
        }
        // A null or empty mapFir gives null, which callers treat as no difference.
        return null;
    }

    /**
     * 判断表名是否存在
     * @param db 数据库
     * @param isTemp 原有表还是临时表
     * @param tableName 要操作的表名
     * @return 是否存在
     */
    private static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        if (db == null || TextUtils.isEmpty(tableName)) {
            return false;
        }
        String dbName = isTemp ? SQLITE_TEMP_MASTER : SQLITE_MASTER;
        String sql = "SELECT COUNT(*) FROM " + dbName + " WHERE type = ? AND name = ?";
        Cursor c = null;
        int count = 0;
        try {
            // The table name is bound as a parameter. A query failure is printed and leaves count
            // at 0, so the table is reported as missing.
            c = db.rawQuery(sql, new String[]{"table", tableName});
            if (c == null || ! c.moveToFirst()) {
                return false;
            }
            count = c.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count > 0;
    }

    /**
     * 创建数据表
     * @param db 数据库
     * @param cls clsArr
     */
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> cls) {
        reflectMethod(db, "createTable", true, cls);
    }

    /**
     * 删除数据表
     * @param db 数据库
     * @param cls clsArr
     */
    private static void deleteTable(Database db, Class<? extends AbstractDao<?, ?>> cls) {
        reflectMethod(db, "dropTable", true, cls);
    }

    /**
     * 反射调用方法
     * @param db 数据库
     * @param methodName 方法名称
     * @param isExists 参数
     * @param cls 操作的数据表
     */
    private static void reflectMethod(Database db, String methodName, boolean isExists, Class<? extends AbstractDao<?, ?>> cls) {
        if (null == db) { return; }
        try {
            // Looks up a method declared on the DAO class itself with parameters (Database,
            // boolean); it must be static, since it is invoked with a null receiver.
            Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
            method.invoke(null, db, isExists);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 给表增加列
     * @param db 数据库
     * @param tableName 表名
     * @param field 字段名与类型
     */
    private static void addColumn(Database db, String tableName, Map<String, String> field) {
        // Nothing runs for a null database, an empty table name, or a null or empty map.
        if (null != db && ! TextUtils.isEmpty(tableName)) {
            if (field != null && field.size() > 0) {
                for (Map.Entry<String, String> entry : field.entrySet()) {
                    String defaultValue;
                    // Numeric and TEXT columns get a typed default. BLOB, NULL and unknown types
                    // are added with a NULL default.
                    switch (entry.getValue()) {
                        case BOOLEAN:
                        case INTEGER:
                        case REAL:
                            defaultValue= "0";
                            break;
                        case TEXT:
                            defaultValue= "\"\"";
                            break;
                        case NULL: // NULL 类型
                        case BLOB: // BLOB 类型
                        default: // 其他类型
                            defaultValue= "NULL";
                            break;
                    }
                    // Builds e.g. ALTER TABLE USER ADD AGE INTEGER DEFAULT 0, one statement per
                    // entry, since SQLite's ALTER TABLE adds a single column at a time.
                    String commitValue = String.format("ALTER TABLE %s ADD %s %s DEFAULT %s",
                            tableName, entry.getKey(), entry.getValue(), defaultValue);
                    db.execSQL(commitValue);
                }
            }
        }
    }

    /**
     * 根据传入的不同类型的in、Long 、String 返回其不同的Android中Sqlite3数据库中的类型
     * @param type 要获取的类型
     * @return 数据中对应的类型
     */
    private static String getTypeByClass(Class<?> type) {
        // Booleans, bytes and all whole-number types map to INTEGER and floating types to REAL.
        if (type.equals(String.class)) {
            return TEXT;
        } else if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(Short.class)
                || type.equals(long.class) || type.equals(int.class) || type.equals(short.class)) {
            return INTEGER;
        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            return INTEGER;
        } else if (type.equals(Float.class) || type.equals(Double.class)
                || type.equals(float.class) || type.equals(double.class)) {
            return REAL;
        } else if (type.equals(Byte.class) || type.equals(byte.class)) {
            return INTEGER;
        } else if ("[B".equals(type.getName())) {
            return BLOB;
        }
        // 其他暂不处理
        log("","未知类型 --> " + type.toString());
        // Unknown types map to NULL, which addColumn adds with a NULL default and the rebuild
        // fills with a NULL value.
        return NULL;
    }

    /**
     * 获取表的所有列
     * @param database 数据库
     * @param tableName 表
     * @return map
     */
    private static Map<String, String> getColumns2(Database database, String tableName) {
        Map<String, String> columns = null;
        Cursor cursor = null;
        try {
            // table_info returns one row per column, with the declared type text as written in the
            // table's definition.
            cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")",null);
            if (null == cursor) { return null;}
            columns = new HashMap<>();
            while (cursor.moveToNext()) {
                // cid、name、type、notnull、dflt_value、pk
                String name = cursor.getString(1);
                String type = cursor.getString(2);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                columns.put(name, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        return columns;
    }

    /**
     * 日志
     * @param tag 表名
     * @param message 内容
     */
    private static void log(String tag, String message) {
        if (! DEBUG) { return; }
        // A non-empty tag, usually a table name, is put in front of the message followed by an
        // arrow.
        String prefix = TextUtils.isEmpty(tag) ? "" : tag + " ———>>> ";
        message = message == null ? "" : message;
        Log.d("数据库升级", prefix + message);
    }

    /**
     * 将 Map 转换成字符串
     * @param map 数据
     * @return 字符串
     */
    private static <K, V> String getStringByMap(Map<K, V> map) {
        if (null != map && map.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // Produces e.g. 【NAME,TEXT; AGE,INTEGER; 】; a null or empty map gives 空.
                stringBuilder.append(entry.getKey().toString()).append(",")
                        .append(entry.getValue().toString()).append("; ");
            }
            return "【" + stringBuilder.toString() + "】";
        }
        return "空";
    }
}
