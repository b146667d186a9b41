/*
 * Drives one subject's detail screen: it turns the subject's average score and rank into title
 * text, loads the score trend chart and then fills the work list. The base class gets the subject
 * id (0 when the bean or its id is null) and the constant 3, and supplies onRefresh, undoCount,
 * totalCount and downloadWork. getChartDataBySubjectId calls onRefresh on both success and
 * failure, so the list request always follows the chart request. getCold is a separate paged
 * request with its own page counter, and it reuses onRequestFailed for errors.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.content.Context
import com.xh.acldlib.bean.StudentDataStatisticWorkBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.module.work.bean.SubjectBean
import com.xh.acldstu.module.work.model.ISubjectDetailsModel
import com.xh.acldstu.module.work.model.impl.SubjectDetailsModel
import com.xh.acldstu.module.work.presenter.ISubjectDetailsPresenter
import com.xh.acldstu.module.work.ui.ISubjectDetailsView
import com.xh.acldstu.module.work.utils.ScoreUtil

/**
 * 科目详情
 */
class SubjectDetailsPresenter(var context: Context, private val mBean: SubjectBean?) :
    BaseWorkLoadMoreListPresenter<ISubjectDetailsView>(
        context, mBean?.id?.toInt() ?: 0,
        3
    ), ISubjectDetailsPresenter {

    /**
     * Page counter used only by getCold. It starts at 1 and goes back to 1 on any request that is
     * not a load-more.
     */
    private var page = 1

    private val mModel: ISubjectDetailsModel = SubjectDetailsModel()

    /**********************************************初始化******************************************************************/
    /**
     * Description: 请求顶部试题的标题数据
     */
    override fun initTitle() {
        mBean?.run {
            var integer = ""

            /**
             * 平均分小数部分
             */
            var scoreAge = ""
            // A NaN average shows " - " as the whole part with an empty decimal part.
            if (!avgScore.isNaN()) {
                //1.平均分转换为分数文本
                val text = ScoreUtil.getScoreText((this.avgScore * 10000.0).toLong())
                //2.小数单独处理
                val both = text.split(".")
                // The average is scaled by 10000 before ScoreUtil formats it, and the text is
                // split on "." so the decimal digits can be bound separately. For example, a
                // formatted "85.5" gives integer "85" and scoreAge ".5".
                if (both.isNotEmpty()) {
                    //整数
                    integer = both[0]
                    //小数
                    if (both.size > 1) {
                        // A blank decimal part is passed on as is, with no leading dot.
                        val decimal = both[1]
                        //是否都为空格
                        scoreAge = if (!decimal.isBlank()) ".$decimal" else decimal
                    }
                }
            } else {
                integer = " - "
            }
            // Rank shows " - " when it is not positive. The "/total" suffix is left out when rank
            // is greater than totalNum. For example, rank 5 of 40 gives "5" and "/40".
            mView?.bindTitleData(
                this.name,
                integer,
                scoreAge,
                if(this.rank > 0) "${this.rank}" else " - ",
                if (this.rank > this.totalNum) "" else "/${this.totalNum}",
                this.rankChange
            )
        }
    }

    /**
     * Description: 获取相应科目对应ID
     */
    fun getSubject(): Int {
        return getSubjectId()
    }

    /**
     * Description: 获取科目成绩走势
     */
    override fun getChartDataBySubjectId() {
        mModel.getSubjectScoreTrend(subjectId,
            object : RequestCallback<List<StudentDataStatisticWorkBean.TrendBean>?>() {
                override fun onSuccess(t: List<StudentDataStatisticWorkBean.TrendBean>?) {
                    // A null trend list reaches the view as null.
                    mView?.setChartData(t?.toMutableList())
                    //多层请求，需要在该层请求成功后才请求作业列表
                    onRefresh()
                }

                // On failure the chart is cleared with null, but the list refresh still runs.
                override fun onFail(message: Array<String>) {
                    mView?.setChartData(null)
                    onRefresh()
                }
            })
    }
    /**********************************************初始化******************************************************************/

    override fun onDownloadRefreshItem(downloadUrl: String?) {
        mView?.onRefreshItem(downloadUrl)
    }

    /********************************************** BaseWorkLoadMorePresenter实现方法 ******************************************************************/
    /**
     * Description: 请求作业列表成功
     * @param workLists 数据
     */
    override fun onRequestSuccess(workLists: List<WorkList>?, tip: String) {
        // The shown total is the larger of undoCount and totalCount, so the undone count never
        // goes above it. For example, undo 7 and total 5 give setWorkNum(7, 7).
        val notDoneSum = undoCount
        val doneSum = totalCount
        val totalSum = if (notDoneSum > doneSum) notDoneSum else doneSum

        mView?.setWorkNum(totalSum, notDoneSum)
        mView?.onRefreshComplete()
        mView?.hideProgress()
        // Only a non-blank tip is shown as a toast.
        if (!tip.isBlank())  mView?.showToast(tip)
        mView?.setListData(workLists?.toMutableList())
    }

    /**
     * Description: 请求作业列表失败
     * @param messages 错误信息
     */
    override fun onRequestFailed(messages: Array<out String>) {
        mView?.requestFailedShowEmptyView()
        mView?.hideProgress()
        mView?.onRefreshComplete()
        mView?.requestFailed(*messages)
    }
    /********************************************** BaseWorkLoadMorePresenter实现方法 ******************************************************************/

    fun getCold(isMore: Boolean) {
        if (isMore) {
            // A page at or below zero is raised to 1 first, so a load-more after it asks for page
            // 2.
            page = if (page <= 0) 1 else page
            page += 1
        } else {
            page = 1
        }
        mModel.getCold(subjectId, page, object : RequestCallback<List<WorkList>?>() {
            override fun onSuccess(t: List<WorkList>?) {
                mView?.onRefreshComplete()
                mView?.hideProgress()
                // Load-more results are added to the list; a first-page load replaces it.
                if (isMore) mView?.addListData(t?.toMutableList())
                else mView?.setListData(t?.toMutableList())
                //下载列表作业数据
                downloadWork(context, t)
                // Runs after the list is shown and downloads have started: controlExam first, then
                // forbidCareEyeModel.
                DoExamWorkManager.getInstance().controlExam()
                DoExamWorkManager.getInstance().forbidCareEyeModel()
            }

            override fun onFail(messages: Array<String>) {
                super.onFail(messages)
                // Takes back the increment so the next load-more asks for the same page again. A
                // failed first-page load leaves page at 0, and the guard above turns the next
                // load-more into page 2.
                page--
                onRequestFailed(messages)
            }
        })
    }
}
