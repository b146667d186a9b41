/*
 * View contract for a work result screen. A presenter fills in the name, score or grade, time
 * used, ranking against totalCorrected, greetings, student name and a status image via
 * setChaHuaImage, and toggles buttons and a dialog.
 */
package com.xh.acldstu.module.work.ui

import com.pribelio.component.base.baseview.IBaseActView

interface IWorkResultView : IBaseActView {

    fun showButton(show: Boolean)
    fun setWorkName(workName: String)
    fun showCorrected(show: Boolean)
    fun setScore(strScore: String)
    fun setScoreOrScoreGrade(scoreGrade: String?)
    fun setUseTime(text: String)
    fun setRankingInfo(currentRanking: Int,totalCorrected:Int)
    fun setWorkInfo(info: String)
    fun showViewWork(show: Boolean)
    fun setGreetingsText(text: String)
    fun setStudentName(name: String)
    fun setChaHuaImage(statusImg: Int)
    fun showDialog()
}
