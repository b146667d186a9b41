/*
 * Exposes one shared instance that holds the student, teacher and test data services. The holder
 * object is initialised by the JVM on the first getInstance call, which makes creation lazy and
 * thread-safe.
 */
package com.pribelio.widget.question.api

import com.pribelio.widget.question.api.impl.StuDataService
import com.pribelio.widget.question.api.impl.TchDataService
import com.pribelio.widget.question.api.impl.TestDataService

class ApiWidgetQuestion {

    val stuDataService: IStuDataService = StuDataService()

    val tchDataService: ITchDataService = TchDataService()

    val testDataService: ITestDataService = TestDataService()

    companion object {
        fun getInstance(): ApiWidgetQuestion {
            return Holder.INSTANCE
        }
    }

    private object Holder {
        internal val INSTANCE = ApiWidgetQuestion()
    }
}
