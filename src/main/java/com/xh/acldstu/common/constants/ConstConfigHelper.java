/*
 * Stores key/value settings as text rows in one greenDAO table and reads them back as typed
 * values. Writes turn any value into a String with String.valueOf, and reads turn it back into the
 * type of the default value the caller passes. Single-key lookups keep only the row with the
 * highest Id and delete older rows with the same key, so duplicate rows are cleared as keys are
 * used. The async variants run the same sync code on the Task executor. All table access goes
 * through one lazily created ConstantConfigTableBeanFunction shared by every method.
 */
package com.xh.acldstu.common.constants;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ConstantConfigTableBean;
import com.xh.acldstu.common.db.DBCore;
import com.xh.acldstu.common.db.function.ConstantConfigTableBeanFunction;
import com.xh.acldstu.greendao.ConstantConfigTableBeanDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description  键值保存类， value统一采用String形式，需要时再转为对应的类型，总体实现采用key,value形式
 */

public final class ConstConfigHelper {

    /**
     * Built on first use by getConstantConfigTableService and then reused, so the DAO behind it is
     * fetched and detached only once.
     */
    private static ConstantConfigTableBeanFunction mConstantConfigTableBeanFunction;

    private ConstConfigHelper() {
        // 默认构造
    }

     /**
      * A null value is stored as the text "null", because String.valueOf(Object) is used rather
      * than a null check.
      */
     public static void putValue(final String key, final Object value) {
        AppMethodBeat.i(4913);
         saveConstConfig(key, String.valueOf(value));
        AppMethodBeat.o(4913);
     }

    /**
     * Keys with no row get no entry in the map, because the batched query returns an empty list,
     * not null, when nothing matches; null comes back only when Utils.isListEmpty reports the key
     * set empty.
     */
    public static Map<String, String> getValues(Set<String> keys) {
        AppMethodBeat.i(4914);
        Map<String, String> map = new HashMap<>();
        List<ConstantConfigTableBean> beanList = queryConstConfigByKey(keys);
        if (beanList != null) {
            for (ConstantConfigTableBean bean : beanList) {
                map.put(bean.getConfigKey(), bean.getConfigValue());
            }
        } else {
            for (String k : keys) {
                map.put(k, null);
            }
        }
        AppMethodBeat.o(4914);
        return map;
    }

    /**
     * Returns at once; the write runs later on the Task executor, so a read made right after this
     * call may still see the old value.
     */
    public static void asyncPutValue(final String key, final Object value) {
        AppMethodBeat.i(4918);
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(4845);
                putValue(key, value);
                AppMethodBeat.o(4845);
            }
        });
        AppMethodBeat.o(4918);
    }

    /**
     * 异步保存键值对
     * 非对象类型数据不支持存储，如：List，Set，byte[]等，可采用json字符串处理
     */
    public static void asyncPutValues(final Map<String, Object> maps) {
        // Entries are saved one after another inside a single task, each through putValue, so each
        // key is looked up and written on its own.
        AppMethodBeat.i(4919);
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(4848);
                for (Map.Entry<String, Object> entry : maps.entrySet()) {
                    putValue(entry.getKey(), entry.getValue());
                }
                AppMethodBeat.o(4848);
            }
        });
        AppMethodBeat.o(4919);
    }

    /**
     *  异步获取保存的值
     * @param key  保存的键值
     * @param defaultValue  默认值
     * @param callback  回调
     */
    public static <T> void asyncGetValue(final String key, final T defaultValue, final RequestCallback<T> callback) {
        // The callback is invoked from the executor's task, not from the calling thread, so any UI
        // work in it must switch threads itself.
        AppMethodBeat.i(4920);
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(4852);
                T value = getValue(key, defaultValue);
                callback.callbackSuccess(value);
                AppMethodBeat.o(4852);
            }
        });
        AppMethodBeat.o(4920);
    }

    /**
     *  异步获取保存的多个值
     * @param keys 多个键值
     * @param callback  回调
     */
    public static void asyncGetValues(final Set<String> keys, final RequestCallback<Map<String, String>> callback) {
        // Repeats the logic of getValues inside the task and passes the resulting map to the
        // callback.
        AppMethodBeat.i(4921);
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(4942);
                Map<String, String> map = new HashMap<>();
                List<ConstantConfigTableBean> beanList = queryConstConfigByKey(keys);
                if (beanList != null) {
                    for (ConstantConfigTableBean bean : beanList) {
                        map.put(bean.getConfigKey(), bean.getConfigValue());
                    }
                } else {
                    for (String k : keys) {
                        map.put(k, null);
                    }
                }
                callback.callbackSuccess(map);
                AppMethodBeat.o(4942);
            }
        });
        AppMethodBeat.o(4921);
    }

    /**
     * Each typed getter passes a default of its own type so getValue picks the matching parse; a
     * missing key yields 0, 0L, "", false, 0f or 0D.
     */
    public static int getIntValue(String key) {
        AppMethodBeat.i(4922);
        Integer value = getValue(key, 0);
        AppMethodBeat.o(4922);
        return value;
    }

    public static long getLongValue(String key) {
        AppMethodBeat.i(4923);
        Long value = getValue(key, 0L);
        AppMethodBeat.o(4923);
        return value;
    }

    public static String getStringValue(String key) {
        AppMethodBeat.i(4924);
        String value = getValue(key, "");
        AppMethodBeat.o(4924);
        return value;
    }

    public static Boolean getBooleanValue(String key) {
        AppMethodBeat.i(4927);
        Boolean value = getValue(key, false);
        AppMethodBeat.o(4927);
        return value;
    }

    public static Float getFloatValue(String key) {
        AppMethodBeat.i(4928);
        Float value = getValue(key, 0f);
        AppMethodBeat.o(4928);
        return value;
    }

    public static Double getDoubleValue(String key) {
        AppMethodBeat.i(4930);
        Double value = getValue(key, 0D);
        AppMethodBeat.o(4930);
        return value;
    }

    /**
     * The stored text is parsed according to the runtime class of defaultValue: stored "12" with
     * default 0 gives Integer 12, and with default "" gives "12". Boolean.valueOf yields true only
     * for "true" in any letter case. The numeric valueOf calls throw NumberFormatException on text
     * they cannot parse. A default of any other type, or null, is returned unchanged even when a
     * row exists.
     */
    public static <T> T getValue(final String key, final T defaultValue) {
        AppMethodBeat.i(4933);
        String tempValue = getConfigValue(key);
        if (tempValue == null) {
            // Each return path closes the trace section opened by AppMethodBeat.i with the same
            // id, so o is called before every return.
            AppMethodBeat.o(4933);
            return defaultValue;
        }
        T result = defaultValue;
        if (defaultValue instanceof String) {
            result =  (T) tempValue;
        } else if (defaultValue instanceof Integer) {
            result =  (T) Integer.valueOf(tempValue);
        } else if (defaultValue instanceof Boolean) {
            result =  (T) Boolean.valueOf(tempValue);
        }  else if (defaultValue instanceof Float) {
            result =  (T) Float.valueOf(tempValue);
        } else if (defaultValue instanceof Double) {
            result =  (T) Double.valueOf(tempValue);
        } else if (defaultValue instanceof Long) {
            result =  (T) Long.valueOf(tempValue);
        }
        AppMethodBeat.o(4933);
        return result;
    }

    private static String getConfigValue(String key) {
        AppMethodBeat.i(4935);
        ConstantConfigTableBean bean = queryConstConfigByKey(key);
        String value = null;
        if (bean != null) {
            value = bean.getConfigValue();
        }
        AppMethodBeat.o(4935);
        return value;
    }
    /**
     * Rows are sorted by Id descending, so index 0 is the most recently inserted row for the key;
     * with Ids 7, 4 and 2, row 7 is returned and rows 4 and 2 are deleted. A read can therefore
     * delete rows.
     */
    private static ConstantConfigTableBean queryConstConfigByKey(String key) {
        AppMethodBeat.i(4938);
        List<ConstantConfigTableBean> list = getConstantConfigTableService().queryBuilder()
                .where(ConstantConfigTableBeanDao.Properties.ConfigKey.eq(key))
                .orderDesc(ConstantConfigTableBeanDao.Properties.Id).list();
        if (!Utils.isListEmpty(list)) {
            ConstantConfigTableBean bean = null;
            // 保留最新的一条，删除同键的旧记录
            for (int i = 0, len = list.size(); i < len; i++) {
                ConstantConfigTableBean entity = list.get(i);
                if (i == 0) {
                    bean = entity;
                } else {
                    delete(entity);
                }
            }
            AppMethodBeat.o(4938);
            return bean;
        }
        AppMethodBeat.o(4938);
        return null;
    }

    /**
     * The keys are split into IN clauses of at most 900 keys each; 2000 keys run as batches of
     * 900, 900 and 200.
     */
    private static List<ConstantConfigTableBean> queryConstConfigByKey(Set<String> keys) {
        AppMethodBeat.i(4941);
        if (Utils.isListEmpty(keys)) {
            AppMethodBeat.o(4941);
            return null;
        }
        int numInCondition = 900;
        List<ConstantConfigTableBean> dbList = new ArrayList<>();
        // The keys are copied into a new list so that the clearing below never touches the
        // caller's set.
        List<String> tempKeys = new ArrayList<>(keys);
        // 分批查询，每批查询后从待查键中移除
        while (tempKeys.size() > 0) {
            List<String> limit = null;
            if (tempKeys.size() > numInCondition) {
                limit = tempKeys.subList(0, numInCondition);
            } else {
                limit = tempKeys;
            }
            List<ConstantConfigTableBean> list = getConstantConfigTableService().queryBuilder()
                    .where(ConstantConfigTableBeanDao.Properties.ConfigKey.in(limit)).list();
            // Clearing the subList view removes those keys from tempKeys itself, which moves the
            // loop on; when limit is tempKeys the list becomes empty and the loop ends.
            limit.clear();
            if (list != null && list.size() > 0) {
                dbList.addAll(list);
            }
        }
        AppMethodBeat.o(4941);
        return dbList;
    }

    /**
     * A null bean is ignored, so deleting a key that has no row does nothing.
     */
    private static void delete(ConstantConfigTableBean bean) {
        AppMethodBeat.i(4944);
        if (bean == null) {
            AppMethodBeat.o(4944);
            return;
        }
        getConstantConfigTableService().delete(bean);
        AppMethodBeat.o(4944);
    }

    /**
     * 保存常量配置
     *
     * @param value 非基本数据类型不支持存储，需要转为字符串进行存储
     */
    private static void saveConstConfig(String key, String value) {
        AppMethodBeat.i(4946);
        // Reusing the existing row keeps its Id, so insertOrUpdate updates it in place; a new bean
        // with no Id makes a new row.
        ConstantConfigTableBean bean = queryConstConfigByKey(key);
        if (bean == null) {
            bean = new ConstantConfigTableBean();
        }
        bean.setConfigKey(key);
        bean.setConfigValue(value);
        getConstantConfigTableService().insertOrUpdate(bean);
        AppMethodBeat.o(4946);
    }

    private static ConstantConfigTableBeanDao getConstantConfigTableDao() {
        AppMethodBeat.i(4947);
        ConstantConfigTableBeanDao dao = DBCore.getDaoSession().getConstantConfigTableBeanDao();
        // detachAll clears the DAO's identity scope, so later queries load entities from the
        // database rather than from cached instances.
        dao.detachAll();
        AppMethodBeat.o(4947);
        return dao;
    }

    private static ConstantConfigTableBeanFunction getConstantConfigTableService() {
        AppMethodBeat.i(4948);
        if (mConstantConfigTableBeanFunction == null) {
            mConstantConfigTableBeanFunction = new ConstantConfigTableBeanFunction(getConstantConfigTableDao());
        }
        AppMethodBeat.o(4948);
        return mConstantConfigTableBeanFunction;
    }

    public static void asyncDeleteConstConfig(final String key) {
        AppMethodBeat.i(4949);
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(4950);
            // The query first deletes every older duplicate and returns the newest row, which is
            // then deleted, so no row for the key is left.
            delete(queryConstConfigByKey(key));
            AppMethodBeat.o(4950);
        });
        AppMethodBeat.o(4949);
    }
}
