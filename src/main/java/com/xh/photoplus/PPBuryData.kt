/*
 * Gathers tracking values for the camera and action screens in two maps, both seeded with
 * sceneDes, and reports each map through DataCollectionUtil.setBury under its own event id. Fill
 * values with the add methods before the matching bury call; repeating an add overwrites its key.
 */
package com.xh.photoplus

import com.xh.xhcore.common.statistic.DataCollectionUtil

data class PPBuryData(
    val sceneDes: String,
    val cameraBuryMap: HashMap<String, Any> = HashMap(),
    val actionBuryMap: HashMap<String, Any> = HashMap(),
) {

    /**
     * copy() shares these maps, so a copy with a new sceneDes overwrites Scene and DialogTitle in
     * both.
     */
    init {
        cameraBuryMap["Scene"] = sceneDes
        actionBuryMap["DialogTitle"] = sceneDes
    }

    fun addCameraSingleShot(num: Int) {
        cameraBuryMap["Singleshot"] = num
    }

    fun addCameraMultiShot(num: Int) {
        cameraBuryMap["Multishot"] = num
    }

    fun addCameraSubmit(isNext: Boolean) {
        cameraBuryMap["Submit"] = if (isNext) 1 else 0
    }

    fun buryCamera() {
        DataCollectionUtil.setBury("10405",cameraBuryMap)
    }

    fun addActionSubmit(isNext: Boolean) {
        actionBuryMap["Submit"] = if (isNext) 1 else 0
    }

    fun addActionRotate(num: Int) {
        actionBuryMap["Rotate"] = num
    }

    fun addActionClip(num: Int) {
        actionBuryMap["Clip"] = num
    }

    fun addActionDoodle(num: Int) {
        actionBuryMap["Doodle"] = num
    }

    fun addActionSideAndCut(num: Int) {
        actionBuryMap["Side_cut"] = num
    }

    fun addActionClear(num: Int) {
        actionBuryMap["Clear"] = num
    }

    fun addActionEduCut(num: Int) {
        actionBuryMap["Title"] = num
    }

    fun buryAction() {
        DataCollectionUtil.setBury("10406" ,actionBuryMap)
    }


}
