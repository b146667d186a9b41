package com.pribelio.widget.question.ai.bean

/**
 * @property mergePhotoList 图合并模式下的数据
 */
data class AiScoreOrcShowExt(
    val mergePhotoList: List<AiScoreOrcMergePhoto>? = null,
)
