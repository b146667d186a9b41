/*
 * Decides whether a question qualifies for AI scoring. canSupportAi first rejects on answer count,
 * system type and input type. Only after those checks pass does it look up the allowed user types
 * for the subject, and that list depends on the environment field of the logged-in user. Inputs
 * and results are logged through UserEventUtil.
 */
package com.pribelio.widget.question.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.base.XhBaseApplication
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.UserEventUtil

/**
 * Describe：ai打分 帮助类
 **/
internal object AiScoreHelper {

    private fun log(msg: String) {
        AppMethodBeat.i(97344)
        UserEventUtil.printEventLog("AiScoreHelper", msg)
        AppMethodBeat.o(97344)
    }

    /**
     * For subject 3 the list is [505, 508] when environment is 1, and [505, 507, 508] otherwise,
     * including when the user or its environment is null. Every other subject gets [504]. For
     * example, subject 3 with environment 2 accepts user type 507, while environment 1 rejects it.
     */
    private fun getSupportUserType(subjectId:Int): List<Int> {
        AppMethodBeat.i(97345)
        try {
            val environment = CPVDUserData.getUser(XhBaseApplication.mContext)?.environment
            return (if (environment == 1){
                if (3 == subjectId)  mutableListOf(505, 508)
                else  mutableListOf(504)
            }else{
                if (3 == subjectId)  mutableListOf(505, 507, 508)
                else  mutableListOf(504)
            }).apply {
                AppMethodBeat.o(97345)
            }
        } catch (e: Throwable) {
            // Any throwable while reading the user falls back to the environment-1 lists, and only
            // this path logs the list.
            return (if (3 == subjectId)  mutableListOf(505, 508) else  mutableListOf(504)).apply {
                log("获取支持的ai打分用户题型：${GsonHelper.toJson(this)}")
                AppMethodBeat.o(97345)
            }
        }
    }

    /**
     * 是否支持ai打分
     */
    @JvmStatic
    fun canSupportAi(systemType: Int, userType: Int, inputType: Int, answerCount: Int,subjectId: Int): Boolean {
        AppMethodBeat.i(97346)
        log("canSupportAi(systemType:$systemType userType:$userType inputType:$inputType answerCount:$answerCount )")
        // These checks require exactly one answer, system type 5 and input type 3. Any other value
        // returns false before user data is read.
        if (answerCount != 1) {
            AppMethodBeat.o(97346)
            return false
        }
        if (systemType != 5) {
            AppMethodBeat.o(97346)
            return false
        }
        if (inputType != 3) {
            AppMethodBeat.o(97346)
            return false
        }
        return getSupportUserType(subjectId).contains(userType).apply {
            log("canSupportAi() 结果：$this")
            AppMethodBeat.o(97346)
        }
    }
}
