/*
 * Decides, before a homework is opened, whether old photo answers must be cleared first.
 * checkedAnswerOfPhoto picks the ordinary-work path or the answer-sheet path from the WorkList
 * flags. Each path reads the stored photo replies. If a photo is found, it shows a dialog and then
 * a second confirming one. On confirm it shows progress and runs a cold Flow on the IO dispatcher
 * that deletes the photo files and rewrites the database rows. Back on Main it then hides progress
 * and calls doWorkBlock. When no clean is needed or no photo is found, doWorkBlock runs at once.
 */
package com.xh.acldstu.manager

import android.content.Context
import com.xh.acldlib.utils.FileUtils
import com.xh.acldstu.R
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean
import com.xh.acldstu.utils.DBUtils
import com.xh.questiontype.coroutine.ThreadPlugins
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.bean.EmptyDataBean
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.utils.HandwritingMergeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

object AnswerOfPhotoManager {

    /**
     * 拍照答题数据有效性检测，无效则清理数据
     * @param context Context?
     * @param workList WorkList?
     * @param doWorkBlock Function0<Unit> 检测通过或清理完成后执行的后续操作
     */
    @JvmStatic
    fun checkedAnswerOfPhoto(context: Context?, workList: WorkList?, doWorkBlock: () -> Unit) {
        // A null workList makes this comparison false, so the else branch runs doWorkBlock
        // straight away.
        if (workList?.isNeedCleanAnswerOfPhoto == true) {
            // workList is smart-cast to non-null here because the == true check above could only
            // pass with a non-null value.
            if (workList.isSheetWork) {
                checkedSheetAnswerOfPhoto(context, workList, doWorkBlock)
            } else {
                checkedWorkAnswerOfPhoto(context, workList, doWorkBlock)
            }
        } else {
            doWorkBlock()
        }
    }

    /**
     * 检测普通作业的拍照答题
     * @param context Context?
     * @param workList WorkList
     * @param doWorkBlock Function0<Unit>
     */
    @JvmStatic
    private fun checkedWorkAnswerOfPhoto(
        context: Context?,
        workList: WorkList,
        doWorkBlock: () -> Unit
    ) {
        val studentWorkId = workList.studentWorkId
        // Keeps only records whose photo reply list is non-empty; a null query result leaves
        // photoStuReplies null.
        val photoStuReplies = EmptyDataDaoImpl.queryPhotoStuReplyDone(studentWorkId)?.filter {
            !it.getPhotoStuReply().isNullOrEmpty()
        }
        // True only if some reply has a non-empty photoUrl. Example: one record with urls "" and
        // "", another with "a.jpg", gives true; records whose urls are all empty give false, and
        // the work proceeds without a dialog.
        val hadPhoto = photoStuReplies?.any { it.getPhotoStuReply()?.any { reply -> reply.photoUrl.isNotEmpty() } == true }
            ?: false
        if (hadPhoto) {
            // The trailing {} is the exit block, so choosing contact-teacher or cancel never
            // reaches doWorkBlock.
            showCleanPhotoDialog(context, studentWorkId, {
                // Progress is shown only when the context is an IBaseActView; both onEach and
                // catch hide it again.
                if (context is IBaseActView) context.showProgress("清理中")
                // Collecting on Main keeps the progress and doWorkBlock calls on the UI thread,
                // while flowOn inside the flow moves the file and database work to IO.
                ThreadPlugins.qtScope.launch(Dispatchers.Main) {
                    onClearWorkPhotoAsync(studentWorkId, photoStuReplies)
                        .onEach {
                            if (context is IBaseActView) context.hideProgress()
                            doWorkBlock()
                        }
                        .catch {
                            LogUtils.e(it.message)
                            if (context is IBaseActView) context.hideProgress()
                        }
                        .collect()
                }
            }, {})
        } else {
            // No stored photo, so the work opens unchanged.
            doWorkBlock()
        }
    }

    /**
     * 清空指定[studentWorkId]作业的所有拍照答题内容
     * @param studentWorkId String
     * @return Flow<String>
     */
    private fun onClearWorkPhotoAsync(studentWorkId: String, photoStuReplies: List<EmptyDataBean>?): Flow<String> {
        // The body runs only when collected, and flowOn(Dispatchers.IO) makes it run off the main
        // thread.
        return flow {
            LogManager.getInstance().write(studentWorkId, "清空作业拍照答题数据")
            // This map supplies each record's handwriting entry, which decides whether the record
            // is deleted or re-saved.
            val handwriting = HandwritingDaoImpl.readStuDoingMap(studentWorkId)
            val emptyDataList: ArrayList<EmptyDataBean> = ArrayList()
            val emptyDataAddList: ArrayList<EmptyDataBean> = ArrayList()
            val handwritingDeleteList: ArrayList<HandwritingBean> = ArrayList()
            // The caller's filter is repeated here, so records with a null or empty reply list are
            // skipped even if passed in.
            photoStuReplies?.filter { !it.getPhotoStuReply().isNullOrEmpty() }?.forEach { emptyDataBean ->
                var hadPhoto = false
                // Every reply's url is blanked, but a file is deleted only for a non-empty url.
                emptyDataBean.getPhotoStuReply()?.forEach {
                    if (it.photoUrl.isNotEmpty()) {
                        hadPhoto = true
                        FileUtils.deleteFile(it.photoUrl)
                    }
                    it.photoUrl = ""
                }
                // The reply list is replaced by an empty one before the record is queued for
                // delete or save.
                emptyDataBean.setPhotoStuReply(arrayListOf())
                // Records with no non-empty url go into neither list, so no database write is made
                // for them.
                if (hadPhoto) {
                    // The key is built from the record's work id, question id, empty index and
                    // area, so it finds the handwriting entry for that answer slot.
                    val key = HandwritingMergeUtils.getKey(
                        emptyDataBean.getStudentWorkId().orEmpty(),
                        emptyDataBean.getQuestionId().orEmpty(),
                        emptyDataBean.getEmptyIndex(),
                        emptyDataBean.getArea(),
                        1
                    )
                    val handwritingBean = handwriting[key]
                    // A missing handwriting entry or null content yields an empty string, which
                    // counts as no handwritten answer.
                    val contentText = handwritingBean?.content?.trim()?.toString() ?: ""//手写题文本内容
                    // With the photo gone and no text left, the record has no answer, so it and
                    // any handwriting entry are deleted; otherwise it is saved with an empty photo
                    // list, keeping the handwritten answer.
                    if (contentText.isEmpty()) {//手写题也没有答案
                        emptyDataList.add(emptyDataBean)
                        handwritingBean?.let { handwritingDeleteList.add(it) }
                    } else {//手写题有答案
                        emptyDataAddList.add(emptyDataBean)
                    }
                }
            }
            // Each DAO call is made only for a non-empty list, and all run after the loop, so the
            // files are already deleted when the rows change.
            if (emptyDataList.isNotEmpty())
                EmptyDataDaoImpl.deleteList(emptyDataList)
            if (emptyDataAddList.isNotEmpty())
                EmptyDataDaoImpl.saveData(emptyDataAddList)
            if (handwritingDeleteList.isNotEmpty())
                HandwritingDaoImpl.deleteList(handwritingDeleteList)
            //清空上次显示题目的ID
            XHSPUtil.put("KEY_DO_WORK_LAST_SHOW_TOPIC_ID" + studentWorkId, "")
            //后续操作
            emit("")
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 检测答题卡的拍照答题
     * @param context Context?
     * @param workList WorkList
     * @param doWorkBlock Function0<Unit>
     */
    @JvmStatic
    private fun checkedSheetAnswerOfPhoto(
        context: Context?,
        workList: WorkList,
        doWorkBlock: () -> Unit
    ) {
        val studentWorkId = workList.studentWorkId
        // Unlike the work path, any record with a non-empty photoJson counts as having a photo,
        // without checking individual paths.
        val photoStuReplies = DBUtils.getSheetPhotoDoing(studentWorkId)?.filter { !it.photoJson.isNullOrEmpty() }
        val hadPhoto = !photoStuReplies.isNullOrEmpty()
        if (hadPhoto) {
            // As in the work path, the empty exit block means cancelling leaves doWorkBlock
            // uncalled.
            showCleanPhotoDialog(context, studentWorkId, {
                if (context is IBaseActView) context.showProgress("清理中")
                // Same Main-side collection as the work path: progress is hidden and doWorkBlock
                // runs only after the single emission.
                ThreadPlugins.qtScope.launch(Dispatchers.Main) {
                    onClearSheetPhotoAsync(studentWorkId, photoStuReplies)
                        .onEach {
                            if (context is IBaseActView) context.hideProgress()
                            doWorkBlock()
                        }
                        .catch {
                            // Errors are logged and progress is hidden, and the work does not
                            // open.
                            LogUtils.e(it.message)
                            if (context is IBaseActView) context.hideProgress()
                        }
                        .collect()
                }

            }, {})
        } else {
            // No photo records, so the work opens directly.
            doWorkBlock()
        }
    }

    /**
     * 清空指定[studentWorkId]作业的所有拍照答题内容
     * @param studentWorkId String
     * @return Flow<String>
     */
    private fun onClearSheetPhotoAsync(studentWorkId: String, photoStuReplies: List<DoWorkRecordBean>?): Flow<String> {
        // A cold flow run on IO; the single emit comes after the batch save.
        return flow {
            LogManager.getInstance().write(studentWorkId, "清空答题卡拍照答题数据")
            val recordList: ArrayList<DoWorkRecordBean> = ArrayList()
            photoStuReplies?.filter { !it.photoJson.isNullOrEmpty() }?.forEach { drBean ->
                var hadPhoto = false
                // Paths are blanked on every reply, and files are deleted only for non-empty
                // paths.
                drBean.getStuPhotoReply()?.forEach {
                    if (it.path.isNotEmpty()) {
                        hadPhoto = true
                        FileUtils.deleteFile(it.path)
                    }
                    it.path = ""
                }
                // photoJson is cleared on every record, but only records where a file was deleted
                // are saved. Example: a record whose replies all have empty paths is not written
                // back.
                drBean.photoJson = ""
                if (hadPhoto) {
                    recordList.add(drBean)
                }
            }
            // One batch save for every changed record.
            if (recordList.isNotEmpty()) DBUtils.saveDoWorkRecordBeanList(recordList)
            //后续操作
            emit("")
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 显示清理拍照答题数据的弹窗
     * @param context Context?
     * @param studentWorkId String
     * @param onCleanPhotoBlock Function0<Unit>
     * @param onExitDoWorkBlock Function0<Unit>
     */
    @JvmStatic
    private fun showCleanPhotoDialog(
        context: Context?,
        studentWorkId: String,
        onCleanPhotoBlock: () -> Unit,
        onExitDoWorkBlock: () -> Unit
    ) {
        // Without a context no dialog is shown, so neither block runs and doWorkBlock is never
        // called.
        context ?: return
        LogManager.getInstance().write(studentWorkId, "显示清空拍照答题数据弹窗")
        // First dialog: the positive button leads to contact-teacher and exit, and the negative
        // button opens the second confirmation; outside taps cannot dismiss it.
        BaseTipDialog.newInstance(context)
            .setMainBodyRes(R.string.answer_of_photo_overdue_tips)
            .setPostiveTextId(R.string.contact_the_tch_offline)
            .setPositiveButtonTextColor(R.color.color_FFF3352F)
            .setNegativeTextId(R.string.clean_photo_of_hw)
            .setNegativeButtonTextColor(R.color.color_666666)
            .setOutsideCancel(false)
            .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                // Positive button, contact teacher: runs the exit block only.
                override fun onClickConfirm() {
                    LogManager.getInstance()
                        .write(studentWorkId, "清空拍照答题数据弹窗-->点击[联系老师]按钮")
                    onExitDoWorkBlock()
                }

                // Negative button, clean photos: goes on to the second dialog instead of cleaning
                // at once.
                override fun onClickCancel() {
                    LogManager.getInstance()
                        .write(studentWorkId, "清空拍照答题数据弹窗-->点击[清空照片手写题]按钮")
                    // context is non-null here because of the early return above.
                    showCleanPhotoConfirmDialog(context, studentWorkId, onCleanPhotoBlock, onExitDoWorkBlock)
                }

            })
            .setShowType(3).showDialog()
    }

    /**
     * 显示清理拍照答题数据的二次确认弹窗
     * @param context Context
     * @param studentWorkId String
     * @param onCleanPhotoBlock Function0<Unit>
     * @param onExitDoWorkBlock Function0<Unit>
     */
    @JvmStatic
    private fun showCleanPhotoConfirmDialog(
        context: Context,
        studentWorkId: String,
        onCleanPhotoBlock: () -> Unit,
        onExitDoWorkBlock: () -> Unit
    ) {
        // Second dialog: confirm runs the clean block, and cancel runs the exit block.
        LogManager.getInstance().write(studentWorkId, "显示清空拍照答题数据二次确认弹窗")
        BaseTipDialog.newInstance(context)
            .setMainBodyRes(R.string.confirm_clear_photo_tips)
            .setPostiveTextId(R.string.to_clear)
            .setPositiveButtonTextColor(R.color.color_FFF3352F)
            .setNegativeTextId(R.string.cancel)
            .setNegativeButtonTextColor(R.color.color_666666)
            .setOutsideCancel(false)
            .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                // Confirm starts the clean; this is the only path that leads to doWorkBlock once a
                // photo was found.
                override fun onClickConfirm() {
                    LogManager.getInstance()
                        .write(studentWorkId, "二次确认弹窗-->点击[清除]按钮")
                    onCleanPhotoBlock()
                }

                // Cancel exits, so no data is cleared.
                override fun onClickCancel() {
                    LogManager.getInstance()
                        .write(studentWorkId, "二次确认弹窗-->点击[取消]按钮")
                    onExitDoWorkBlock()
                }

            })
            .setShowType(3).showDialog()
    }

}
