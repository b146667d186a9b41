/*
 * Records which attachment a question carries (photos, a cwp entry, or none) as a serializable
 * bean. The setters clear everything before setting the type, so each one leaves only its own list
 * filled. Path rewriting and title or question info are passed on to the contained items. Equality
 * and hash use only questionId.
 */
package com.xh.acldlib.sheet.bean

import java.io.Serializable

data class SheetParsingBean(
        var questionId: String?,
        /** 类型：1照片，2错误作品，3都有 */
        var type: Int? = null,
        var photoList: List<SheetParsingPhotoBean>? = null,
        var cwpList: List<SheetParsingCwpBean>? = null,
 ) : Serializable {

    /** 是否为照片 */
    fun isPhoto(): Boolean {
        // A type of 3 (TYPE_MOUNT) makes both this and isCwp return false.
        return type == TYPE_PHOTO
    }

    /** 是否为错误作品 */
    fun isCwp(): Boolean {
        return type == TYPE_CWP
    }

    fun getSafeQuestionId(): String {
        return questionId.orEmpty()
    }

    fun getCwp(): SheetParsingCwpBean? {
        return cwpList?.firstOrNull()
    }

    fun setCwp(cwpBean: SheetParsingCwpBean) {
        // Clearing first drops any photo list, so a later isPhoto() returns false.
        clear()
        type = TYPE_CWP
        cwpList = mutableListOf(cwpBean)
    }

    fun setPhoto(photos: List<SheetParsingPhotoBean>) {
        clear()
        type = TYPE_PHOTO
        photoList = photos
    }

    fun clear() {
        type = null
        cwpList = null
        photoList = null
    }

    fun replacePathToNetPath(map: Map<String, String>) {
        photoList?.forEach {
            it.replacePathToNetPath(map)
        }
        cwpList?.forEach {
            it.replacePathToNetPath(map)
        }
    }

    fun handleCwpInfoByTitle(sheetName: String, titleBean: SheetTitleBean) {
        // Only the first cwp entry is handled, and a null or empty list does nothing.
        val itemCwp = getCwp() ?: return
        if (itemCwp.isNeedUpload()) {
            itemCwp.handleInfoByTitle(sheetName, titleBean)
        }
    }

    fun handleCwpInfoByQuestion(sheetName: String, titleBean: SheetTitleBean, questionBean: SheetQuestionBean) {
        val itemCwp = getCwp() ?: return
        if (itemCwp.isNeedUpload()) {
            itemCwp.handleInfoByQuestion(sheetName, titleBean, questionBean)
        }
    }

    /**
     * Compares only questionId and ignores type and lists, so two beans for the same question are
     * equal whatever they hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SheetParsingBean

        if (questionId != other.questionId) return false

        return true
    }

    override fun hashCode(): Int {
        return questionId?.hashCode() ?: 0
    }

    companion object {
        /** 错误作品 */
        const val TYPE_CWP = 2

        /** 照片 */
        const val TYPE_PHOTO = 1

        const val TYPE_MOUNT = 3

        /**
         * The extension receivers are unused: titles allow all three types, while questions allow
         * only cwp.
         */
        fun SheetTitleBean.getCanCreateType(): List<Int> {
            return arrayListOf(TYPE_PHOTO, TYPE_CWP, TYPE_MOUNT)
        }

        fun SheetQuestionBean.getCanCreateType(): List<Int> {
            return arrayListOf(TYPE_CWP)
        }
    }
}
