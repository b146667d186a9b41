/*
 * Merges lists of ILabel objects, or their names, with lists of changes in which state 1 adds a
 * label and state 2 removes one. Labels are matched by getLabelName, except in mergeLabels, which
 * matches removals by getKey. LinkedHashMap and LinkedHashSet keep order, so surviving original
 * entries stay first and new ones follow in change order; some methods then sort by getUpdateTime.
 * The methods share no state and all return new collections except mergeAllLabels, which edits the
 * passed list. mergeChange returns a Map<String, ILabel> that fits the changeMap parameter of
 * mergeOriginAndChange, and the Map<String, Int> overloads take keys whose part before the first
 * underscore is the label name.
 */
package com.pribelio.widget.question.utils

import android.text.TextUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.bean.LabelChangeBean

/**
 * 知识点标签组件合并工具类
 */
object LabelMergeUtils {

    /**
     * 将学科的变化数据与原数据进行合并
     * subjectChangeLabels : 学科的变化数据
     * commonLabels : 原数据
     */
    fun mergeSubjectChange(
        commonLabels: List<ILabel>?,
        subjectChangeLabels: List<ILabel>?
    ): List<ILabel> {
        // Keyed by label name: a later common label with a repeated name replaces the earlier
        // value but keeps its first position.
        val hashMap = LinkedHashMap<String, ILabel>(16)
        val result: MutableList<ILabel> = ArrayList()
        commonLabels?.forEach {
            hashMap[it.getLabelName()] = it
        }
        subjectChangeLabels?.forEach {
            val state = it.getLabelState()
            val labelName = it.getLabelName()
            // State 1 adds only names not yet present, so an existing common label wins over the
            // change; state 2 drops the name; other states are ignored. Example: common [A, B]
            // with changes [A:1, C:1, B:2] gives [A (common), C].
            when (state) {
                1 -> {
                    if (!hashMap.containsKey(labelName)) {
                        hashMap[labelName] = it
                    }
                }
                2 -> {
                    hashMap.remove(labelName)
                }
            }
        }
        hashMap.entries.forEach {
            result.add(it.value)
        }
        return result
    }

    /**
     * 通标签组件合并【学科变化数据、通用选择】
     * subjectLabels : 学科变化返回数据
     * topicChecks : 通用选择数据
     * 如果学科标签中存在和通用标签一样的就丢弃通用的
     */
    fun mergeFinalShow(
        subjectLabels: List<ILabel>?,
        topicChecks: List<ILabel>?
    ): List<ILabel> {
        val result: MutableList<ILabel> = ArrayList()
        val names = LinkedHashSet<String>()
        // Every subject label is kept, even repeated names; only topic labels are checked against
        // the subject names, and repeats inside topicChecks are not filtered.
        subjectLabels?.forEach { label ->
            result.add(label)
            names.add(label.getLabelName())
        }
        topicChecks?.forEach {
            if (!names.contains(it.getLabelName())) {
                result.add(it)
            }
        }
        if (result.size > 1) {
            // sortBy is stable, so labels with equal update times keep subject-before-topic order.
            result.sortBy {
                it.getUpdateTime()
            }
        }
        return result
    }

    /**
     * 将原始标签和用户新操作的标签数据进行合并
     */
    fun mergeOriginLabel(commonLabels: List<ILabel>?, originCheckLabels: List<ILabel>?): List<ILabel> {
        // Same keying as mergeSubjectChange without states: for a name in both lists the common
        // label is kept, and origin labels only add missing names.
        val hashMap = LinkedHashMap<String, ILabel>(16)
        val result: MutableList<ILabel> = ArrayList()
        commonLabels?.forEach {
            hashMap[it.getLabelName()] = it
        }
        originCheckLabels?.forEach {
            if (!hashMap.containsKey(it.getLabelName())) {
                hashMap[it.getLabelName()] = it
            }
        }
        hashMap.entries.forEach {
            result.add(it.value)
        }
        return result
    }

    /**
     *  题目点击变化与学科组件全部变化进行合并，按标签名返回合并后的变化
     */
    fun mergeChange(
        subjectChanges: List<ILabel>?,
        topicChanges: List<ILabel>?,
        curSubjectAllLabels: Set<String>
    ): Map<String, ILabel> {
        // Both lists empty falls through to the loops and also returns an empty map; empty subject
        // changes with topic changes present still run the topic loop.
        val isEmptySub = isListEmpty(subjectChanges)
        val isEmptyTopic = isListEmpty(topicChanges)
        val hashMap = LinkedHashMap<String, ILabel>(16)
        //1、学科有数据，题目没有数据：直接返回空数据
        if (!isEmptySub && isEmptyTopic) {
            return hashMap
        }
        //2、首先填充学科的,重复填充会覆盖的，所以不做长度校验
        subjectChanges?.forEach {
            val label = hashMap[it.getLabelName()]
            if (label != null) {
                LogUtils.e("本地学科变化表里存在了多个状态的tag")
            }
            // The last subject change for a name wins.
            hashMap[it.getLabelName()] = it
        }
        //3、遍历topic的变化集合
        topicChanges?.forEach {
            val name = it.getLabelName()
            val curStatus = it.getLabelState()
            val temp = hashMap[name]
            // A topic change for a name with no subject change: additions are always recorded,
            // removals only for names outside curSubjectAllLabels, and other states are dropped.
            if (temp == null) {
                //之前学科的变化表中不存在该属性变化，则需要加上
                when (curStatus) {
                    1 -> {
                        hashMap[name] = it
                    }
                    2 -> {
                        //取消勾选的标签不在当前学科的所有标签中时才记录
                        LogUtils.d("取消勾选了学科里没有的标签---->$name")
                        if (!curSubjectAllLabels.contains(name)) {
                            hashMap[name] = it
                        }
                    }
                }
            } else {
                //学科变化表中存在该变化
                val preStatus = temp.getLabelState()
                // A subject addition is replaced by the topic change whatever its state; a subject
                // removal is replaced only by a topic addition. Example: subject {A:2, B:1} with
                // topic [A:1, B:2] gives {A:1, B:2}.
                if (preStatus == 1) {
                    hashMap[name] = it

                } else if (preStatus == 2) {
                    if (curStatus == 1) {
                        //学科标签删除了当前属性，最后又添加了，这里需要存着
                        hashMap[name] = it
                    }else{
                        LogUtils.d("学科标签删除，单科同时取消勾选了---->$name")
                    }
                }
            }
        }
        return hashMap
    }

    /**
     * 原数据与前面合并的增删变化合计进行合并
     * 原数据+【添加的合并变化图】=【总标签】
     */
    fun mergeOriginAndChange(originLabels: List<ILabel>, changeMap: Map<String, ILabel>): List<ILabel> {
        //返回的集合数据
        val result = ArrayList<ILabel>()
        val names = LinkedHashSet<String>()
        // names is filled from the origin only and never updated; changeMap keys are unique, so
        // each name is handled once.
        originLabels.forEach {
            result.add(it)
            names.add(it.getLabelName())
        }
        changeMap.forEach { (key, value) ->
            val state = value.getLabelState()
            when (state) {
                1 -> {
                    //添加新属性，原有没有，就直接加
                    if (!names.contains(key)) {
                        result.add(value)
                    }
                }
                2 -> {
                    //需要移除现有中的属性，如果存在，就移除
                    if (names.contains(key)) {
                        // Only the first label with that name is removed; a repeated name in the
                        // origin leaves its later copies.
                        val remove = result.find {
                            TextUtils.equals(key, it.getLabelName())
                        }
                        if (remove != null) {
                            result.remove(remove)
                        }
                    }
                }
            }
        }
        if (result.size > 1) {
            // Sorted ascending by update time, so added labels can move among the origin ones
            // rather than staying at the end.
            result.sortBy {
                it.getUpdateTime()
            }
        }
        return result
    }

    /**
     * 将原数据已经选择的标签与变更情况进行合并，得到最终展示数据
     * originCheckLabels ：原数据
     * changeLabels ：变更数据
     */
    fun mergeCheck(originCheckLabels: List<ILabel>?, changeLabels: List<ILabel>?): List<ILabel> {
        //结果
        val checks = ArrayList<ILabel>()
        // names mirrors the names in checks, so each added name appears once and a removal can be
        // checked without scanning the list.
        val names: MutableSet<String> = LinkedHashSet() //排重
        originCheckLabels?.forEach {
            names.add(it.getLabelName())
            checks.add(it)
        }
        changeLabels?.forEach {
            val labelName = it.getLabelName()
            if (it.getLabelState() == 1) {
                if (!names.contains(labelName)) {
                    names.add(labelName)
                    checks.add(it)
                }
            } else if (it.getLabelState() == 2) {
                //判断是否存在该属性，存在就进行删除
                if (names.contains(labelName)) {
                    names.remove(labelName)
                    for (check in checks) {
                        if (TextUtils.equals(labelName, check.getLabelName())) {
                            // The break is needed: removing from the ArrayList while the for-in
                            // iterator continues would throw ConcurrentModificationException. Only
                            // the first match is removed, so with a repeated origin name the later
                            // copy stays while names no longer holds it.
                            checks.remove(check)
                            break
                        }
                    }
                }
            }
        }
        return checks
    }

    /**
     * 合并最终展示的所有最新的标签名
     * originCheckLabels ：原数据
     * changeLabels ：变更数据
     */
    fun mergeSelect(originCheckLabels: List<ILabel>?, changeLabels: List<ILabel>?): List<String> {
        //集合排重
        val checks: MutableSet<String> = LinkedHashSet()
        // Origin names are deduplicated in first-seen order; a name removed and later added again
        // moves to the end. Example: origin [A, B] with changes [A:2, A:1] gives [B, A].
        originCheckLabels?.forEach {
            checks.add(it.getLabelName())
        }
        changeLabels?.forEach {
            val labelName: String = it.getLabelName()
            if (it.getLabelState() == 1) {
                if (!checks.contains(labelName)) {
                    checks.add(labelName)
                }
            } else if (it.getLabelState() == 2) {
                //判断是否存在该属性，存在就进行删除
                if (checks.contains(labelName)) {
                    checks.remove(labelName)
                }
            }
        }
        //最终result
        val result: MutableList<String> = ArrayList()
        result.addAll(checks)
        return result
    }

    /**
     * 将学科数据与用户操作的变化合并，将所有数据返回
     * commonLabels:原数据所有学科数据
     * subjectChanges：用户所有操作数据
     * return:返回当前学科的所有标签名
     */
    fun mergeSubjectAllData(commonLabels: List<ILabel>?, subjectChanges: List<ILabel>?): Set<String> {

        val hashMap = LinkedHashMap<String, ILabel>(16)
        commonLabels?.forEach {
            hashMap[it.getLabelName()] = it
        }
        //再根据变更进行添加或删除
        subjectChanges?.forEach {
            // An addition for an existing name replaces its value but keeps its position, so the
            // returned names keep the common order; states other than 1 and 2 are ignored.
            if (it.getLabelState() == 1) {
                //添加新属性，key已经存在也放入
                hashMap[it.getLabelName()] = it
            } else if (it.getLabelState() == 2) {
                hashMap.remove(it.getLabelName())
            }
        }
        //最后获取keySet
        return hashMap.keys
    }

    /**
     * 合并原数据与变化数据
     * 1、没有变化的，就等于原数据，直接返回
     * 2、原数据为空，直接返回变化数据
     * 3、都有数据，去掉被删除的，排重把数据拼上
     */
    fun mergeLabels(commonLabels: List<ILabel>?, changeLabels: List<ILabel>?): List<ILabel> {
        // If only one list has items, that list is copied as is, state 2 changes included,
        // dropping items equal by ILabel's equals rather than by name.
        val isEmptyOrigin = isListEmpty(commonLabels)
        val isEmptyChange = isListEmpty(changeLabels)
        val result: MutableList<ILabel> = ArrayList<ILabel>()
        if (isEmptyOrigin) {
            if (!isEmptyChange) {
                changeLabels?.forEach {
                    if (!result.contains(it)) {
                        result.add(it)
                    }
                }
            }
        } else {
            if (isEmptyChange) {
                commonLabels?.forEach {
                    if (!result.contains(it)) {
                        result.add(it)
                    }
                }
            } else {
                // Removals are matched by getKey, not by name: any origin label whose key has a
                // state 2 change is dropped, and state 2 changes themselves never reach the
                // result.
                val changeMap = HashMap<String, Int>(16)
                changeLabels?.forEach {
                    if (it.getLabelState() == 2) {
                        changeMap[it.getKey()] = 2
                    }
                }
                val list1 = commonLabels?.filter {
                    !changeMap.containsKey(it.getKey())
                }
                val list2 = changeLabels?.filter {
                    it.getLabelState() != 2
                }
                // Kept origin labels come first, then the non-removal changes. Example: common [A,
                // B] with changes [B:2, C:1] gives [A, C].
                list1?.forEach {
                    if (!result.contains(it)) {
                        result.add(it)
                    }
                }
                list2?.forEach {
                    if (!result.contains(it)) {
                        result.add(it)
                    }
                }
            }
        }
        return result
    }


    /**
     * 合并原标签数据和勾选变化，得出新的标签名列表
     */
    fun mergeTopicLabels(commonLabel: List<String>?, map: Map<String, Int>): List<String> {
        val result = ArrayList<String>()
        if (commonLabel != null) {
            result.addAll(commonLabel)
        }
        // A key such as A_3 maps to label A. State 2 removes the first occurrence of that name;
        // any other state adds it at the end if absent. Repeats already in commonLabel are left as
        // they are.
        map.forEach { entry ->
            var label = entry.key
            //取出“_”前面的标签名
            label = label.split("_")[0]
            val state = entry.value
            if (state == 2) {
                //取消勾选，则从原列表移除
                if (result.contains(label)) {
                    result.remove(label)
                }
            } else {
                //新增勾选，则直接从现有的列表添加
                if (!result.contains(label)) {
                    result.add(label)
                }
            }
        }
        return result
    }

    /**
     * 合并单个题目的标签变化数据与学科变化数据，只保留新增的变化
     */
    fun mergeChange(map: Map<String, Int>, changLabels: List<ILabel>?): Map<String, Int> {
        LogUtils.d("Label","single topic change--->$map")
        LogUtils.d("Label","subject changeLabels--->$changLabels")
        //先换个地方，否则会影响外面的原始数据
        val changeMap = LinkedHashMap<String, Int>()
        //首先进行变化数据填充
        changLabels?.forEach {
            // Later subject changes for the same name overwrite earlier ones.
            changeMap[it.getLabelName()] = it.getLabelState()
        }
        map.forEach { (key, value) ->
            val state = value
            val curKey = key.split("_")[0]
            // Topic additions set the name to 1, overriding a subject removal; topic removals only
            // log and never change the map, and other states are ignored. Example: changes [A:2]
            // with map {A_1:1, B_2:2} gives {A:1}.
            when (state) {
                1 -> {
                    changeMap[curKey] = state
                }
                2 -> {
                    if (changeMap.containsKey(curKey)) {
                        val temp = changeMap[curKey]
                        if (temp != null && temp == 1) {
                            //之前是新增的
                            LogUtils.d("1")
                        } else {
                            LogUtils.d("2")
                        }
                    } else {
                        LogUtils.d("3")
                    }
                }
            }
        }
        return changeMap
    }

    /**
     * 合并原数据和所有标签变化：
     * 新增且原数据中没有的标签加入原数据，取消勾选且原数据中存在的标签从原数据中移除
     */
    fun mergeAllLabels(commonLabels: MutableList<ILabel>, map: Map<String, Int>, subject: Int) {
        //映射value值为name值，便于原数据进行校验重复
        val names: MutableList<String> = ArrayList()
        commonLabels.forEach {
            names.add(it.getLabelName())
        }
        // commonLabels is changed in place. Name checks use a list kept in step with it.
        map.forEach {
            val state = it.value
            val key = it.key
            //使用标签名进行比较
            val temp = key.split("_")[0]
            // Removal takes the first label with that name and the first matching entry in names,
            // keeping the two lists aligned.
            if (state == 2) {
                if (names.contains(temp)) {
                    //当前所有知识点标签中，已经存在了要移除的标签
                    removeByKey(commonLabels, temp)
                    names.remove(temp)
                }
            } else {
                // Every state other than 2 is treated as an addition; the new LabelChangeBean is
                // built with state 1, type 2, setIsServerHave(false) and the given subject id.
                if (!names.contains(temp)){
                    val label = LabelChangeBean()
                    label.setIsServerHave(false)
                    label.setLabelName(temp)
                    label.setLabelType(2)
                    label.setLabelState(1)
                    label.setSubjectId(subject)
                    commonLabels.add(label)
                    names.add(temp)
                }
            }
        }

    }

    /**
     * 根据标签名移除集合中的对象
     */
    private fun removeByKey(commonLabels: MutableList<ILabel>, label: String) {
        // TextUtils.equals treats two nulls as equal; only the first match is removed, and a
        // missing name does nothing.
        val find = commonLabels.find {
            TextUtils.equals(it.getLabelName(), label)
        }
        if (find != null) {
            commonLabels.remove(find)
        }
    }

    /**
     * True for null or a list with no items; used to pick the branches in mergeChange and
     * mergeLabels.
     */
    fun isListEmpty(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

}
