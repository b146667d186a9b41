/*
 * Gives screens one place to open the error book and the history error bank for a subject. When a
 * question is collected, it fetches that subject's error book categories from the server and opens
 * the dialogs for choosing or adding a category. Dialogs are not kept here: each new dialog is
 * handed to the caller's listener through onInitDialogComplete, and the caller passes it back to
 * the dismiss helpers. The categories last chosen for each subject are stored in shared
 * preferences as JSON.
 */
package com.xh.acldstu.module.errorbook.utils

import android.content.Context
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldstu.R
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.bean.ErrorBookTypeBean
import com.xh.acldstu.module.work.dialogs.AddErrorBookTypeDialog
import com.xh.acldstu.module.work.dialogs.CheckedErrorBookTypeDialog
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.utils.PackageInfoUtil
import com.pribelio.http.HttpRequestMethod

/**
 * description ErrorBookWrapper
 * 错题本入口：进入错题本/错题库，收藏错题时选择、添加错题分类，记住每个学科上次选择的分类
 */
class ErrorBookWrapper : LibBaseRequestModel() {

    /**
     * 收藏时分类对话框的状态回调
     */
    interface OnErrorBookDialogListener {
        fun onInitDialogComplete(dialog: BaseCustomDialog)

        fun onDismissChanged(isDismiss: Boolean)
    }

    /**
     * 选择/添加分类对话框的回调
     */
    interface OnCheckedErrorBookTypeListener {
        fun onInitDialogComplete(dialog: BaseCustomDialog)

        fun checkTitleIsExist(strTitle: String): Boolean

        fun showAddTypeDialog()

        fun onDismissChanged(isClickSure: Boolean)

        fun onCheckedErrorBookType(categoryIds: List<String>)
    }

    /**
     * 请求该学科的错题分类，成功后显示选择分类的对话框，选好的分类id由callback返回
     */
    fun getErrorBookTypes(context: Context, subjectId: Int, listener: OnErrorBookDialogListener,
                          callback: RequestCallback<List<String>>) {
        val userId = XhStuApplication.getXhApplication().userId_2
        // The user id is placed into the URL template, and the subject is sent as a parameter. The
        // callback object receives everything it needs to open the selection dialog and report the
        // chosen ids.
        getRequest(HttpRequestMethod.GET, String.format(ErrorBookConst.ERROR_BOOK_CATEGORY_URL, userId))
            .addParams("subject", subjectId)
            .call(GetErrorBookTypesCallback(listener, this, context, subjectId, callback))
    }

    /**
     * 添加一个错题分类
     */
    fun addErrorBookType(subjectId: Int, strTitle: String, callback: RequestCallback<ErrorBookTypeBean?>) {
        val userId = XhStuApplication.getXhApplication().userId_2
        // A POST that sends the subject and the new category name. The result arrives as a
        // possibly null ErrorBookTypeBean.
        getRequest(HttpRequestMethod.POST, String.format(ErrorBookConst.ADD_ERROR_BOOK_CATEGORY_URL, userId))
            .addParams("subject", subjectId)
            .addParams("name", strTitle)
            .call(AddErrorBookTypeCallback(callback))
    }

    /**
     * Builds the selection dialog from the fetched types and gives it to the listener, so the
     * caller owns the reference for later dismissal.
     */
    fun showErrorBookTypeDialog(context: Context, subjectId: Int, types: List<ErrorBookTypeBean>,
                                listener: OnCheckedErrorBookTypeListener) {
        val dialog = CheckedErrorBookTypeDialog.newInstance(context, subjectId, types, listener)
        listener.onInitDialogComplete(dialog)
    }

    fun showAddDialog(context: Context, subjectId: Int, listener: OnCheckedErrorBookTypeListener) {
        // Builds the add dialog from fixed title, button and hint strings, then gives it to the
        // listener the same way as the selection dialog.
        val dialog = AddErrorBookTypeDialog.newInstance(context, R.string.add_error_book_type, R.string.save,
            R.string.add_error_book_type_hint, subjectId, null, listener = listener)
        listener.onInitDialogComplete(dialog)
    }

    companion object {
        const val tag = "ErrorBookWrapper"

        /**
         * 错题本应用（收藏时选择分类）的包名，以及支持秒批收藏的最低版本
         */
        private const val GOOD_QUESTION_STU_PACKAGE = "com.xh.goodquestionstu"
        /**
         * The collect feature needs an installed version code of at least 2 for this package.
         */
        private const val GOOD_QUESTION_STU_NEW_VERSION = 2L

        private const val CHECKED_CATEGORY_KEY = "error_book_checked_category_"

        fun isGoodQuestionStuInstalled(context: Context?): Boolean {
            // A null context counts as not installed.
            return context != null && PackageInfoUtil.isAppInstalled(context, GOOD_QUESTION_STU_PACKAGE)
        }

        fun isGoodQuestionStuNewInstalled(context: Context?): Boolean {
            // Compares the version code with GOOD_QUESTION_STU_NEW_VERSION, and a null context
            // returns false.
            return context != null &&
                    PackageInfoUtil.getVersionCode(GOOD_QUESTION_STU_PACKAGE, context) >= GOOD_QUESTION_STU_NEW_VERSION
        }

        fun isDialogShowing(dialog: BaseCustomDialog?): Boolean {
            return dialog != null && dialog.isShowing
        }

        fun onDismissErrorBookTypeDialog(dialog: BaseCustomDialog?) {
            // A null dialog or one that is not showing is left alone, so this can be called at any
            // time.
            if (isDialogShowing(dialog)) {
                dialog?.dismiss()
            }
        }

        /**
         * 进入该学科的错题本
         */
        fun toErrorBook(context: Context?, subjectId: Int) {
            // Both entry points do nothing when the context is null.
            if (context == null) return
            RouteManager.toErrorBookListAct(context, subjectId)
        }

        /**
         * 进入该学科的历史错题库
         */
        fun toErrorBookHistory(context: Context?, subjectId: Int) {
            if (context == null) return
            RouteManager.toWrongTiKuActivity(context, subjectId)
        }

        fun saveCheckedCategory(subjectId: Int, categoryIds: List<String>) {
            // One preference entry per subject. Example: subject 3 is stored under
            // error_book_checked_category_3 as a JSON list of ids, and a later save replaces it.
            XHSPUtil.put(CHECKED_CATEGORY_KEY + subjectId, GlJsonUtil.getModelToJson(categoryIds))
        }

        fun readCheckedCategory(subjectId: Int): List<String>? {
            val json = XHSPUtil.getString(CHECKED_CATEGORY_KEY + subjectId)
            // Returns null when the subject has never been saved or the stored text is blank,
            // instead of an empty list.
            if (json.isNullOrBlank()) return null
            return GlJsonUtil.getJsonToModel(json, CheckedCategoryTypeToken())
        }
    }
}
