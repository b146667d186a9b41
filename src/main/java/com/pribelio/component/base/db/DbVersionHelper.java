package com.pribelio.component.base.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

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
 * 描述：主要实现表名相同，结构变化情况下数据的迁移
 */
public class DbVersionHelper {

    /**
     * Table in which SQLite lists schema objects; isTableExists queries it.
     */
    private static final String SQLITE_MASTER = "sqlite_master";
    /**
     * Type names compared with the strings getTypeByClass returns and used to choose the default
     * values in addColumn and in the migration insert.
     */
    private static final String TEXT = "TEXT";
    private static final String INTEGER = "INTEGER";
    private static final String BOOLEAN = "BOOLEAN";
    private static final String REAL = "REAL";
    private static final String BLOB = "BLOB";
    private static final String NULL = "NULL";

    private static final String TAG = DbVersionHelper.class.getSimpleName();
    private static boolean DEBUG = false;

    /**
     * 数据库升级
     */
    public static void update(Database db, List<Class<? extends AbstractDao<?, ?>>> cls) {
        // Each class in cls must be a greenDAO DAO with static createTable(Database, boolean) and
        // dropTable(Database, boolean) methods; a null db or null list makes the whole call a
        // no-op.
        AppMethodBeat.i(32762);
        if (db == null || cls == null) {
            AppMethodBeat.o(32762);
            return;
        }
        log("", "********************** 开始数据迁移 **********************");
        for (Class<? extends AbstractDao<?, ?>> tempClazz : cls) {
            // DaoConfig supplies the DAO's table name and its Property array.
            DaoConfig daoConfig = new DaoConfig(db, tempClazz);
            String table = daoConfig.tablename;
            //表不存在，创建之
            if (!isTableExists(db, table)) {
                // A new table gets the full entity schema, so no column comparison is needed.
                createTable(db, tempClazz);
                log(table, "新增表");
                continue;
            }
            //DB表中字段信息
            Map<String, String> dbMap = getColumns2(db, table);
            //entity中字段信息
            Map<String, String> entityMap = covertMap(daoConfig.properties);
            if (isEquals(dbMap, entityMap)) {
                continue;
            }
            //库表中有而entity中没有或类型不同的字段
            Map<String, String> deleteMap = getDiff(dbMap, entityMap);
            if (deleteMap != null && deleteMap.size() > 0) {
                log("", "      ");
                log(table, "表中修改了字段或者删除了字段:" + getStringByMap(deleteMap));

                log("", "《《《《《数据迁移开始》》》》》");
                // For table USER the copy is USER_TEMP; any leftover copy is dropped first so that
                // CREATE ... AS SELECT does not fail on an existing name.
                String tempTable = table.concat("_TEMP");
                String dropTempTableSql = "DROP TABLE IF EXISTS " + tempTable + ";";
                db.execSQL(dropTempTableSql);
                log("", "删除临时表 --->>> " + tempTable);
                String tableSql = "CREATE TEMPORARY TABLE " + tempTable + " AS SELECT * FROM " + table + ";";
                db.execSQL(tableSql);
                log("", "创建临时表：" + tempTable + " --->>> 并将原有表的值复制过来：" + table);
                // The original is dropped with ifExists true and recreated from the entity, so the
                // new table has exactly the entity's columns.
                deleteTable(db, tempClazz);
                log("", "删除表 --->>> " + table);
                createTable(db, tempClazz);
                log("", "创建表 --->>> " + table);

                if (entityMap != null) {
                    List<String> temp = new ArrayList<>();
                    List<String> temp0 = new ArrayList<>();
                    // Builds two parallel lists: target columns and the matching SELECT
                    // expressions. Existing columns are copied by name even when their type
                    // changed; new numeric columns get 0 and other new columns get null, which
                    // TextUtils.join writes out as the SQL literal null.
                    for (Map.Entry<String, String> e : entityMap.entrySet()) {
                        String key = e.getKey();
                        if (dbMap.containsKey(key)) {
                            temp.add("[" + key + "]");
                            temp0.add("[" + key + "]");
                        } else {
                            String type = e.getValue();
                            switch (type) {
                                case REAL:
                                case INTEGER:
                                case BOOLEAN: {
                                    temp.add("[" + key + "]");
                                    temp0.add("0");
                                    break;
                                }
                                default: {
                                    temp.add("[" + key + "]");
                                    temp0.add(null);
                                    break;
                                }
                            }
                        }
                    }
                    // Example: the table has [_id] and [OLD], and the entity has _id and AGE
                    // INTEGER, so this runs INSERT INTO T ([_id],[AGE]) SELECT [_id],0 FROM T_TEMP
                    // and OLD's data is not carried over. Column order follows HashMap iteration,
                    // but both lists are filled in the same loop, so positions match.
                    if (temp.size() > 0) {
                        String insertInfo = "INSERT INTO " + table + " ("
                                + TextUtils.join(",", temp) + ") SELECT "
                                + TextUtils.join(",", temp0) + " FROM " + tempTable + ";";
                        db.execSQL(insertInfo);
                        log("", "导入数据 " + tempTable + " --->>> " + table);
                    }
                }
                // The temporary copy is dropped after the insert; the continue below skips the
                // add-column step because the rebuilt table already matches the entity.
                String discardTable = "DROP TABLE " + tempTable;
                db.execSQL(discardTable);
                log("", "删除临时表 --->>> " + tempTable);
                log(table, "《《《《《数据迁移结束》》》》》\r\n");
                log("", "      ");
                continue;
            }
            //取entity与dbMap不同的字段
            Map<String, String> addMap = getDiff(entityMap, dbMap);
            if (addMap != null && addMap.size() > 0) {
                addColumn(db, table, addMap);
                log(table, "新增字段:" + getStringByMap(addMap));
            }
        }
        log("", "********************** 数据迁移结束 **********************");
        AppMethodBeat.o(32762);
    }

    /**
     * Formats a map for the log as 【key,value; key,value; 】, or returns 空 when it is null or
     * empty; a null key or value would throw on toString.
     */
    private static <K, V> String getStringByMap(Map<K, V> map) {
        AppMethodBeat.i(32787);
        if (map == null || map.size() <= 0) {
            AppMethodBeat.o(32787);
            return "空";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<K, V> e : map.entrySet()) {
            builder.append(e.getKey().toString());
            builder.append(",");
            builder.append(e.getValue().toString());
            builder.append("; ");
        }
        String result = "【" + builder.toString() + "】";
        AppMethodBeat.o(32787);
        return result;
    }

    /**
     * 将属性转换成列名到类型的Map
     */
    private static Map<String, String> covertMap(Property[] propertys) {
        // Maps each property's column name to the SQL type from getTypeByClass. Returns null, not
        // an empty map, when there are no properties, and isEquals and getDiff treat that as a
        // missing schema.
        AppMethodBeat.i(32764);
        if (propertys == null || propertys.length <= 0) {
            AppMethodBeat.o(32764);
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Property p : propertys) {
            map.put(p.columnName, getTypeByClass(p.type));
        }
        AppMethodBeat.o(32764);
        return map;
    }

    /**
     * 比较两个Map<String, String>是否相等
     *
     * @param tableMap 前一个表结构
     * @param dbMap    后一个表结构
     */
    private static boolean isEquals(Map<String, String> tableMap, Map<String, String> dbMap) {
        // True when both arguments are the same reference (including both null), or when they have
        // the same size and every key maps to an equal type string; TextUtils.equals also treats
        // two null types as equal.
        AppMethodBeat.i(32767);
        if (tableMap == dbMap) {
            AppMethodBeat.o(32767);
            return true;
        }
        if (tableMap == null || dbMap == null || tableMap.size() != dbMap.size()) {
            AppMethodBeat.o(32767);
            return false;
        }
        for (Map.Entry<String, String> e : tableMap.entrySet()) {
            String key = e.getKey();
            if (!dbMap.containsKey(key)) {
                AppMethodBeat.o(32767);
                return false;
            }
            if (!TextUtils.equals(dbMap.get(key), e.getValue())) {
                AppMethodBeat.o(32767);
                return false;
            }
        }
        AppMethodBeat.o(32767);
        return true;
    }

    /**
     * 取前一个表结构中在后一个表结构里不存在或类型不同的字段（差集）
     *
     * @param tableMap 前一个表
     * @param dbMap    后一个表
     */
    private static Map<String, String> getDiff(Map<String, String> tableMap, Map<String, String> dbMap) {
        // Returns the entries of the first map whose key is missing from the second or whose type
        // differs. An empty first map gives null, and an empty second map returns the first map
        // itself, not a copy. Example: {A:TEXT,B:INTEGER} against {A:TEXT,B:REAL} gives
        // {B:INTEGER}.
        AppMethodBeat.i(32770);
        if (tableMap == null || tableMap.size() <= 0) {
            AppMethodBeat.o(32770);
            return null;
        }
        if (dbMap == null || dbMap.size() <= 0) {
            AppMethodBeat.o(32770);
            return tableMap;
        }
        Map<String, String> deleteMap = new HashMap<>();
        for (Map.Entry<String, String> e : tableMap.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            if (dbMap.containsKey(key) && TextUtils.equals(dbMap.get(key), value)) {
                continue;
            }
            deleteMap.put(key, value);
        }
        AppMethodBeat.o(32770);
        return deleteMap;
    }

    /**
     * 判断此表是否存在于数据库
     */
    private static boolean isTableExists(Database db, String tableName) {
        // Counts sqlite_master rows of type table with this name, passed as bound arguments; a
        // query failure is printed and treated as the table not existing.
        AppMethodBeat.i(32773);
        if (db == null || TextUtils.isEmpty(tableName)) {
            AppMethodBeat.o(32773);
            return false;
        }
        int count = 0;
        String query = "SELECT COUNT(*) FROM " + SQLITE_MASTER + " WHERE type = ? AND name = ?";

        try (Cursor c = db.rawQuery(query, new String[]{"table", tableName})) {
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean result = false;
        if (count > 0) {
            result = true;
        }
        AppMethodBeat.o(32773);
        return result;
    }

    /**
     * 创建表
     */
    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> cls) {
        AppMethodBeat.i(32774);
        String method = "createTable";
        reflectMethod(db, method, cls, false);
        AppMethodBeat.o(32774);
    }

    /**
     * 删除表
     */
    private static void deleteTable(Database db, Class<? extends AbstractDao<?, ?>> cls) {
        AppMethodBeat.i(32775);
        String method = "dropTable";
        reflectMethod(db, method, cls, true);
        AppMethodBeat.o(32775);
    }

    /**
     * 通过反射运行Dao中名为method的静态方法，参数为db与ifExists
     */
    private static void reflectMethod(Database db,
                                      String method,
                                      Class<? extends AbstractDao<?, ?>> cls,
                                      boolean ifExists) {
        // Looks up a static method of this name taking (Database, boolean) on the DAO class and
        // invokes it with a null receiver. A missing method, or one that throws, is only printed,
        // so update carries on as if the step had succeeded. The flag is false from createTable
        // and true from deleteTable.
        AppMethodBeat.i(32776);
        if (db == null) {
            AppMethodBeat.o(32776);
            return;
        }
        //反射调用建表或删表方法
        try {
            Method methodObj = cls.getDeclaredMethod(method, Database.class, boolean.class);
            methodObj.invoke(null, db, ifExists);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(32776);
    }

    /**
     * 添加新的字段
     */
    private static void addColumn(Database db, String table, Map<String, String> col) {
        // Runs one ALTER TABLE ADD per column. Example: {AGE: INTEGER} on USER gives ALTER TABLE
        // USER ADD AGE INTEGER DEFAULT 0, and a TEXT column gets DEFAULT "". Unlike the migration
        // insert, column names here are not bracketed.
        AppMethodBeat.i(32777);
        if (db == null || TextUtils.isEmpty(table)) {
            AppMethodBeat.o(32777);
            return;
        }
        if (col == null || col.size() <= 0) {
            AppMethodBeat.o(32777);
            return;
        }
        for (Map.Entry<String, String> e : col.entrySet()) {
            String value;
            String type = e.getValue();
            // TEXT, INTEGER, BOOLEAN and REAL columns get a default value. BLOB and "NULL" types
            // default to NULL.
            switch (type) {
                case TEXT: {
                    value = "\"\"";//"默认值为空串"
                    break;
                }
                case INTEGER:
                case BOOLEAN:
                case REAL: {
                    value = "0";//"默认值为0"
                    break;
                }
                default: {
                    value = NULL;
                    break;
                }
            }

            String sql = String.format("ALTER TABLE %s ADD %s %s DEFAULT %s"
                    , table, e.getKey(), e.getValue(), value);
            db.execSQL(sql);
        }
        AppMethodBeat.o(32777);
    }

    /**
     * 根据类型置换
     */
    private static String getTypeByClass(Class<?> cls) {
        // Tests the property class against boxed and primitive types in turn: String gives TEXT;
        // whole numbers, booleans and bytes give INTEGER; float and double give REAL; byte[] (JVM
        // name [B) gives BLOB; anything else is logged and gives NULL.
        AppMethodBeat.i(32778);
        //String 型
        if (cls.equals(String.class)) {
            AppMethodBeat.o(32778);
            return "TEXT";
        }
        //整型
        if (cls.equals(Long.class) || cls.equals(Integer.class) || cls.equals(Short.class)
                || cls.equals(long.class) || cls.equals(int.class) || cls.equals(short.class)) {
            AppMethodBeat.o(32778);
            return "INTEGER";
        }
        //布尔型
        if (cls.equals(Boolean.class) || cls.equals(boolean.class)) {
            AppMethodBeat.o(32778);
            return "INTEGER";
        }
        //浮点型
        if (cls.equals(Float.class) || cls.equals(Double.class)
                || cls.equals(float.class) || cls.equals(double.class)) {
            AppMethodBeat.o(32778);
            return "REAL";
        }
        //字节型
        if (cls.equals(Byte.class) || cls.equals(byte.class)) {
            AppMethodBeat.o(32778);
            return "INTEGER";
        }
        //字节数组
        if ("[B".equals(cls.getName())) {
            AppMethodBeat.o(32778);
            return "BLOB";
        }
        log("", "未知类型 --> " + cls.toString());
        AppMethodBeat.o(32778);
        return "NULL";
    }

    /**
     * 数据库查询获取结构信息
     */
    private static Map<String, String> getColumns2(Database db, String tableName) {
        AppMethodBeat.i(32781);
        Map<String, String> result = null;
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            if (cursor == null) {
                AppMethodBeat.o(32781);
                return null;
            }
            result = new HashMap<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                String type = cursor.getString(2);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                result.put(name, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(32781);
        return result;
    }

    /**
     * 记录日志输出信息
     */
    private static void log(String className, String msg) {
        // Writes at info level, prefixing a non-empty table name with " ———>>> " and turning a
        // null message into an empty one.
        AppMethodBeat.i(32783);
        String tempClassName = TextUtils.isEmpty(className) ? "" : className + " ———>>> ";
        String tempMsg = msg == null ? "" : msg;
        Log.i(TAG, tempClassName + tempMsg);
        AppMethodBeat.o(32783);
    }
}
