package com.xh.acldstu.module.answersheet.presenter

import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.SheetWorkData

/**
 * 做答题卡试题 presenter
 */
interface IDoSheetWorkPresenter {
    /**
     * 作业id
     */
    val workId:String?
    /**
     * 做题学生id
     */
    val studentWorkId:String
    /**
     * 答题用时
     */
    val costTime:Int
    /**
     * 累计做题用时
     */
    val allUseTime:Long
    /**
     * 初始化数据
     */
    fun initData(action:(Set<SheetWorkData>?)->Unit)

    /**
     * 保存数据
     */
    fun saveWorkData(workData: Set<SheetWorkData>?, callback: RequestCallback<String>?)

    /**
     * 获取本地缓存的数据
     */
    fun getLocalWorkData(studentWorkId:String?, callback: RequestCallback<Set<SheetWorkData>?>)
    /**
     * 检查未做多少题 使用答题数据
     */
    fun checkUnDoCount(workDataSet:Set<SheetWorkData>?)

    /**
     * 异步保存作业
     */
    fun asyncSaveWorkData(workData: Set<SheetWorkData>?,callback:RequestCallback<String>?)

    /**
     * 是否全部完成
     */
    val isCompleted:Boolean
    /**
     * 点击提交
     */
    fun clickSubmit():Boolean
    /**
     * 校验提交限制
     */
    fun queryLimitWork(workDataSet:Set<SheetWorkData>?,block: () -> Unit)
    /**
     * 整理数据提交作业
     */
    fun submitWork(workDataSet:Set<SheetWorkData>?)

    /**
     * 保存用时
     */
    fun saveUseTime()
    /**
     * 开始计时
     */
    fun starTime()
    /**
     * 停止计时
     */
    fun stopTime()
}
