/*
 * Decides which question id to show for a work and whether the amend or review-bad-question
 * controls appear. Every check goes through getLatestOldQuestionId, so the stored old id counts
 * only when the given workId is non-empty and equals this.workId.
 */
package com.xh.acldlib.bean

import android.text.TextUtils
import java.io.Serializable

data class UpdatedQuestionBean(
    val questionId: String,
    val newQuestionId: String,
    val latestOldQuestionId: String? = null,
    val workId: String? = null,
) : Serializable {
    fun getLatestOldQuestionId(workId: String?): String? {
        // An empty or null workId gives null, even when this.workId is also null.
        if (workId.isNullOrEmpty()) return null
        return if (TextUtils.equals(workId, this.workId)) {
            latestOldQuestionId
        } else {
            null
        }
    }

    fun getCurrentShowQuestionId(workId: String?): String {
        val id = getLatestOldQuestionId(workId)
        return if (!id.isNullOrEmpty()) {
            id
        } else {
            questionId
        }
    }

    fun showQuestionAmendButton(workId: String?): Boolean {
        val lastOldQuestionId = getLatestOldQuestionId(workId)
        return if (newQuestionId.isNotEmpty()) {
            // Amend is hidden when newQuestionId equals the matching old id, for example when both
            // are "q2".
            if (!lastOldQuestionId.isNullOrEmpty() && TextUtils.equals(newQuestionId, lastOldQuestionId)) {
                false
            } else {
                true
            }
        } else {
            false
        }
    }

    fun showReviewBadQuestion(workId: String?) =
        !getLatestOldQuestionId(workId).isNullOrEmpty()

    companion object {
        private const val serialVersionUID = -785286L
    }
}
