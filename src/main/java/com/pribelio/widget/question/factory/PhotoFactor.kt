/*
 * Builds one numbered answer row for a science question. It inflates a layout, shows the write,
 * keyboard and camera buttons as requested, and adds an answer view for each existing photo reply.
 * A click on any of these buttons deselects the other two before calling the caller's listener.
 * The camera listener also receives the photo container.
 */
package com.pribelio.widget.question.factory

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.ext.ViewExt.onClick
import com.xh.questiontype.ext.ViewExt.showView
import com.xh.questiontype.factor.QTHandWriteViewFactor
import com.xh.questiontype.factor.QTPhotoFactor
import com.xh.questiontype.utils.QTUtils
import com.pribelio.widget.question.R

typealias OnWriteClickListener = (View) -> Unit
typealias OnKeyboardClickListener = (View) -> Unit
typealias OnCameraClickListener = (LinearLayout, View) -> Unit

/**
 * 科学类选项可以拍照的item
 */
object PhotoFactor {

    /**
     * 科学类，图片答案样式
     */
    @JvmStatic
    fun initSciencePhotoEditLayout(
        context: Context,
        index: Int,
        qtResultEntity: QTResultEntity,
        sceneType: Int,
        isSelected: Boolean = false,
        isShowWrite: Boolean = false, isShowCamera: Boolean = false, isShowKeyboard: Boolean = false,
        writeClickListener: OnWriteClickListener? = null,
        keyboardClickListener: OnKeyboardClickListener? = null,
        cameraClickListener: OnCameraClickListener? = null,
    ): View {
        // The layout is inflated without a parent, so the caller must attach the returned view
        // itself.
        val rootView = View.inflate(context, R.layout.yzy_qt_item_science_write_camera, null) as LinearLayout
        val mNumberBtn = rootView.findViewById<TextView>(R.id.qt_item_question_num_btn)
        val mAddPhotoAnswerRootView = rootView.findViewById<LinearLayout>(R.id.qt_photo_root_ll)
        val mCameraIV = rootView.findViewById<ImageView>(R.id.qt_camera_iv)
        val mWriteIV = rootView.findViewById<ImageView>(R.id.qt_write_iv)
        val mKeyBoardIV = rootView.findViewById<ImageView>(R.id.qt_keyboard_iv)
        // The minimum height comes from the shared handwriting default, so the photo area keeps
        // that height even when it has no photos.
        mAddPhotoAnswerRootView.minimumHeight = QTHandWriteViewFactor.sDefScienceHeight
        // Rows are numbered from 1, so index 0 shows "1".
        val tNumberStr = (index + 1).toString()
        mNumberBtn.text = String.format(tNumberStr)
        mNumberBtn.isSelected = isSelected

        mWriteIV.showView(isShowWrite)
        if (isShowWrite) {
            // A click handler is attached only when the button is shown, so hidden buttons get
            // none.
            mWriteIV.onClick { itemView ->
                mCameraIV?.isSelected = false
                mKeyBoardIV?.isSelected = false
                writeClickListener?.invoke(itemView)
            }
        }

        mKeyBoardIV.showView(isShowKeyboard)
        if (isShowKeyboard) {
            mKeyBoardIV.onClick { itemView ->
                mCameraIV?.isSelected = false
                mWriteIV?.isSelected = false
                keyboardClickListener?.invoke(itemView)
            }
        }

        val photoStuReply = qtResultEntity.photoStuReply
        if (QTUtils.isListNotEmpty(photoStuReply)) {
            // One answer view is added to the photo container for each existing photo, by its
            // index.
            for (photoIndex in photoStuReply!!.indices) {
                QTPhotoFactor.initAddPhotoAnswerView(sceneType, qtResultEntity, photoIndex, mAddPhotoAnswerRootView)
            }
        }

        mCameraIV.showView(isShowCamera)
        if (isShowCamera) {
            mCameraIV.onClick { itemView ->
                mKeyBoardIV?.isSelected = false
                mWriteIV?.isSelected = false
                cameraClickListener?.invoke(mAddPhotoAnswerRootView, itemView)
            }
        }
        return rootView
    }

}
