/*
 * Remembers, for each work and topic, whether a topic is expanded. Each state is stored through
 * ConstConfigHelper under a key built by getKey, and a batch of states is read back with one
 * getValues call.
 */
package com.xh.acldstu.module.work.utils

import com.xh.acldstu.common.constants.ConstConfigHelper

/**
 * 题目展开的管理工具
 */
class WorkTopicExpandUtil {
    companion object {
        private const val KEY_EXPAND_STATE = "KeyExpandState"

        /**
         * The key format is KeyExpandState_<workKey>_<topicId>; work "w1" and topic "t9" give
         * KeyExpandState_w1_t9.
         */
        fun getKey(workKey: String, topicId: String): String =
            "${KEY_EXPAND_STATE}_${workKey}_${topicId}"

        /**
         * 存储展开的状态
         */
        fun putExpendState(workKey: String?, topicId: String?, expand: Boolean) {
            // A null or empty id stores nothing, so that topic later reads as absent.
            if (workKey.isNullOrEmpty() || topicId.isNullOrEmpty()) return

            val key = getKey(workKey, topicId)
            // The value is stored inverted: 0 means expanded and 1 means collapsed.
            val value = if (expand) 0 else 1

            ConstConfigHelper.putValue(key, value)
        }

        /**
         * 读取展开的状态
         */
        fun readExpendState(workKey: String?, topicIds: List<String>): Map<String, Boolean> {
            val result = mutableMapOf<String, Boolean>()

            if (workKey.isNullOrEmpty()) return result

            val keyList = mutableSetOf<String>()

            topicIds.forEach {
                keyList.add(getKey(workKey, it))
            }

            val data = ConstConfigHelper.getValues(keyList)
            for (key in data.keys) {
                val value = data[key]
                // 以1的方式存储，未展开
                if (value.isNullOrEmpty()) {
                    continue
                }
                // Any stored number other than 1 counts as expanded. Keys of the result map are
                // the full composed keys, not the bare topic ids, and keys with no stored value
                // are left out.
                val expand = value.toInt() != 1

                result[key] = expand
            }

            return result
        }

    }
}
