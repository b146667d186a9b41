/*
 * Stores and reads question numbers in each bean's questionNumMap, a string map keyed by a "def_"
 * or "custom_" prefix plus a numbering level. generateQuestionNumber walks the titles and their
 * questions in order, writing a default number for every level a question has and removing custom
 * numbers for levels deeper than it. Readers return the custom number for a level when one is set,
 * else the default, and title extensions always use the first level while question extensions take
 * a level. Storing a null or empty number removes the key instead of keeping a blank value.
 */
package com.xh.acldlib.sheet.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.sheet.SheetTopicLevelEnum
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.utils.NumberCovert
import kotlin.jvm.JvmStatic

/**
 * 试卷-题目编号
 */
object SheetQuestionNumHelper {

    /**
     * Builds the default-number key, e.g. level 2 gives "def_2"; the bulk clear below depends on
     * this "def_" prefix.
     */
    private fun generateDefKey(level: Int): String{
        return "def_$level"
    }

    /**
     * Builds the custom-number key, e.g. level 3 gives "custom_3"; the bulk clear below matches on
     * the "custom_" prefix.
     */
    private fun generateCustomKey(level: Int): String{
        return "custom_$level"
    }

    @JvmStatic
    fun SheetTitleBean.getQuestionNumByDef(): String {
        return this.questionNumMap.getQuestionNumByDef(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level)
    }
    @JvmStatic
    fun SheetTitleBean.getQuestionNumByCustom(): String {
        return this.questionNumMap.getQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level)
    }

    @JvmStatic
    fun SheetTitleBean.getQuestionNumByShow(): String {
        return this.questionNumMap.getQuestionNumByShow(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level)
    }

    @JvmStatic
    fun SheetTitleBean.getQuestionFullNumByShow(separator: CharSequence = "、"): String{
        // Joins the shown first-level number, the separator and the title name, e.g. shown "A",
        // separator "、" and name "T" give "A、T".
        return getQuestionNumByShow() + separator + this.titleName
    }
    @JvmStatic
    fun SheetTitleBean.setQuestionNumByDef(num: String?){
        this.questionNumMap.setQuestionNumByDef(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level, num)
    }
    @JvmStatic
    fun SheetTitleBean.setQuestionNumByCustom(num: String?){
        this.questionNumMap.setQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level, num)
    }

    //*****************************************************
    @JvmStatic
    fun SheetQuestionBean.getQuestionNumByDef(level: Int): String{
        return this.questionNumMap.getQuestionNumByDef(level)
    }

    @JvmStatic
    fun SheetQuestionBean.getQuestionNumByCustom(level: Int): String{
        return this.questionNumMap.getQuestionNumByCustom(level)
    }

    @JvmStatic
    fun SheetQuestionBean.getQuestionNumByShow(level: Int): String{
        return this.questionNumMap.getQuestionNumByShow(level)
    }


    @JvmStatic
    fun SheetQuestionBean.setQuestionNumByDef(level: Int, num: String?){
        this.questionNumMap.setQuestionNumByDef(level, num)
    }

    @JvmStatic
    fun SheetQuestionBean.setQuestionNumByCustom(level: Int, num: String? = null){
        this.questionNumMap.setQuestionNumByCustom(level, num)
    }

    /**
     * 复制号码
     */
    @JvmStatic
    fun SheetQuestionBean.copyNumByUpdateLevel(updateLevelNum: Int, copy: SheetQuestionBean){
        // Nothing is copied when the two questions sit under different top-level indexes or share
        // the same key.
        if (questionIndex != copy.questionIndex || key == copy.key){
            return
        }

        // Each deeper level is checked on its own: its custom number is copied only when
        // updateLevelNum reaches that level and the two questions' indexes at that level match.
        // Copying an empty custom number removes the key here.
        if (updateLevelNum >= SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level && this.questionIndex == copy.questionIndex){
            this.questionNumMap.copyQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level, copy.questionNumMap)
        }

        if (updateLevelNum >= SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level && this.sonIndex == copy.sonIndex){
            this.questionNumMap.copyQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level, copy.questionNumMap)

        }

        if (updateLevelNum >= SheetTopicLevelEnum.LEVEL_BLANK_THREE.level && this.threeIndex == copy.threeIndex){
            this.questionNumMap.copyQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_BLANK_THREE.level, copy.questionNumMap)
        }

        if (updateLevelNum >= SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level && this.fourIndex == copy.fourIndex){
            this.questionNumMap.copyQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level, copy.questionNumMap)

        }
    }

    /**
     * Without small-topic support, the full number stops at the first level.
     */
    private fun SheetQuestionBean.getShowLevel(isSupportSmallTopic: Boolean = true): Int{
        return if (isSupportSmallTopic){
            this.level
        }else{
            SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level
        }
    }

    @JvmStatic
    fun SheetQuestionBean.getQuestionFullNumByShow( separator: CharSequence = ".", isSupportSmallTopic: Boolean = true): String{
        return this.questionNumMap.getQuestionFullNumByShow(getShowLevel(isSupportSmallTopic), separator)
    }

    @JvmStatic
    fun SheetQuestionBean.getQuestionFullNumByShowDialog(): String {
        return "第 ${getQuestionFullNumByShow()} 题"
    }

    @JvmStatic
    fun SheetQuestionBean.clearAllQuestionNumByDef(){
        this.questionNumMap.clearAllQuestionNumByDef()
    }

    /** 题目方式编号
     * @param list 题目列表
     * @param isRestCustom 是否重置自定义值
     */
    fun generateQuestionNumber(
            list: List<SheetTitleBean>?,
            isRestCustom: Boolean = false,
    ){
        if (list == null){
            return
        }

        // Running top-level counter; it carries across titles, so numbering continues from one
        // title to the next unless startNum resets it.
        var i = 0

        for (titleBean in list) {
            // titleIndex is zero-based, so the first title is numbered from 1.
            val titleIndex = titleBean.titleIndex + 1

            titleBean.setQuestionNumByDef(NumberCovert.numberToChinese(titleIndex))

            if (titleBean.startNum > 0){
                // With startNum 5, i becomes 4, and the next non-child question raises it to 5.
                i = titleBean.startNum - 1
            }

            titleBean.questionBeen?.forEach {

                // Child questions do not advance the counter, so they share the preceding
                // question's first-level number.
                if (!it.isChildQuestion) {
                    i ++
                }

                // All defaults are cleared first, so a question whose level dropped keeps no stale
                // deeper defaults.
                it.clearAllQuestionNumByDef()
                if (isRestCustom){
                    // The reset only covers the first-level custom number; deeper custom numbers
                    // are handled by the loop at the end.
                    it.setQuestionNumByCustom(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level, null)
                }

                val level = it.level

                // 第一题层级
                it.setQuestionNumByDef(SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level, "$i")

                // 第二层级内容
                if (level >= SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level){
                    // sonIndex 0 gives "(1)".
                    it.setQuestionNumByDef(SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level, "(${it.sonIndex + 1})")
                }

                // 第三层级内容
                if (level >= SheetTopicLevelEnum.LEVEL_BLANK_THREE.level){
                    it.setQuestionNumByDef(SheetTopicLevelEnum.LEVEL_BLANK_THREE.level, NumberCovert.numberToSpecialRoundSerialNumber(it.threeIndex + 1))
                }

                // 第四层级 内容
                if (level >= SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level){
                    // fourIndex 2 gives " 3)", with a leading space.
                    it.setQuestionNumByDef(SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level, " ${it.fourIndex + 1})")
                }

                // Removes custom numbers for every level deeper than this question's own level,
                // since those levels are not shown for it.
                SheetTopicLevelEnum.values().forEach {flag ->
                    if (flag.level > level) {
                        it.setQuestionNumByCustom(flag.level)
                    }
                }
            }
        }

    }

    @JvmStatic
    fun SheetBean.initQuestionNumber(){
        if (!needInitQuestionNumber(this)){
            return
        }
        // isRestCustom stays false here, so existing first-level custom numbers are kept.
        generateQuestionNumber(this.titleBeen)
    }

    fun needInitQuestionNumber(sheetBean: SheetBean): Boolean{
        // Only the first title is inspected: a null or empty title list gives false, and an empty
        // map on that title counts as never numbered.
        val firstTitleBean = sheetBean.titleBeen?.firstOrNull()
        if (firstTitleBean == null){
            return false
        }
        return firstTitleBean.questionNumMap.isEmpty()
    }


    //*****************************************************


    private fun HashMap<String, String>.clearAllQuestionNumByDef(level: Int){
        // Removes only the single default entry for this level, unlike the no-argument overload
        // that removes every default.
        this.remove(generateDefKey(level))
    }

    private fun HashMap<String, String>.clearQuestionNumByCustom(level: Int){
        this.remove(generateCustomKey(level))
    }

    fun HashMap<String, String>.clearAllQuestionNumByDef(){
        this.removeQuestionNum {
            it.startsWith("def_")
        }
    }


    private fun HashMap<String, String>.clearAllQuestionNumByCustom(){
        this.removeQuestionNum {
            it.startsWith("custom_")
        }
    }


    fun HashMap<String, String>.setQuestionNumByDef(level: Int, num: String?){
        val key = generateDefKey(level)
        // A null or empty number removes the key, so the map never holds blank values and the
        // getters fall back to "".
        if (num == null || num.isEmpty()){
            this.remove(key)
        }else{
            this[key] = num
        }
    }

    fun HashMap<String, String>.setQuestionNumByCustom(level: Int, num: String?){
        val key = generateCustomKey(level)
        if (num == null || num.isEmpty()){
            this.remove(key)
        }else{
            this[key] = num
        }
    }

    fun HashMap<String, String>.copyQuestionNumByCustom(level: Int, copy: HashMap<String, String>){
        this.setQuestionNumByCustom(level, copy.getQuestionNumByCustom(level))
    }

    fun Map<String, String>.getQuestionNumByDef(level: Int): String{
        // A missing key yields "" rather than null.
        return this[generateDefKey(level)] ?: ""
    }

    fun Map<String, String>.getQuestionNumByCustom(level: Int): String{
        return this[generateCustomKey(level)] ?: ""
    }

    fun Map<String, String>.getQuestionNumByShow(level: Int): String{
        // A non-empty custom number takes priority over the default for the same level.
        val customNum = getQuestionNumByCustom(level)
        if (customNum.isNotEmpty()){
            return customNum
        }
        return getQuestionNumByDef(level)
    }

    fun Map<String, String>.getQuestionFullNumByShow(level: Int, separator: CharSequence = ""): String{
        return buildString {
            // Walks from the first level up to and including level, joining each level's shown
            // number. For example, level 2 with separator "." gives show(1) + "." + show(2). A
            // separator is never put before the first part.
            for (i in SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level..level) {
                if (i != SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level && separator.isNotEmpty()){
                    append(separator)
                }
                // A level with neither number adds nothing, though its separator is still written,
                // e.g. level 2 with only a first-level "3" gives "3.".
                append(getQuestionNumByShow(i))
            }
        }
    }

    fun HashMap<String, String>.removeQuestionNum(block: (key: String) -> Boolean) {
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the map mid-iteration would raise.
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            if (block(key)) {
                iterator.remove()
            }
        }
    }


}
